/*
 * Lets the user pick up to five tags from a two-level list that is read as JSON from preferences.
 * Entries with parent_id 0 become headers, and each header gets a three-column grid of the entries
 * whose parent_id equals its id. The starting selection comes from the application and is copied,
 * and taps in the grids add tags to that copy or remove them. The right-hand title button posts
 * the copy on the EventBus under the choose-user-tag event and closes the screen; leaving by back
 * posts nothing.
 */
package com.draviria.kiwi.activities.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.UserTagsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.NoScrollGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ChooseUserTagActivity extends BaseActivity {
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    @ViewInject(R.id.llForUserTagsWrap)
    private LinearLayout mLlForUserTagsWrap;

    private List<Tag> mParentUserTagsList;
    private List<Tag> mChildUserTagList;
    private List<Tag> mSelectedTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_tag);
        ViewUtils.inject(this);
        mTvTitle.setText(R.string.choose_tag);
        mTvRight.setText(R.string.ok);
        mTvRight.setVisibility(View.VISIBLE);
        // When the stored string is empty, init is not called and no tag views are built.
        String _userTagsJson = KiwiPreference.getUserTagsPref(this);
        if (_userTagsJson.length() > 0) {
            init(_userTagsJson);
        }
    }

    @OnClick(R.id.tvBack)
    private void eventBack(View view) {
        finish();
    }

    @OnClick(R.id.tvRight)
    private void eventConfirm(View view) {
        // Subscribers receive the working copy; the list held by the application is not changed
        // here.
        EventBus.getDefault().post(mSelectedTags, Const.EVENT_TAG_CHOOSE_USER_TAG);
        finish();
    }

    // Builds one header per parent tag, followed by a grid of its child tags.
    private void init(String json) {
        mParentUserTagsList = new ArrayList<Tag>();
        mChildUserTagList = new ArrayList<Tag>();
        try {
            // Expects a JSON array of objects with id, name and parent_id. A missing key or bad
            // entry throws, and the catch keeps whatever was parsed before it, so the screen is
            // built from that part.
            JSONArray _ja = new JSONArray(json);
            int _l = _ja.length();
            for (int _i = 0; _i < _l; _i++) {
                JSONObject _tjo = _ja.getJSONObject(_i);
                Tag _tag = new Tag();
                _tag.setId(_tjo.getInt("id"));
                _tag.setName(_tjo.getString("name"));
                _tag.setParent_id(_tjo.getInt("parent_id"));
                if(_tjo.getInt("parent_id")==0){
                    // A parent already in the list is skipped as judged by indexOf, that is by
                    // Tag.equals; children are added without this check.
                    if(mParentUserTagsList.indexOf(_tag)==-1){
                        mParentUserTagsList.add(_tag);
                    }
                }else {
                    mChildUserTagList.add(_tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every grid.
        _params.topMargin = 20;
        _params.bottomMargin = 20;
        KiwiApplication _app = (KiwiApplication) getApplication();
        // A selection held by the application wins over the current user's tags; edits here
        // change a copy, which only the confirm button hands on.
        if (_app.mSelectedUserTags != null) {
            mSelectedTags = _app.mSelectedUserTags;
        } else {
            mSelectedTags = _app.currentUser.getTagList();
        }
        if (mSelectedTags == null) {
            mSelectedTags = new ArrayList<Tag>();
        }
        mSelectedTags = new ArrayList<Tag>(mSelectedTags);
        int _l=mParentUserTagsList.size();
        for (int _i=0;_i<_l;_i++){
            final Tag _parentTag = mParentUserTagsList.get(_i);
            TextView _tvParentTag = new TextView(this);
            _tvParentTag.setText(_parentTag.getName());
            _tvParentTag.setTextColor(Color.BLACK);
            _tvParentTag.setTextSize(15);
            mLlForUserTagsWrap.addView(_tvParentTag);

            // A parent without children still gets its header, but no grid.
            List<Tag> _childDatas = getTagsByParentId(_parentTag.getId());
            if(_childDatas.size()==0){
                continue;
            }
            NoScrollGridView _gvForChildTags = new NoScrollGridView(this);
            _gvForChildTags.setSelector(android.R.color.transparent);
            _gvForChildTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only item views that carry a Tag react, and the TextView's selected state
                    // tells whether that tag is chosen at the moment.
                    if(view.getTag()!=null){
                        Tag _tag = (Tag)view.getTag();
                        TextView _tvTag = (TextView)view.findViewById(R.id.tvTagName);
                        if(_tvTag.isSelected()){
                            _tvTag.setSelected(false);
                            _tvTag.setTextColor(Color.BLACK);
                            _tvTag.setBackgroundResource(R.drawable.tag_bg);
                            removeSelectedTag(_tag);
                        }else{
                            // At most five tags: with five chosen, tapping a sixth shows a toast
                            // and leaves the view unchanged, while the deselect branch has no
                            // limit.
                            if(mSelectedTags.size()>=5){
                                showToast(R.string.user_tags_number_exceed);
                            }else{
                                _tvTag.setBackgroundResource(R.drawable.tag_selected_bg);
                                _tvTag.setTextColor(Color.WHITE);
                                _tvTag.setSelected(true);
                                mSelectedTags.add(_tag);
                            }
                        }
                    }
                }
            });
            _gvForChildTags.setVerticalSpacing(15);
            _gvForChildTags.setNumColumns(3);
            _gvForChildTags.setLayoutParams(_params);
            // The adapter gets the same selection list that the click handler edits.
            _gvForChildTags.setAdapter(new UserTagsAdapter(_childDatas,mSelectedTags,getLayoutInflater()));
            mLlForUserTagsWrap.addView(_gvForChildTags);
        }
    }

    /**
     * Matches by id rather than by object, so a tag from the starting selection is removed even
     * when it is a different Tag instance from the grid's. The break is needed, because continuing
     * a for-each after removing from its list can throw ConcurrentModificationException.
     */
    private void removeSelectedTag(Tag tag){
        for(Tag _tag:mSelectedTags){
            if(tag.getId()==_tag.getId()){
                mSelectedTags.remove(_tag);
                break;
            }
        }
    }

    /**
     * Scans all children in their JSON order and returns an empty list, not null, when none match.
     */
    private List<Tag> getTagsByParentId(int parentId){
        List<Tag> _datas = new ArrayList<Tag>();
        int _l=mChildUserTagList.size();
        for (int _i=0;_i<_l;_i++){
            if(mChildUserTagList.get(_i).getParent_id()==parentId){
                _datas.add(mChildUserTagList.get(_i));
            }
        }
        return _datas;
    }
}
