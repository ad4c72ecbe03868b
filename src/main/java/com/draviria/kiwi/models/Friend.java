/*
 * Describes another user as the current one sees them: profile text, distance, number of shared
 * friends, a friendship flag, tags and an invited mark. Most fields have only getters. Only
 * is_friend, tagList and isInvited can be changed after the object is built. It is Serializable
 * with a fixed serialVersionUID, and Tag is Serializable too, so a Friend serializes together with
 * its tag list when the list instance is serializable.
 */
package com.draviria.kiwi.models;

import java.io.Serializable;
import java.util.List;

public class Friend implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String username;
    private String mobile;
    private String avatar;
    private String email;
    private String introduce;
    private String university;
    private int distance;
    private int same_friend_count;
    /**
     * Integer flag with a setter, so it can change after loading.
     */
    private int is_friend;
    private List<Tag> tagList;
    /**
     * Unlike the snake_case fields, this is camelCase and starts false until setIsInvited is
     * called.
     */
    private boolean isInvited;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUniversity() {
        return university;
    }

    public int getDistance() {
        return distance;
    }

    public int getSame_friend_count() {
        return same_friend_count;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }
}
