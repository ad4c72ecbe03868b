/*
 * Holds one comment as plain strings: its text, the author's name and avatar, and its creation
 * time. Every field has a getter and a setter, and all of them stay null until set.
 */
package com.draviria.kiwi.models;

public class Comment {
    private String comment;
    private String username;
    private String avatar;
    private String created_at;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
