// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls; pure Java, no resources or XML attributes.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Runs in every SmartRefreshLayout's constructor, to set app-wide defaults. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
