/*
 * Endpoint strings for the app's web API. BASE_URL and IMAGE_BASE_URL are hosts, and the rest are
 * paths without a scheme, except URL_LOAD_MAP_IMAGE, which is a full address on a public map
 * service. Paths ending in "=" are query stems that expect their parameter value appended.
 */
package com.draviria.kiwi.utils;

public class Url {
    /**
     * Uses https while IMAGE_BASE_URL uses http, so API calls and image loads reach the same host
     * over different schemes.
     */
    public static final String BASE_URL = "https://api-host.example/api/";
    public static final String IMAGE_BASE_URL = "http://api-host.example/";//留着相对路径拼凑形成完整路径

    public static final String URL_GET_VERIFY_CODE = "verifycode";
    public static final String URL_REGISTER = "register";
    public static final String URL_LOGOUT = "logout";
    /**
     * Same value as URL_SEARCH_TASK_AND_ACTIVITY, so both constants reach one endpoint;
     * URL_SEARCH_TASK adds a type query to the same path.
     */
    public static final String URL_LOAD_TASKS = "post/search";
    /**
     * Append the id directly: "post/detail?id=" plus 42 gives "post/detail?id=42". The same
     * pattern holds for every constant here that ends in "=".
     */
    public static final String URL_LOAD_TASK_DETAIL = "post/detail?id=";
    public static final String URL_COMMENT_LIST = "comment/list?post_id=";
    public static final String URL_APPROVE_TASK = "post/approve";
    public static final String URL_JOIN_TASK = "post/join";
    public static final String URL_CANCEL_JOIN = "post/joincancel";
    public static final String URL_FAVORITE = "post/vote";
    public static final String URL_CANCEL_FAVORITE = "post/votecancel";
    public static final String URL_CREATE_COMMENT = "comment/create";
    public static final String URL_LOAD_NOTIFICATIONS = "user/notification";
    public static final String URL_GET_USER_TAGS = "user/tags";
    public static final String URL_UPDATE_USER_INFO = "user/update";
    public static final String URL_PUBLISH_TASK = "post/create";
    public static final String URL_GET_TAGS = "post/tags?type=";
    public static final String URL_GET_USER_IDENTITY = "user/identity";
    public static final String URL_SUBMIT_USER_IDENTITY = "user/identity-update";
    public static final String URL_GET_USER_DETAIL = "user/detail?user_id=";
    public static final String URL_LOAD_MY_FAVORITE_LIST = "post/votelist?type=";
    public static final String URL_DELETE_TASK = "post/delete";
    public static final String URL_GET_ID_CARD_PHOTO = "user/identity-photo";
    public static final String URL_RESET_PASSWORD = "user/forget";
    public static final String URL_LOAD_FRIEND_LIST = "friend/list";
    public static final String URL_DELETE_FRIEND = "friend/cancel";
    /**
     * Already a complete address, so it must not be joined to BASE_URL.
     */
    public static final String URL_LOAD_MAP_IMAGE = "http://api.map.baidu.com/staticimage";
    public static final String URL_ADD_FRIEND = "friend/apply";
    public static final String URL_FRIEND_APPROVE = "friend/approve";
    public static final String URL_FRIEND_REJECT = "friend/reject";
    public static final String URL_LOAD_MY_JOIN_LIST = "post/joinlist?type=";
    public static final String URL_LOAD_MY_PUBLISH_LIST = "post/list?type=";
    public static final String URL_SEARCH_TASK = "post/search?type=";
    public static final String URL_INVITE_FRIEND = "post/invite";
    public static final String URL_FRIEND_ADD_MESSAGE = "message/create";
    public static final String URL_FRIEND_MESSAGE_HISTORY = "message/list?user_id=";
    /**
     * Two stems for one path: search by mobile number or by tag id, each taking its value
     * appended.
     */
    public static final String URL_SEARCH_USER_BY_MOBILE = "user/search?mobile=";
    public static final String URL_SEARCH_USER = "user/search?tag_id=";
    public static final String URL_CLEAN_NOTIFICATION = "user/cleannotification";
    public static final String URL_NOTIFY_READ = "user/readnotification";
    public static final String URL_NOTIFICATION_DETAIL = "notification/detail?id=";
    public static final String URL_SEARCH_TASK_AND_ACTIVITY = "post/search";
    public static final String URL_FEEDBACK_CREATE = "feedback/create";
}
