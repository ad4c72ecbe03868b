/*
 * Shared string keys that tag bus events and name Intent extras, plus one int result code, a
 * temporary image path and the deadline ranges offered when publishing. A sender and a receiver
 * only meet when both use the same value, so each value is a contract between two screens. Every
 * event tag here is distinct, and so is every extra key, which keeps one message from being taken
 * for another.
 */
package com.draviria.kiwi.utils;

public class Const {
    //EventTag
    public static final String EVENT_TAG_PUBLISH_SUCCESS = "publishSuccess";
    public static final String EVENT_TAG_AUTH_SUBMIT_SUCCESS = "submitAuthSuccess";
    public static final String EVENT_TAG_MODIFY_USER_SEX_SUCCESS = "modifyUserSexSuccess";

    /**
     * "loginSuccess" and "login" are separate tags, so a listener on one does not hear the other.
     */
    public static final String EVENT_TAG_LOGIN_SUCCESS = "loginSuccess";
    public static final String EVENT_TAG_LOGIN = "login";
    public static final String EVENT_TAG_UPDATE_USER_SUCCESS = "updateUserSuccess";
    public static final String EVENT_TAG_DELETE_TASK_SUCCESS = "deleteTaskSuccess";

    //最新通知/个人消息变更时 需更新通知的触发标签
    public static final String EVENT_TAG_HAS_NEW_NOTIFY = "hasNewNotify";
    //发布--新标签
    public static final String EVENT_TAG_CHOOSE_PUBLISHER = "choosePublisher";

    public static final String EVENT_TAG_CHOOSE_USER_TAG = "chooseUserTag";

    public static final String EVENT_TAG_CHOOSE_TASK_TAG = "chooseTaskTag";

    public static final String EVENT_TAG_CHOOSE_ACTIVITY_TAG = "chooseActivityTag";

    //新增标签更换成功后 EventBus发送消息 筛选  标签更换
    public static final String EVENT_TAG_CHOOSE_FILTER_ACTIVITY_TAG ="chooseFilterActivityTag";
    public static final String EVENT_TAG_CHOOSE_FILTER_TASK_TAG ="chooseFilterTaskTag";
    //筛选用户类型成功
    public static final String EVENT_TAG_CHOOSE_FILTER_SUCCESS = "chooseFilterSuccess";

    //编辑发布各栏的值时EventBus出发带出编辑的数据
    public static final String EVENT_TAG_EDIT_FIELD_TITLE = "editFieldtTitle";
    public static final String EVENT_TAG_EDIT_FIELD_INTRODUCTION = "editFieldIntroduction";
    /**
     * Receivers match on the value, not on the constant's name, so this value and the title one
     * must keep their exact spelling; renaming only the constant is harmless.
     */
    public static final String EVENT_TAG_EDIT_FIELD_NUMBER_LIMIT = "editFieldtNumberLimit";
    public static final String EVENT_TAG_CHOOSE_DATE_TIME = "chooseDateTime";
    public static final String EVENT_TAG_CHOOSE_ADDRESS = "chooseAddress";

    public static final String EVENT_TAG_CLEAR_UNREAD_TAG = "clearUnreadTag";

    /**
     * A single fixed absolute path, so any two uses of it at the same time share one file on
     * external storage.
     */
    public static final String TEMP_FILE_PATH = "/mnt/sdcard/_001002.jpg";

    //Intent Extra Key
    //从主页进入个人中心Activity/任务详情Activity/消息中心Activity
    public static final String INTENT_FROM_MINE = "intentFromMine";
    //从个人中心进入我发布的/我报名的/我收藏的
    public static final String INTENT_FROM_MY_PUBLISH = "intentFromMyPublish";
    public static final String INTENT_FROM_MY_JOIN = "intentFromMyJoin";
    public static final String INTENT_FROM_MY_FAVORITE = "intentFromMyFavorite";
    //从我发布/个人查看详情界面进入个人资料的Intent标识
    public static final String INTENT_FROM_PERSON_PROFILE = "intentFromPersonProfile";
    public static final String INTENT_REAL_NAME_AUTH="intentRealNameAuth";
    /**
     * User and task ids go under different keys, so one Intent can carry both.
     */
    public static final String INTENT_USER_ID = "intentUserId";
    public static final String INTENT_TASK_ID = "intentTaskId";//任务ID
    //从个人通知进入任务详情
    public static final String INTENT_TASK_OR_ACTIVITY_TYPE = "intentTaskOrActivityType";

    //从消息列表进入好友
    public static final String INTENT_FRIEND = "intentFriend";
    public static final String INTENT_FRIEND_USERNAME = "intentFriendUsername";
    public static final String INTENT_FRIEND_AVATAR = "intentFriendAvatar";
    public static final String INTENT_FRIEND_ID = "intentFriendId";
    public static final String INTENT_RELATED_ID = "intentRelatedId";//有关的ID

    //从动态详情进入任务详情
    public static final String INTENT_TASK = "intentTask";

    //中间的标识类型 在发布中更改
    public static final String INTENT_PUBLISH_TYPE="intentPublishType";

    public static final String INTENT_INVITE_FRIEND_MODE="intentInviteFriendMode";

    //发布过程中点击编辑标题/内容/线下聚会需注册监听添加值
    public static final String INTENT_PUBLISH_EDIT_FIELD = "intentEditField";
    //传入原来值
    public static final String INTENT_PUBLISH_EDIT_FIELD_TEXT = "intentEditFieldText";


    /**
     * Latitude and longitude travel as two separate extras, and a receiver needs both to place a
     * point.
     */
    public static final String INTENT_MAP_LATITUDE="intentMapLatitude";
    public static final String INTENT_MAP_LONGITUDE="intentMapLongitude";

    //USERTAG选择的标签
    public static final String INTENT_TAG_NAME = "intentTagName";
    public static final String INTENT_TAG_ID = "intentTagId";
    /**
     * An int result code rather than an extra key, to be compared with the resultCode an Activity
     * receives back.
     */
    public static final int RESULT_BACK_FROM_LOGIN = 201;
    //筛选界面选中的标签
    public static final String INTENT_CHOOSED_FILTER_TAG_ID = "intentChoosedFilterTagId";
    /**
     * The chosen tag and the chosen publisher travel under two keys, so a filter result can carry
     * one, both or neither.
     */
    public static final String INTENT_CHOOSED_FILTER_PUBLISHER_ID = "intentChoosedFilterPublisherId";
    //筛选界面选择后点击返回的标识（是否修改过筛选条件）
    public static final String INTENT_HAS_EXPIRED = "intentHasExpired";

    public static final String INTENT_NOTIFY_ID = "intentNotifyId";//从任务站内推送点击进入通知ID
    public static final String INTENT_NOTIFY_TITLE = "intentNotifyTitle";//同通知标题
    public static final String INTENT_NOTIFY_CONTENT = "intentNotifyContent";//同通知内容


    /**
     * Keys for passing a current tag to the publisher, task and activity choosers. These strings
     * differ from the matching EVENT_TAG_CHOOSE_ values, so an extra and an event never collide.
     */
    public static final String INTENT_CHOOSE_PUBLISHER_TAG = "intentChoosePublisherTag";

    public static final String INTENT_CHOOSE_TASK_TAG = "intentChooseTaskTag";

    public static final String INTENT_CHOOSE_ACTIVITY_TAG = "intentChooseActivityTag";

    //发布时任务截止日期的可选范围
    public static final String[] TASK_DATE_RANGE = {"day", "tomorrow", "week", "month"};

}
