/*
 * Runs the app's main screen: a bottom tab bar that swaps map, task, activity and "mine" fragments
 * in one container, a filter panel opened from a menu icon over the map, and a search overlay with
 * a rotating dial of parent tags above a grid of child tags plus a phone-number field. onCreate
 * starts the push and map SDKs, injects the views, shows the map fragment, registers for EventBus
 * events and, when online, fetches tag lists that are cached in preferences. User tags feed
 * initSearch, which runs from the cached copy at startup or from a later successful fetch. A login
 * event from EventBus triggers loginAuto. It posts the stored credentials with a fresh cookie
 * store kept on the application, saves the returned user and broadcasts login success. It then
 * loads unread notifications into the local database and switches the "mine" tab icon. The back
 * key closes the filter, then the search overlay, and after that needs a second press within 1.5
 * seconds to finish the activity.
 */
package com.draviria.kiwi.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.adapters.SearchUserTagAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.fragments.ActivityFragment;
import com.draviria.kiwi.fragments.FilterFragment;
import com.draviria.kiwi.fragments.MapFragment;
import com.draviria.kiwi.fragments.MineFragment;
import com.draviria.kiwi.fragments.TaskFragment;
import com.draviria.kiwi.models.FilterCondition;
import com.draviria.kiwi.models.InterestKind;
import com.draviria.kiwi.models.Notification;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.User;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.utils.Util;
import com.draviria.kiwi.views.CircleLayout.CircleLayout;
import com.draviria.kiwi.views.CircleLayout.CircleModel;
import com.draviria.kiwi.views.CircleLayout.CircularLayoutItem;
import com.draviria.kiwi.views.CircleLayout.MyCircleLayoutAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseActivity {

    // ------- 一般私有属性 ------
    private Drawable mBlurDrawable;
    /**
     * Only onCreate sets this, and only when cached user tags exist. loadUserTags reads it but
     * never sets it, so without a cache each successful fetch calls initSearch again.
     */
    private boolean mFlagSearchHasInitted = false; // 用于判断是否已经初始化了搜索，因为搜索是调登陆和更新标签成功执行的，有可能会调多次
    private TaskFragment mTaskFrag;
    private ActivityFragment mActivityFrag;
    private MapFragment mMapFrag;
    private MineFragment mMineFrag;
    private FilterFragment mFilterFrag;
    private FragmentManager mFragMgr;
    /**
     * Set by the first back press and cleared by a runnable posted 1500 ms later. A back press
     * while it is true finishes the activity.
     */
    private boolean mFlagReadyExit = false;
    /**
     * Built once, inside the first initSearch call. filterUserTagsByParentId later swaps its data
     * instead of creating a new adapter.
     */
    private SearchUserTagAdapter mUserTagsAdapter;

    /**
     * Holds only tags whose parent_id is non-zero. It is the unfiltered source that every
     * parent-tag filter reads from.
     */
    private List<Tag> mAllUserTagsList; // 所有用户标签列表
    /**
     * Either the very same list object as mAllUserTagsList (for "all") or a new list built by a
     * filter.
     */
    private List<Tag> mUserTagsDatas; // 搜索里当前显示的二级标签列表
    /**
     * Holds only tags whose parent_id is 0, without duplicates. Each one becomes a dial item after
     * the "All" item.
     */
    private List<Tag> mParentUserTagsList; // 搜索里一级标签列表
    private List<InterestKind> mInterestKindList; // 兴趣种类列表

    // 记录当前选中的圆盘项目索引
    private int mCurrentCircleItemIndex = 0;

    // ------- 控件声明 ------
    @ViewInject(R.id.rlTurntableWrap)
    private RelativeLayout mRlTurntableWrap;
    @ViewInject(R.id.btnMap)
    private Button mBtnMap;
    @ViewInject(R.id.btnTask)
    private Button mBtnTask;
    @ViewInject(R.id.btnActivity)
    private Button mBtnActivity;
    @ViewInject(R.id.btnMine)
    private Button mBtnMine;
    @ViewInject(R.id.mmvView)
    private MaterialMenuView mMMView; // 过滤按钮
    @ViewInject(R.id.llForMMVWrap)
    private LinearLayout mLlForMMVWrap; // 过滤按钮的容器
    @ViewInject(R.id.etSearchWithNumber)
    private EditText mEtSearchWithNumber; // 按电话搜索输入框
    @ViewInject(R.id.clForSearch)
    private CircleLayout mCLForSearch; // 搜索圆盘容器
    @ViewInject(R.id.rlForGauss)
    private RelativeLayout mRlForGauss; // 圆盘点击空白时显示的部分
    @ViewInject(R.id.rlForCircleWrap)
    private RelativeLayout mRlForCircleWrap;
    @ViewInject(R.id.gvForUserTags)
    private GridView mGvForUserTags;
    @ViewInject(R.id.test)
    private ImageView mTest;


    /**
     * ==================
     * 一般生命周期事件处理
     * ==================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject runs, otherwise the @ViewInject fields
        // below would find no views.
        super.onCreate( savedInstanceState );
        this.setContentView( R.layout.activity_main );

        //友盟推送
        enablePush();

        // Initialises the map SDK with the application context before the map fragment is created
        // below.
        SDKInitializer.initialize( this.getApplicationContext() );

        // 注入控件
        ViewUtils.inject( this );
        // 启用高斯模糊时指定
        mRlForGauss.setDrawingCacheEnabled( true );
        // 默认要把地图按钮设为选中状态
        mBtnMap.setSelected( true );
        // 设置Fragment-Manager
        mFragMgr = getSupportFragmentManager();

        // 初始化主页地图
        mMapFrag = new MapFragment();
        // mFragMgr must already be set here, because showFragment begins its transaction on it.
        // The map is the default tab, matching the selected map button.
        showFragment(mMapFrag);

        //注册EventBus事件
        EventBus.getDefault().register(this);

        // 更新各类标签信息(任务，活动，用户），这些标签数据都是一样的，只是type不一样
        if(isNetworkAvaliable( this.getApplication() )) {
            // Each load is asynchronous and writes to preferences only when the server reports
            // success. When offline or on failure, the previously cached tags stay in use.
            this.loadTags( TYPE_ACTIVITY ); // 活动标签
            this.loadTags( TYPE_TASK ); // 任务标签
            this.loadTags( 3 ); // 发布者标签
            this.loadUserTags(); // 更新用户标签
        }

        // 读取本地保存的用户标签，有则直接初始化搜索
        String _userTagsJson = KiwiPreference.getUserTagsPref( this );
        // An empty string means nothing is cached yet. In that case the dial is built later, when
        // loadUserTags succeeds.
        if( _userTagsJson.length() > 0 ){
            mFlagSearchHasInitted = true;
            this.initSearch( _userTagsJson );
        }

        //判断是否打开定位
        if(!Util.checkGPS(this)){
            // The dialog does not block the rest of onCreate. Its button opens the system settings
            // screen so the user can turn location on.
            this.showWarnDialog(this.getString(R.string.gps_close_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent _intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity( _intent );
                }
            });
        }

        //友盟更新
        UmengUpdateAgent.update(this);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to an
        // activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void enablePush(){
       // onAppStart is called before enable, on the application-wide PushAgent instance.
       final PushAgent _mPushAgent = PushAgent.getInstance(getApplicationContext());
        _mPushAgent.onAppStart();
        _mPushAgent.enable();
    }

    /**
     * 监听自动登录事件的通知
     */
    @Subscriber(tag = Const.EVENT_TAG_LOGIN)
    private void autologinSuccess(User user) {
        // The posted User is not used. loginAuto takes the credentials from preferences instead,
        // and nothing happens when the device is offline.
        if(isNetworkAvaliable( this.getApplication() ))
            this.loginAuto();
    }

    /**
     * 监听选中过滤条件的通知事件
     */
    @Subscriber(tag = Const.EVENT_TAG_CHOOSE_FILTER_SUCCESS)
    private void chooseFilterSuccess(FilterCondition condition) {
        // Closes the filter panel once a condition is chosen, returning the icon to the burger
        // shape and restoring the normal background.
        this.hideFilterFrag();
    }

    /**
     * 监听未读消息已处理完的事件
     */
    @Subscriber(tag = Const.EVENT_TAG_CLEAR_UNREAD_TAG)
    private void clearUnreadMessage(Object obj) {
        ((KiwiApplication)this.getApplication()).setHasUnreadMessage( false );
        // Puts the normal "mine" icon back. setCompoundDrawables needs explicit bounds, so the
        // size is 24 dp scaled by density; a density of 3 gives a 72 by 72 px icon.
        Drawable top = getResources().getDrawable(R.drawable.main_btn_mine);
        final int _size = (int) (Util.getDensity(this.getApplicationContext()) * 24);
        top.setBounds( 0, 0, _size, _size );
        mBtnMine.setCompoundDrawables( null, top, null, null );
    }

    /**
     * 监听有新通知的事件
     */
    @Subscriber(tag = Const.EVENT_TAG_HAS_NEW_NOTIFY)
    private void eventHasNewNotify(Object obj){
        // Called through EventBus from elsewhere, while loadNotifications calls showHasNewNotify
        // directly.
        showHasNewNotify();
    }


    // --------- 一般私有方法 -------

    /**
     * 初始化搜索相关
     * @param json JSON格式的搜索标签
     */
    private void initSearch(String json) {
        // 监听输入框焦点变动的事件以隐藏搜索面板等
        mEtSearchWithNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the phone field has focus, the tag grid and the dial are hidden so the
                // field and keyboard have the space. Losing focus shows them again.
                if (hasFocus) {
                    mGvForUserTags.setVisibility( View.GONE );
                    mRlForCircleWrap.setVisibility( View.GONE );
                } else {
                    mGvForUserTags.setVisibility( View.VISIBLE );
                    mRlForCircleWrap.setVisibility( View.VISIBLE );
                }
            }
        });

        // 仅在回车时才去查询
        mEtSearchWithNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // A key release of Enter is consumed without action. The search itself runs on the
                // key press handled below.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                    return true; // 按下时已搜索，抬起不再重复
                // Any other Enter event hides the keyboard and validates the input. Returning true
                // for Enter keeps the EditText from handling the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 先把键盘隐藏了
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive())
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    // 判断手机号是否有效，有效才启动搜索
                    String _mobile = mEtSearchWithNumber.getText().toString();
                    // Only the length is checked here. A 10-character entry shows the toast, while
                    // an entry of exactly 11 characters opens the results page.
                    if (_mobile.length() != 11)
                        showToast(R.string.tel_valid);
                    else {
                        // 到搜索页
                        Intent _intent = new Intent(MainActivity.this, SearchUserResultActivity.class);
                        // Only the typed text is sent, under the name key. The grid click also
                        // sends a tag id.
                        _intent.putExtra(Const.INTENT_TAG_NAME, _mobile);
                        startActivity(_intent);
                        // 隐藏搜索主页
                        mRlTurntableWrap.setVisibility( View.GONE );
                    }
                    result = true;
                }
                return result;
            }
        });

        // 解析搜索JSON为一级标签列表和二级标签列表
        JSONArray _ja;
        try {
            // The three lists are created before parsing, so they are empty rather than null if
            // the JSON cannot be parsed at all.
            mParentUserTagsList = new ArrayList<Tag>();
            mAllUserTagsList = new ArrayList<Tag>();
            mUserTagsDatas = new ArrayList<Tag>();

            _ja = new JSONArray(json);
            int _l = _ja.length();
            for (int _i = 0; _i < _l; _i++) {
                // For input like
                // [{"id":1,"name":"A","parent_id":0},{"id":5,"name":"B","parent_id":1}], tag 1
                // goes to the parent list and tag 5 to the child list. A missing key throws and
                // ends the loop, keeping the tags parsed so far.
                JSONObject _tjo = _ja.getJSONObject( _i );
                Tag _tag = new Tag();
                _tag.setId( _tjo.getInt( "id" ) );
                _tag.setName( _tjo.getString( "name" ) );
                _tag.setParent_id( _tjo.getInt( "parent_id" ) );

                if( _tjo.getInt( "parent_id" ) == 0 ) {
                    // indexOf relies on Tag.equals to skip repeated parents. Child tags are added
                    // without any duplicate check.
                    if( mParentUserTagsList.indexOf( _tag ) ==	-1 )
                        mParentUserTagsList.add(_tag);
                }
                else
                    mAllUserTagsList.add( _tag );
            }
        } catch (Exception e) {
            // A parse error is only printed. The dial is still built from whatever was parsed
            // before the error.
            e.printStackTrace();
        }

        // 生成搜索转盘
        final MyCircleLayoutAdapter _adapter = new MyCircleLayoutAdapter( new CircularLayoutItem.OnClickFocusListener() {

            @Override
            public void onUnFocus(int id) {

            }

            @Override
            public void onFocus(int id, int index) {
                // Focus events record the focused index and refresh the grid for that parent id,
                // but they do not rotate the dial.
                mCurrentCircleItemIndex = index;
                filterUserTagsByParentId(id);
            }

            @Override
            public void onClick(int id, int index) {
                // animation
                filterUserTagsByParentId(id);
                // A click rotates the dial by the index difference. Going from index 1 to index 4
                // calls rotateStep(3), and going back to 0 calls rotateStep(-4).
                mCLForSearch.rotateStep(index-mCurrentCircleItemIndex);
                mCurrentCircleItemIndex = index;
            }
        });

        CircleModel _cm = new CircleModel();
        _cm.setTitle(getString(R.string.whole));
        // Because "All" is added first, dial index 0 is "All" and parent tag n of
        // mParentUserTagsList sits at index n+1.
        _adapter.add(_cm); // “全部”项不设id
        for (Tag _tag : mParentUserTagsList) {
            _cm = new CircleModel();
            // Names with an ASCII or full-width opening parenthesis get a line break before it,
            // and full-width parentheses become ASCII. For example "Art（Music）" becomes "Art", a
            // new line, then "(Music)".
            if(_tag.getName().indexOf("(")>-1 || _tag.getName().indexOf("（")>-1)
                _cm.setTitle(_tag.getName().replace("(", "\n(").replace("（", "\n(").replace("）", ")"));
            else
                _cm.setTitle(_tag.getName());
            _cm.setId(_tag.getId());
            _adapter.add(_cm);
        }

        // The count includes the extra "All" item, so 6 parent tags give 7 dial items.
        mCLForSearch.setChildrenCount(mParentUserTagsList.size()+1);// 加上“全部”
        mCLForSearch.setChildrenPinned(false);
        mCLForSearch.setOffsetY(-20);
        mCLForSearch.setRadius(0);
        mCLForSearch.setAdapter(_adapter);

        // The grid adapter and its click listener are set up only once. A later initSearch call
        // rebuilds the dial and the lists, but the grid shows the new tags only after a filter
        // call swaps the adapter's data.
        if(mUserTagsAdapter==null){
            mUserTagsAdapter = new SearchUserTagAdapter(mAllUserTagsList, getLayoutInflater());
            this.mGvForUserTags.setAdapter( mUserTagsAdapter );
            // 点击二级标签时启动子页
            this.mGvForUserTags.setOnItemClickListener(new GridView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Only item views that carry a Tag object start a search. A click on any other
                    // view does nothing.
                    if (v.getTag()!=null) {
                        // 从View的tag取得当前点中的数据
                        Tag _tag = (Tag) v.getTag();
                        // 到搜索页
                        Intent _intent = new Intent(MainActivity.this, SearchUserResultActivity.class);
                        // Sends both the id and the name of the clicked child tag to the results
                        // page, then hides the search overlay.
                        _intent.putExtra(Const.INTENT_TAG_ID, _tag.getId());
                        _intent.putExtra(Const.INTENT_TAG_NAME, _tag.getName());
                        startActivity(_intent);
                        // 隐藏搜索主页
                        mRlTurntableWrap.setVisibility( View.GONE );
                    }
                }
            });
        }
    }

    /**
     * 根据搜索中的一级标签ID取得二级标签并通知页面显示
     * @param parentTagId 一级标签ID，0表示全部
     */
    private void filterUserTagsByParentId(int parentTagId){
        // Parent id 0 shares the full list itself. Any other id builds a new list: with child
        // parents 1, 1 and 2, filtering on 1 yields two tags.
        if (parentTagId == 0) { // 全部
            mUserTagsDatas = mAllUserTagsList;
        } else {
            mUserTagsDatas = new ArrayList<Tag>();
            for (Tag _tag : mAllUserTagsList) {
                if (_tag.getParent_id() == parentTagId)
                    mUserTagsDatas.add(_tag);
            }
        }
        // 重新赋值并通知列表更新
        mUserTagsAdapter.changeDatas(mUserTagsDatas);
        // The new data must be handed to the adapter before the notify call, otherwise the grid
        // would redraw the old list.
        mUserTagsAdapter.notifyDataSetChanged();
    }

    /**
     * 进行自动登录操作
     */
    private void loginAuto() {
        // Credentials come from the user saved in preferences, and the coordinates come from the
        // application object. The coordinates are sent as strings made by concatenation.
        final KiwiApplication _app = (KiwiApplication) this.getApplication();
        // 取得用户密码放到服务器验证重新获取登录状态并把同时把用户标签更新下
        final User _userFromPrefer = KiwiPreference.getUserFromPref(this);
        RequestParams _params = new RequestParams();
        _params.addBodyParameter("username", _userFromPrefer.getUsername());
        _params.addBodyParameter("password", _userFromPrefer.getPassword());
        _params.addBodyParameter("latitude", _app.latitude + "");
        _params.addBodyParameter("longitude", _app.longitude + "");
        // The push registration id is sent along, so the server can address this device.
        String device_token = UmengRegistrar.getRegistrationId(this);
        _params.addBodyParameter("device_token", device_token);
        _params.addBodyParameter("device_type", "1");

        // A new cookie store is put on the application before the request. The login response's
        // cookies land there, and loadTags, loadUserTags and loadNotifications attach the same
        // store.
        HttpUtils _http = new HttpUtils();
        //在app中管理cookie
        _app.cookieStore = new BasicCookieStore(); //存放服务端登录时需要的cookie信息
        // Cache expiry 0 keeps HttpUtils from answering the login from its response cache.
        _http.configCurrentHttpCacheExpiry( 0 );
        _http.configCookieStore( _app.cookieStore );
        _http.send( HttpRequest.HttpMethod.POST, "https://app-server.example/api/login", _params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject _jo = new JSONObject( responseInfo.result );
                    // A response without success true changes nothing. onFailure is empty too, so
                    // a failed login leaves the login state as it was.
                    if( _jo.getBoolean( "success" ) ) {
                        Gson _gson = new Gson();
                        // Gson maps the data object onto User. The tags array is then parsed
                        // separately through a TypeToken, because a generic List<Tag> needs its
                        // full type at runtime.
                        User _user = _gson.fromJson(_jo.getString("data"), User.class);
                        // 用户标签是放在data下独立的数据，因此需要手工解析，放进User对象里管理
                        if (_jo.getJSONObject("data").has("tags")) {
                            // 这是一个List<Tag>类型数据，不能提取其中一个单独的Tag解析
                            Type _listType = new TypeToken<List<Tag>>() {
                            }.getType();
                            // 这时tags的格式为[{"id", "name", "parent_id"}]
                            List<Tag> _tagList = _gson.fromJson(_jo.getJSONObject("data").getString("tags"), _listType);
                            _user.setTagList(_tagList);
                        }
                        // The stored password is copied onto the user before saving, so the next
                        // automatic login can read it back from preferences.
                        _user.setPassword(_userFromPrefer.getPassword()); // 不保存密码的话无法进行自动登陆！

                        // 成功后把返回结果里的用户信息存入本地配置
                        KiwiPreference.saveUserIntoPref(MainActivity.this.getApplication(), _user);

                        // 把登陆返回的用户对象赋值给全局的用户对象，这时全局的用户对象应该要有用户标签
                        KiwiApplication _app = (KiwiApplication) MainActivity.this.getApplication();
                        // The global user and login flag are set before the success event is
                        // posted, so subscribers see a logged-in application.
                        _app.currentUser = _user;
                        _app.setIsLogin( true );
                        // 把用户信息通过通知给Fragment
                        EventBus.getDefault().post(_user, Const.EVENT_TAG_LOGIN_SUCCESS);
                        // 登录态取得后就可以去获取未读通知
                        loadNotifications();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, which leaves the state as it was before the
                    // response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        } );
    }

    /**
     * 显示目标Fragment，并隐藏其他Fragment
     * @param frag 目标Fragment
     */
    private void showFragment(Fragment frag){
        // Every fragment the manager holds is hidden in the same transaction that shows or adds
        // the target. Fragments are therefore kept alive instead of being replaced.
        FragmentTransaction _trans = mFragMgr.beginTransaction();
        // 先隐藏所有Fragment
        List<Fragment> _fragments = mFragMgr.getFragments();
        // getFragments can return null before any fragment has been added, which is why the check
        // is here.
        if (_fragments != null) {
            int _l = _fragments.size();
            for( int _i=0; _i<_l; _i++ )
                _trans.hide(_fragments.get( _i ));
        }
        // 再对指定的添加或显示
        if( frag.isAdded() )
            _trans.show( frag ).commit();
        else {
            _trans.add(R.id.flContent, frag, null);
            _trans.commit();
        }
    }



    // --------- 各类点击事件的处理 -------
    /**
     * 底部菜单向地图，任务，活动，我点击事件的处理
     * @param v 被点中的Button
     */
    @OnClick({R.id.btnMap, R.id.btnTask, R.id.btnActivity, R.id.btnMine})
    private void eventTabClick( View v) {
        // Any tab tap closes the search overlay.
        mRlTurntableWrap.setVisibility( View.GONE );
        // 选中状态互斥
        mBtnMap.setSelected( false );
        mBtnTask.setSelected( false );
        mBtnActivity.setSelected( false );
        mBtnMine.setSelected( false );
        // Clears every tab first and then selects only the tapped one, so exactly one tab looks
        // selected.
        v.setSelected( true );
        this.mLlForMMVWrap.setVisibility( ( v.getId() == R.id.btnMap ) ? View.VISIBLE : View.GONE ); // 只有在地图才显示右上角的过滤
        switch( v.getId() ){
            case R.id.btnMap:
                showFragment(mMapFrag);
                break;
            case R.id.btnTask:
                // Each tab fragment is created on its first tap and reused afterwards. Its state
                // survives tab switches because showFragment only hides it.
                if(mTaskFrag == null)
                    mTaskFrag = new TaskFragment();
                showFragment( mTaskFrag );
                break;
            case R.id.btnActivity:
                if(mActivityFrag == null)
                    mActivityFrag = new ActivityFragment();
                showFragment( mActivityFrag );
                break;
            case R.id.btnMine:
                if(mMineFrag == null)
                    mMineFrag = new MineFragment();
                showFragment( mMineFrag );
                break;
        }
    }

    /**
     * 地图内右上角过滤按钮点击事件处理
     * @param v 被点中的View
     */
    @OnClick(R.id.mmvView)
    private void eventClickHandler( View v ) {
        // The filter fragment lives in its own container, separate from the tab content, and is
        // added on the first tap.
        FragmentTransaction _trans = mFragMgr.beginTransaction();

        if( mFilterFrag == null ) {
            mFilterFrag = new FilterFragment();
            _trans.add(R.id.flForFilterFrag, mFilterFrag, null);
        }

        // The icon state records whether the panel is open. A non-X icon means closed, so the tap
        // opens it; an X icon means open, so the tap closes it.
        if (mMMView.getState() != MaterialMenuDrawable.IconState.X) {
            _trans.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
            mMMView.animateState( MaterialMenuDrawable.IconState.X );
            // The show goes into the same transaction as the possible first add, so a single
            // commit adds and shows the fragment.
            _trans.show( mFilterFrag ).commit();
            mLlForMMVWrap.setBackgroundResource( R.drawable.main_circle_filter_bg_red );
        } else {
            hideFilterFrag();
        }

    }

    /**
     * 按动画规定隐藏过滤窗体并处理背景等状态
     */
    private void hideFilterFrag(){
        // Reverses what the open branch does: hides the fragment with the close transition,
        // returns the icon to the burger shape and restores the normal background.
        FragmentTransaction _trans = mFragMgr.beginTransaction();
        _trans.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_CLOSE );
        _trans.hide( mFilterFrag ).commit();
        mMMView.animateState( MaterialMenuDrawable.IconState.BURGER );
        mLlForMMVWrap.setBackgroundResource( R.drawable.main_circle_filter_bg );
    }

    /**
     * 点击上方搜索图标时响应事件
     */
    @OnClick(R.id.ivBtnSearch)
    private void eventClickSearch(View v) {
        // Search requires login. A logged-out user is sent to the login or register screen
        // instead, and the method returns without showing the overlay.
        final KiwiApplication _app = (KiwiApplication) this.getApplication();
        if( !_app.isLogin()){
            // 非登录状态无法使用搜索
            Intent _intent = new Intent(this, LoginOrRegisterActivity.class);
            startActivity(_intent);
            // android.R.anim开头的是系统动画资源
            this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return;
        }

        //----region 隐藏搜索按钮处理
        if( mRlTurntableWrap.hasOnClickListeners() == false ) {
            mRlTurntableWrap.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    mRlTurntableWrap.setVisibility( View.GONE );
                }
            } );
        }

        // Each tap on the search icon toggles the overlay. Opening it also makes the grid and dial
        // visible again and moves focus to the dial, away from the phone field.
        if( mRlTurntableWrap.getVisibility() == View.VISIBLE ) {
            mRlTurntableWrap.setVisibility( View.GONE );
        }
        else
        {
            // 显示搜索主页
            mRlTurntableWrap.setVisibility( View.VISIBLE );
            mGvForUserTags.setVisibility( View.VISIBLE );
            mRlForCircleWrap.setVisibility( View.VISIBLE );
            mRlForCircleWrap.requestFocus();
        }
        //----endregion

    }

    /**
     * 截获后退键：依次收起过滤、收起搜索，再按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses close things in this order: the open filter panel, then the visible
            // search overlay, then the exit prompt, then exit. A press within 1500 ms of the
            // prompt finishes the activity.
            if(mFilterFrag != null && !mFilterFrag.isHidden())
                hideFilterFrag(); // 收起过滤
            else if( mRlTurntableWrap != null && mRlTurntableWrap.getVisibility() == View.VISIBLE)
                mRlTurntableWrap.setVisibility( View.GONE ); // 收起搜索
            else if( !mFlagReadyExit ){
                mFlagReadyExit = true;
                this.showToast( R.string.main_exit_tip );
                // 1.5秒后取消退出就绪状态
                mBtnMap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFlagReadyExit = false;
                    }
                }, 1500);
            } else
                finish(); // 退出就绪时退出
            // Every back press is consumed here. Only other keys fall through to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新发布，任务，活动三种标签
     */
    private void loadTags(final int type) {
        // The type value goes into the query string. On success the data string is stored under
        // the matching preference, and any type other than task or activity is saved as publisher
        // tags.
        KiwiApplication _app = (KiwiApplication) this.getApplication();
        HttpUtils _http = new HttpUtils();
        _http.configCookieStore( _app.cookieStore );
        _http.send( HttpRequest.HttpMethod.GET, "https://app-server.example/api/post/tags?type="+type, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject _jo = new JSONObject( responseInfo.result );
                    if (_jo.getBoolean( "success" )) {
                        if (type == TYPE_TASK)
                            KiwiPreference.saveTaskTagsPref( MainActivity.this, _jo.getString("data") );
                        else if(type == TYPE_ACTIVITY)
                            KiwiPreference.saveActivityTagsPref( MainActivity.this, _jo.getString("data") );
                        else KiwiPreference.savePublisherTagsPref( MainActivity.this, _jo.getString("data") );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        } );
    }

    /**
     * 更新用户标签
     */
    private void loadUserTags() {
        // Caches the raw data string on success. It builds the search only if the cached copy did
        // not already do so at startup.
        final KiwiApplication _app = (KiwiApplication) this.getApplication();
        HttpUtils _http = new HttpUtils();
        _http.configCookieStore( _app.cookieStore );
        _http.send( HttpRequest.HttpMethod.GET, "https://app-server.example/api/user/tags", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject _jo = new JSONObject( responseInfo.result );
                    if (_jo.getBoolean( "success" )) {
                        KiwiPreference.saveUserTagsPref(MainActivity.this, _jo.getString("data"));
                        if(!mFlagSearchHasInitted)
                            initSearch(_jo.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        } );
    }

    /**
     * 从服务器读取未读通知列表并存入本地数据库
     */
    private void loadNotifications() {
        // Uses the shared cookie store, so the request carries the login session, and disables the
        // response cache so every call reaches the server.
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        final KiwiApplication _app = (KiwiApplication) this.getApplication();
        http.configCookieStore( _app.cookieStore );
        http.configCurrentHttpCacheExpiry( 0 );

        http.send(HttpRequest.HttpMethod.GET, "https://app-server.example/api/user/notification", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result.toString());
                    // getString turns a boolean success value into the text "true", so both
                    // boolean and string flags pass this check.
                    if (jo.getString("success").equals("true")) {
                        Gson gson = new Gson();
                        JSONArray dataJsonArray = jo.getJSONArray("data");
                        //如果有新的通知，就显示有新通知标记
                        DbUtils db = DbUtils.create(getApplicationContext());
                        // An empty list leaves the "mine" icon unchanged. Otherwise the badge is
                        // shown before the rows are written.
                        if(dataJsonArray.length() > 0) {
                            showHasNewNotify();
                            for(int i = 0, l = dataJsonArray.length(); i < l; i++){
                                Notification notification = gson.fromJson(dataJsonArray.get(i).toString(), Notification.class);
                                // Each notification is stored as unread. saveOrUpdate updates a
                                // row that already exists instead of inserting a second copy.
                                notification.setIs_read(0);
                                db.saveOrUpdate(notification);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 显示有新消息的提示
     */
    private void showHasNewNotify() {
        ((KiwiApplication)this.getApplication()).setHasUnreadMessage( true );
        // Shows the "mine" icon with a badge, sized like clearUnreadMessage (24 dp times density).
        // It also records on the application that there is an unread message.
        Drawable top = getResources().getDrawable(R.drawable.main_btn_mine_has_msg);
        final int _size = (int) (Util.getDensity(this.getApplicationContext()) * 24);
        top.setBounds( 0, 0, _size, _size );
        mBtnMine.setCompoundDrawables( null, top, null, null );
    }

}
