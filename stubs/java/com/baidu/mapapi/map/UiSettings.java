/* Stand-in for the Baidu map SDK: gesture settings (the stand-in map has no rotate gesture). */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
