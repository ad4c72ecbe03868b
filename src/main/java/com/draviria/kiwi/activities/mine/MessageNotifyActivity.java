/*
 * Shows the notifications stored in the local database, newest first by created_at, and keeps them
 * in step with the server. On open the database rows fill the adapter at once. If the device is
 * online, the server list is fetched, each entry is saved as unread, and the whole table is read
 * back into the list. A swipe deletes one row, and a tap marks it read and opens a screen picked
 * by its type. "Clear all" clears the server first and the local table second. Whenever no unread
 * rows remain, an event tagged EVENT_TAG_CLEAR_UNREAD_TAG is posted on the default EventBus.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.adapters.NotificationsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Notification;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.utils.Util;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MessageNotifyActivity extends BaseActivity{
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    @ViewInject(R.id.smlNotifications)
    private SwipeMenuListView mSMLNotifications;
    private NotificationsAdapter mNotifyAdapter;
    /**
     * Backs the adapter, and the click callbacks index into it by position, so every reload passes
     * the new list to the adapter through changeDatas. Clear-all and the empty hint check it for
     * null before use.
     */
    private List<Notification> mDatas;
    @ViewInject(R.id.llForEmptyHintWrap)
    private LinearLayout mLlForEmptyHintWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        ViewUtils.inject(this);
        mTvTitle.setText(R.string.message_notify);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.clear_all);
        // The menu creator is attached before any rows are shown, so each row gets the same single
        // delete item.
        mSMLNotifications.setMenuCreator(mSwipeMenucreator);
        mSMLNotifications.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes mDatas, which matches the adapter because every change to
                // the list is passed on through changeDatas.
                Notification notify = mDatas.get(position);
                DbUtils db = DbUtils.create(MessageNotifyActivity.this);
                try {
                    db.delete(notify);
                    // Only unread rows need a server read call. If db.delete throws, this call and
                    // the unread check are skipped, but the row is still removed from the list
                    // below.
                    if(notify.getIs_read() == 0){
                        markNotifyRead(notify.getId());
                    }
                    // Deleting the last unread row can leave none unread, which posts the clear
                    // event.
                    checkHasUnreadOrNot();
                }catch (DbException e){
                    e.printStackTrace();
                }
                // Removal happens whether or not the database delete succeeded, so the screen
                // always loses the row.
                mDatas.remove(position);
                mNotifyAdapter.changeDatas(mDatas);
                mNotifyAdapter.notifyDataSetChanged();
                return false;
            }
        });
        mSMLNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notification notify = mDatas.get(position);
                // Rows that are already read skip the database write and the unread check and go
                // straight to navigation.
                if(notify.getIs_read() == 0){
                    try{
                        notify.setIs_read(1);
                        DbUtils db = DbUtils.create(MessageNotifyActivity.this);
                        db.saveOrUpdate(notify);
                        // The list is reloaded from the database instead of edited in place, so
                        // the adapter shows exactly what was saved, in the same order.
                        mDatas = db.findAll(Selector.from(Notification.class).orderBy("created_at", true));
                        mNotifyAdapter.changeDatas(mDatas);
                        mNotifyAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    checkHasUnreadOrNot();
                }
                Intent intent = null;
                // Type 1 opens friend detail, 2 opens task detail, 3 and 5 open a notice view
                // carrying the title and text, and 4 opens a single chat. Any other type leaves
                // intent null, so nothing starts.
                switch (notify.getType()){
                    case 1:
                        intent = new Intent(MessageNotifyActivity.this, FriendDetailActivity.class);
                        break;
                    case 2:
                        intent = new Intent(MessageNotifyActivity.this, TaskDetailActivity.class);
                        break;
                    case 3:
                    case 5:
                        intent = new Intent(MessageNotifyActivity.this, NotifyDetailActivity.class);
                        intent.putExtra(Const.INTENT_NOTIFY_TITLE, notify.getTitle());
                        intent.putExtra(Const.INTENT_NOTIFY_CONTENT, notify.getNotification());
                        break;
                    case 4:
                        intent = new Intent(MessageNotifyActivity.this, SingleChatActivity.class);
                        break;
                }
                if(intent != null) {
                    // Every target receives the same three extras: the from-notification flag, the
                    // notification id and the related id.
                    intent.putExtra("intentFromNotify", true);
                    intent.putExtra(Const.INTENT_NOTIFY_ID, notify.getId());
                    intent.putExtra(Const.INTENT_RELATED_ID, notify.getRelated_id());
                    startActivity(intent);
                }
            }
        });
        // The local list is shown first, even when offline. If this read throws, the adapter is
        // never set.
        try{
            DbUtils db = DbUtils.create(this);
            mDatas = db.findAll(Selector.from(Notification.class).orderBy("created_at", true));
            mNotifyAdapter = new NotificationsAdapter(this, mDatas, getLayoutInflater());
            mSMLNotifications.setAdapter(mNotifyAdapter);
            displayEmptyHint();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The server fetch runs only when a network is available. Otherwise the screen shows only
        // what is stored.
        if(isNetworkAvaliable(this)) {
            loadNotifications();
        }
    }
    @OnClick(R.id.ibBack)
    private void eventBack(View v){
        finish();
    }
    @OnClick(R.id.tvRight)
    private void eventClearAllNotification(View v){
        // When offline, clear-all returns without any message.
        if(!isNetworkAvaliable(this)){
            return;
        }
        showLoadingDialog();
        KiwiApplication app = (KiwiApplication)getApplication();
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.configCookieStore(app.cookieStore);
        // An expiry of 0 keeps HttpUtils from answering with a cached response, so each request
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "https://app-backend.example/api/user/cleannotification", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                hideLoadingDialog();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result.toString());
                    // The flag is compared as text. org.json getString turns a JSON boolean true
                    // into "true", so both forms pass.
                    if (jo.getString("success").equals("true")) {
                        showToast(R.string.clean_notification_success);
                        try{
                            // With an empty or null list the server is cleared, but no database
                            // call or event happens here.
                            if(mDatas != null && mDatas.size() > 0)
                            {
                                DbUtils db = DbUtils.create(MessageNotifyActivity.this);
                                db.deleteAll(mDatas);
                                mDatas.clear();
                                mNotifyAdapter.changeDatas(mDatas);
                                mNotifyAdapter.notifyDataSetChanged();
                                // After the local clear no unread rows can remain, so the event is
                                // posted directly without querying.
                                EventBus.getDefault().post(new Object(), Const.EVENT_TAG_CLEAR_UNREAD_TAG);
                                displayEmptyHint();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The return skips the failure toast. A parse error or a success value
                        // other than "true" falls through to it.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(R.string.clean_notification_failure);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                hideLoadingDialog();
                showToast(R.string.clean_notification_failure);
            }
        });
    }

    /**
     * Fetches the server notifications and merges them into the local table, then shows the merged
     * result. It runs only from onCreate, when online.
     */
    private void loadNotifications(){
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        KiwiApplication app = (KiwiApplication)getApplication();
        http.configCookieStore(app.cookieStore);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "https://app-backend.example/api/user/notification", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // Makes sure mDatas is not null before the response is parsed.
                if(mDatas == null) mDatas = new ArrayList<Notification>(); // 失败时保留列表中已显示的本地通知
                try{
                    JSONObject jo = new JSONObject(responseInfo.result.toString());
                    if(jo.getString("success").equals("true")){
                        Gson gson = new Gson();
                        JSONArray ja = jo.getJSONArray("data");
                        DbUtils db = DbUtils.create(MessageNotifyActivity.this);
                        int length = ja.length();
                        for(int i = 0; i < length; i += 1)
                        {
                            Notification notify = gson.fromJson(ja.get(i).toString(), Notification.class);
                            // Every entry from the server is stored as unread. When saveOrUpdate
                            // matches an existing row by key, this overwrites a local read flag.
                            notify.setIs_read(0);
                            db.saveOrUpdate(notify);
                        }
                        // Reading the whole table back merges the server entries with rows that
                        // were already stored. The true argument sorts created_at in descending
                        // order.
                        mDatas = db.findAll(Selector.from(Notification.class).orderBy("created_at", true));
                        mNotifyAdapter.changeDatas(mDatas);
                        mNotifyAdapter.notifyDataSetChanged();
                        displayEmptyHint();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Queries rows with is_read = 0 and posts the clear event when there are none. It never posts
     * anything when unread rows exist.
     */
    private void checkHasUnreadOrNot(){
        DbUtils db = DbUtils.create(this);
        try{
            List<Notification> datas = db.findAll(Selector.from(Notification.class).where("is_read", "=", "0"));
            if(datas == null || datas.size() == 0){
                EventBus.getDefault().post(new Object(), Const.EVENT_TAG_CLEAR_UNREAD_TAG);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a fire-and-forget POST with the id as a form field and ignores the result. When
     * offline it is skipped with no retry, and local state is not touched.
     */
    private void markNotifyRead(int id) {
        if(isNetworkAvaliable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id + "");
            HttpUtils http = new HttpUtils();
            KiwiApplication app = (KiwiApplication) getApplication();
            http.configCookieStore(app.cookieStore);
            http.send(HttpRequest.HttpMethod.POST, "https://app-backend.example/api/user/readnotification", params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {}
                @Override
                public void onFailure(HttpException e, String s) {}
            });
        }
    }

    /**
     * The hint is hidden only when the list has at least one row. A null list counts as empty.
     */
    private void displayEmptyHint(){
        if(mDatas != null && mDatas.size() > 0)
        {
            mLlForEmptyHintWrap.setVisibility(View.GONE);
        }
        else
        {
            mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one red delete item per row. Its width is 100 times the screen density, so on a
     * density of 2.0 it is 200 pixels wide.
     */
    SwipeMenuCreator mSwipeMenucreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth((int) (100 * Util.getDensity(MessageNotifyActivity.this)));
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitle(getString(R.string.delete));
            deleteItem.setTitleSize(18);
            menu.addMenuItem(deleteItem);
        }
    };
}
