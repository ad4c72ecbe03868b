/*
 * Wraps a single string value with a getter and a setter.
 */
package com.draviria.kiwi.models;

public class DateTime {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
