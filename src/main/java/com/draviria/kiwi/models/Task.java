/*
 * Carries one task or activity with the fields the detail screen reads. It is Serializable with a
 * fixed serialVersionUID, so it can be placed in a Bundle, as TaskDetailActivity does when opening
 * the map screen. TaskDetailActivity fills it with Gson from the detail response; fields without
 * setters, such as id and the flags, are set only that way.
 */
package com.draviria.kiwi.models;

import java.io.Serializable;

public class Task implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * Compared with TYPE_TASK in TaskDetailActivity; any other value is drawn as an activity.
     */
    private int type;
    private String title;
    private String content;
    /**
     * A path appended to IMAGE_BASE_URL for display, like avatar.
     */
    private String cover;
    private String location;
    /**
     * Latitude and longitude feed the static map URL, with longitude first.
     */
    private double latitude;
    private double longitude;
    /**
     * starttime and endtime use the server format yyyy-MM-dd HH:mm:ss and are reformatted by Util
     * for display.
     */
    private String starttime;
    private String endtime;
    private String created_at;
    private int tag_id;
    private int publish_id;
    /**
     * Shown only for activities.
     */
    private int max_people;
    /**
     * Compared with the logged-in user's id to decide ownership.
     */
    private int user_id;
    private String username;
    private String avatar;
    private String mobile;
    private int role;
    private int distance;
    /**
     * Server flags where 1 means true and any other value counts as false.
     */
    private int is_expired;
    private int is_joined;
    private int is_voted;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(int publish_id) {
        this.publish_id = publish_id;
    }

    public int getMax_people() {
        return max_people;
    }

    public void setMax_people(int max_people) {
        this.max_people = max_people;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRole() {
        return role;
    }

    public int getDistance() {
        return distance;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public int getIs_joined() {
        return is_joined;
    }

    public int getIs_voted() {
        return is_voted;
    }
}
