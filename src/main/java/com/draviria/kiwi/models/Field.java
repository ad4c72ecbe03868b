/*
 * Holds one string of content with a getter and a setter.
 */
package com.draviria.kiwi.models;

public class Field {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
