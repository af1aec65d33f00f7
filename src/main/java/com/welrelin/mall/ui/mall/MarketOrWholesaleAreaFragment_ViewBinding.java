/*
 * Binds the list fragment's own views on top of the base fragment's bindings. The super
 * constructor binds first, then the empty view, refresh layout and recycler are looked up and
 * stored. unbind clears these three fields before handing over to the base unbind.
 */
package com.welrelin.mall.ui.mall;

import android.view.View;

import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.ui.home.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketOrWholesaleAreaFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MarketOrWholesaleAreaFragment target;

    public MarketOrWholesaleAreaFragment_ViewBinding(MarketOrWholesaleAreaFragment target, View source) {
        // The base bindings are made before this class's own bindings.
        super(target, source);

        this.target = target;

        target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        MarketOrWholesaleAreaFragment target = this.target;
        // A second unbind throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_date_emptyView = null;
        target.refreshLayout = null;
        target.emptyRecyclerView = null;

        // The base unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
