/*
 * Connects the fragment to its layout. The constructor finds the pager and the tab strip in the
 * given view and assigns them to the fragment's fields, and unbind clears them before letting the
 * base class clear its own.
 */
package com.welrelin.mall.ui.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.ui.home.BaseFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WholesaleOrMarketOrderVpFragment_ViewBinding extends BaseFragment_ViewBinding {
    private WholesaleOrMarketOrderVpFragment fragment;

    public WholesaleOrMarketOrderVpFragment_ViewBinding(WholesaleOrMarketOrderVpFragment fragment, View source) {
        super(fragment, source);

        this.fragment = fragment;
        // findRequiredViewAsType throws if the id is missing from the view or has another type, so
        // the layout must contain both views.
        fragment.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        fragment.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        WholesaleOrMarketOrderVpFragment fragment = this.fragment;
        // A second unbind throws, because the first call already cleared the fragment reference.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.viewpager = null;
        fragment.magicIndicator = null;

        super.unbind();
    }
}
