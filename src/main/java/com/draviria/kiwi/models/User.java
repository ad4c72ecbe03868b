/*
 * The signed-in user's profile, as held in KiwiApplication.currentUser; TaskDetailActivity
 * compares its id with a task's user_id to decide ownership. Unlike Friend it is not Serializable.
 * gender, role and identity_status are plain ints that are not interpreted here. Only id,
 * username, password, avatar, gender and tagList have setters.
 */
package com.draviria.kiwi.models;

import java.util.List;

public class User {
    private int id;
    private String username;
    private String mobile;
    private String password;
    private String avatar;
    private int gender;
    private String email;
    private String introduce;
    private String university;
    private int role;
    private int identity_status;
    /**
     * Tags of this user; Tag itself is Serializable even though User is not.
     */
    private List<Tag> tagList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public int getRole() {
        return role;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
