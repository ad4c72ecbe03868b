package com.draviria.kiwi.views.CircleLayout;

/**
 * The data of one item of a CircleLayout: the title it shows and the id handed to the listener.
 */
public class CircleModel {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
