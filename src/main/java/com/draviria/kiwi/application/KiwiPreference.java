/*
 * Keeps the signed-in user's fields, four cached tag JSON strings and a splash-shown flag in one
 * private SharedPreferences file. Every static save and get method goes through the lazily created
 * shared handle. A user counts as logged in once a positive id has been saved. Each tag getter
 * returns an empty string until its saver has run, and every saver commits before returning.
 */
package com.draviria.kiwi.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.draviria.kiwi.models.User;

/**
 *
 *@Description 保存和用户有关的信息
 */
public class KiwiPreference {

    private static final String PREF_NAME = "kiwiPreference";

    private static final String PREF_USER_ID = "kiwiPrefUserId";
    private static final String PREF_USERNAME = "kiwiPrefUsername";
    private static final String PREF_PASSWORD = "kiwiPrefPassword";
    private static final String PREF_AVATAR = "kiwiPrefAvatar";
    private static final String PREF_GENDER = "kiwiPrefGender";

    private static final String PREF_TASK_TAGS = "kiwiPrefTaskTags";
    private static final String PREF_ACTIVITY_TAGS = "kiwiPrefActivityTags";
    private static final String PREF_PUBLISHER_TAGS = "kiwiPrefPublisherTags";
    private static final String PREF_USER_TAGS = "kiwiPrefUserTags";
    private static final String PREF_SPLASH_SHOWED = "kiwiSplashShowed";


    /**
     * Created once from the first Context passed in and reused for every later call, so all
     * methods read and write the same preferences file.
     */
    private static SharedPreferences sSharedPref;
    private static SharedPreferences getInstance(Context ctx){
        if(sSharedPref == null){
            sSharedPref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sSharedPref;
    }

    /**
     * 保存用户信息到内存
     */
    public static void saveUserIntoPref(Context ctx, User user){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putInt(PREF_USER_ID, user.getId());
        // The user's mobile value is written under the username key, so getUserFromPref puts it
        // back into the username field.
        ed.putString(PREF_USERNAME, user.getMobile());
        ed.putString(PREF_PASSWORD, user.getPassword());
        ed.putString(PREF_AVATAR, user.getAvatar());
        ed.putInt(PREF_GENDER, user.getGender());
        // commit blocks until the write finishes; its boolean result is not checked.
        ed.commit();
    }

    /**
     * 获取存在内存中的用户信息
     * @return 为空表示没登录,非空表示已登录
     */
    public static User getUserFromPref(Context ctx){
        User u = null;
        SharedPreferences prefs = getInstance(ctx);

        // The default 0 doubles as the logged-out marker: with nothing saved, or a saved id of 0
        // or less, the method returns null.
        int id = prefs.getInt(PREF_USER_ID, 0);
        if(id > 0){
            // Only the five stored fields are filled in; every other User field keeps whatever the
            // no-arg constructor gives it.
            u = new User();
            u.setId(id);
            u.setUsername(prefs.getString(PREF_USERNAME, ""));
            u.setPassword(prefs.getString(PREF_PASSWORD, ""));
            u.setAvatar(prefs.getString(PREF_AVATAR, ""));
            u.setGender(prefs.getInt(PREF_GENDER, 0));
        }
        return u;
    }

    /**
     * 保存任务标签json到内存
     */
    public static void saveTaskTagsPref(Context ctx, String taskTagJson){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putString(PREF_TASK_TAGS, taskTagJson);
        ed.commit();
    }

    /**
     * 获取存在内存中的任务标签json
     */
    public static String getTaskTagsPref(Context ctx){
        // Returns an empty string, not null, when no tag JSON has been saved yet, and callers that
        // parse it must handle that case; the three other tag getters behave the same way.
        return getInstance(ctx).getString(PREF_TASK_TAGS, "");
    }

    /**
     * 保存活动标签json到内存
     */
    public static void saveActivityTagsPref(Context ctx, String activityTagJson){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putString(PREF_ACTIVITY_TAGS, activityTagJson);
        ed.commit();
    }

    /**
     * 获取存在内存中的活动标签json
     */
    public static String getActivityTagsPref(Context ctx){
        return getInstance(ctx).getString(PREF_ACTIVITY_TAGS, "");
    }

    /**
     * 保存发布者标签json到内存
     */
    public static void savePublisherTagsPref(Context ctx, String publisherTagJson){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putString(PREF_PUBLISHER_TAGS, publisherTagJson);
        ed.commit();
    }

    /**
     * 获取存在内存中的发布者标签json
     */
    public static String getPublisherTagsPref(Context ctx){
        return getInstance(ctx).getString(PREF_PUBLISHER_TAGS, "");
    }

    /**
     * 保存用户标签json到内存
     */
    public static void saveUserTagsPref(Context ctx, String userTagJson){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putString(PREF_USER_TAGS, userTagJson);
        ed.commit();
    }

    /**
     * 获取存在内存中的用户标签json
     */
    public static String getUserTagsPref(Context ctx){
        return getInstance(ctx).getString(PREF_USER_TAGS, "");
    }

    /**
     * 判断splash是否显示过了
     * @return false-没有显示过
     */
    public static boolean isSplashShowed(Context ctx){
        // Defaults to false, so the splash counts as unseen until setSplashShowed has run once;
        // nothing here resets the flag.
        return getInstance(ctx).getBoolean(PREF_SPLASH_SHOWED, false);
    }

    /**
     * 设置splash已经显示过了
     */
    public static void setSplashShowed(Context ctx){
        SharedPreferences.Editor ed = getInstance(ctx).edit();
        ed.putBoolean(PREF_SPLASH_SHOWED, true);
        ed.commit();
    }
}
