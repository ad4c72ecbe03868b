/*
 * Holds one name string with a getter and a setter.
 */
package com.draviria.kiwi.models;

public class InterestKind {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
