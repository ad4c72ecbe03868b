// Stand-in for the material-menu library: only the icon states the app names.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private MaterialMenuDrawable() {
    }
}
