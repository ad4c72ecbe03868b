package com.draviria.kiwi.views.dropdownmenu;

import android.view.View;

/**
 * Callback for a menu selection, given the view, the chosen index and the menu id.
 */
public interface OnMenuSelectedListener {
    void onSelected(View view, int index, int menuId);
}
