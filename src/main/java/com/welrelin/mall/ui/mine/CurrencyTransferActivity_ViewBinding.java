/*
 * Connects the views of CurrencyTransferActivity to its fields and sends clicks on the selector
 * layout and the transfer button to onViewClicked; unbind undoes all of this. The constructor must
 * run after the layout is inflated, because each lookup throws if its id is missing or the view
 * has the wrong type. Unbind may run only once.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class CurrencyTransferActivity_ViewBinding implements Unbinder {
    private CurrencyTransferActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View rightSelectLayoutView;
    private View transferBtnView;

    public CurrencyTransferActivity_ViewBinding(final CurrencyTransferActivity target, View source) {
        this.target = target;

        View view;
        target.guobiTradeAppTv = Utils.findRequiredViewAsType(source, R.id.guobi_trade_app_tv, "field 'guobiTradeAppTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_select_layout, "field 'rightSelectLayout' and method 'onViewClicked'");
        target.rightSelectLayout = Utils.castView(view, R.id.right_select_layout, "field 'rightSelectLayout'", LinearLayout.class);
        rightSelectLayoutView = view;
        // ButterKnife's DebouncingOnClickListener suppresses repeated clicks that arrive in quick
        // succession, so a fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.numberOfTransfersEt = Utils.findRequiredViewAsType(source, R.id.number_of_transfers_et, "field 'numberOfTransfersEt'", ClearEditText.class);
        target.quantityAvailableTv = Utils.findRequiredViewAsType(source, R.id.quantity_available_tv, "field 'quantityAvailableTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.transfer_btn, "field 'transferBtn' and method 'onViewClicked'");
        target.transferBtn = Utils.castView(view, R.id.transfer_btn, "field 'transferBtn'", Button.class);
        transferBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CurrencyTransferActivity target = this.target;
        // A second call finds target null and throws, so unbind must be called at most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.guobiTradeAppTv = null;
        target.rightSelectLayout = null;
        target.numberOfTransfersEt = null;
        target.quantityAvailableTv = null;
        target.transferBtn = null;

        // Listeners are removed so the views no longer hold a reference to the activity through
        // the click callbacks.
        rightSelectLayoutView.setOnClickListener(null);
        rightSelectLayoutView = null;
        transferBtnView.setOnClickListener(null);
        transferBtnView = null;
    }
}
