/*
 * Looks up the fragment's five bound views in the inflated layout, assigns them to its fields, and
 * nulls them again on unbind, while the base binding handles the fields it declares.
 */
package com.welrelin.mall.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 功能描述：自动生成代码
 */
public class MallFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MallFragment target;
    public MallFragment_ViewBinding(MallFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has another class, so a layout change fails here at bind time.
        target.wholesaleAreaTv = Utils.findRequiredViewAsType(source, R.id.wholesale_area_tv, "field 'wholesaleAreaTv'", TextView.class);
        target.wholesaleAreaRecyclerView = Utils.findRequiredViewAsType(source, R.id.wholesale_area_recycler_view, "field 'wholesaleAreaRecyclerView'", EmptyRecyclerView.class);
        target.marketAreaTv = Utils.findRequiredViewAsType(source, R.id.market_area_tv, "field 'marketAreaTv'", TextView.class);
        target.marketAreaRecyclerView = Utils.findRequiredViewAsType(source, R.id.market_area_recycler_view, "field 'marketAreaRecyclerView'", EmptyRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MallFragment target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling the fields
        // twice; super.unbind runs last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wholesaleAreaTv = null;
        target.wholesaleAreaRecyclerView = null;
        target.marketAreaTv = null;
        target.marketAreaRecyclerView = null;
        target.refreshLayout = null;
        super.unbind();
    }


}
