// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls; pure Java, no resources or XML attributes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {

    View getView();

    /** Colours from RefreshLayout.setPrimaryColorsId: [0] background, [1] (optional) text. */
    default void setPrimaryColors(int... colors) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
