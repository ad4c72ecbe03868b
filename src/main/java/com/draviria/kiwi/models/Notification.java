/*
 * One notification with type, title, text, cover, creation time and a related id, plus read and
 * operation-result flags. Only is_read and operate_result have setters, so they are the only
 * fields that can change after the object is built.
 */
package com.draviria.kiwi.models;

public class Notification {
    private int id;
    private int type;
    private String title;
    private String notification;
    private String cover;
    private String created_at;
    /**
     * For a task notification this is the task id, which TaskDetailActivity receives as
     * INTENT_RELATED_ID.
     */
    private int related_id;
    private int is_read;
    private int operate_result;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNotification() {
        return notification;
    }

    public String getCover() {
        return cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getRelated_id() {
        return related_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getOperate_result() {
        return operate_result;
    }

    public void setOperate_result(int operate_result) {
        this.operate_result = operate_result;
    }
}
