/*
 * One user who joined a task, read-only. TaskDetailActivity fills a list of these with Gson from
 * the response's users array.
 */
package com.draviria.kiwi.models;

public class JoinedUser {
    private int id;
    private String username;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
