/*
 * Holds state shared across activities for the life of the app process: the last known location,
 * the cookie store and current user after login, the login and unread flags, and the tags picked
 * while editing a profile. Activities reach it by casting getApplication(), as TaskDetailActivity
 * does for cookies and the current user.
 */
package com.draviria.kiwi.application;

import android.app.Application;

import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.User;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.apache.http.client.CookieStore;

import java.util.List;

import im.fir.sdk.FIR;

/**
 * 全局状态: 位置, 登录的cookie和用户, 编辑资料时选中的用户标签, 未读通知标记
 */
public class KiwiApplication extends Application {

    public double latitude;
    public double longitude;
    public CookieStore cookieStore;
    public User currentUser;
    public List<Tag> mSelectedUserTags;

    private boolean isLogin;
    private boolean hasUnreadMessage;

    @Override
    public void onCreate() {
        super.onCreate();
        // 崩溃日志收集
        FIR.init(this);
        // Fresco must be initialized before any SimpleDraweeView is inflated, so it runs here
        // before any activity is created.
        Fresco.initialize(this);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getHasUnreadMessage() {
        return hasUnreadMessage;
    }

    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        this.hasUnreadMessage = hasUnreadMessage;
    }
}
