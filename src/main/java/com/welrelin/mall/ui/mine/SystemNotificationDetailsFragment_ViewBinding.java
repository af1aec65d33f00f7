/*
 * Binds the notice list fragment's empty view, refresh layout and recycler view by id, after
 * BaseFragment_ViewBinding's constructor has run. unbind nulls these three fields and then calls
 * the superclass unbind, so this class's fields are released before the base class's. A second
 * call throws because target is already null.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.ui.home.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemNotificationDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * This class's own reference to the fragment. unbind nulls it, which makes a second call throw
     * before super.unbind can run again.
     */
    private SystemNotificationDetailsFragment target;

    public SystemNotificationDetailsFragment_ViewBinding(SystemNotificationDetailsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        SystemNotificationDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_date_emptyView = null;
        target.refreshLayout = null;
        target.emptyRecyclerView = null;

        super.unbind();
    }
}
