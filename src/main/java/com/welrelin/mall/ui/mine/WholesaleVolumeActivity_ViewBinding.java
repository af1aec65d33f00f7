/*
 * Binds three views from the activity's inflated layout into WholesaleVolumeActivity's fields when
 * constructed, and clears those fields in unbind. Utils.findRequiredView throws if an id is
 * missing from source, and the quoted descriptor names the field in that error.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 批发量
 */

public class WholesaleVolumeActivity_ViewBinding implements Unbinder {
    private WholesaleVolumeActivity target;

    public WholesaleVolumeActivity_ViewBinding(WholesaleVolumeActivity target, View source) {
        this.target = target;

        // The empty view is stored as a plain View with no cast, while the other two are checked
        // against their expected classes.
        target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        WholesaleVolumeActivity target = this.target;
        // The target field doubles as the bound flag: it is nulled before the fields are cleared,
        // so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_date_emptyView = null;
        target.refreshLayout = null;
        target.emptyRecyclerView = null;
    }
}
