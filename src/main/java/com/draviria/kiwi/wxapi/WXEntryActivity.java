package com.draviria.kiwi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Takes all of its behaviour from the social library's WXCallbackActivity and adds nothing.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
