/*
 * Binds the details activity's views. The constructor finds the title, content and stock views by
 * id, casts them and stores them in the activity's fields, so a missing id or a wrong view type
 * fails at once. It also sends clicks on the buy button to onViewClicked. unbind clears those
 * fields and removes the click listener; calling it a second time throws.
 */
package com.welrelin.mall.ui.mall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class IndividualProductDetailsActivity_ViewBinding implements Unbinder {
    private IndividualProductDetailsActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View buyNowView1;

    public IndividualProductDetailsActivity_ViewBinding(IndividualProductDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.productTitleTv = Utils.findRequiredViewAsType(source, R.id.product_title_tv, "field 'productTitleTv'", TextView.class);
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", LinearLayout.class);
        target.remainingStockTv = Utils.findRequiredViewAsType(source, R.id.remaining_stock_tv, "field 'remainingStockTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_now_tv, "method 'onViewClicked'");
        buyNowView1 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap starts one payment page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        IndividualProductDetailsActivity target = this.target;
        // The cleared target marks bindings as gone, which makes a second unbind fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productTitleTv = null;
        target.content_layout = null;
        target.remainingStockTv = null;

        buyNowView1.setOnClickListener(null);
        buyNowView1 = null;
    }
}
