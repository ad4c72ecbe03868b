/*
 * List adapter that shows the name of each Baidu map PoiInfo search result in a recycled row. It
 * stores the PoiInfo as the row's tag, so a click handler can read the chosen place back from the
 * view. changeDatas only swaps the list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.draviria.kiwi.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.draviria.kiwi.R;

import java.util.List;

public class AddressResultsAdatper extends BaseAdapter {

    private List<PoiInfo> mDatas;
    private LayoutInflater mInflater;

    public AddressResultsAdatper(List<PoiInfo> datas, LayoutInflater inflater) {
        mDatas = datas;
        mInflater = inflater;
    }

    public void changeDatas(List<PoiInfo> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied.
            convertView = mInflater.inflate(R.layout.task_address_suggest_item, null);
        }
        PoiInfo _pi = getItem(position);

        TextView _tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        _tvAddress.setText(_pi.name);

        convertView.setTag(_pi);

        return convertView;
    }
}
