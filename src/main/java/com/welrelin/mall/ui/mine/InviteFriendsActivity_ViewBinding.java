/*
 * Connects the invite-friends screen's fields to views in its layout. The constructor looks up
 * three views by id in the given root and stores them in the target's fields, and unbind clears
 * those fields again. ButterKnife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type, so a layout change shows up at bind time.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
    private InviteFriendsActivity target;

    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InviteFriendsActivity target = this.target;
        // Because this.target is cleared first, a second unbind fails here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeIv = null;
        target.topLayout = null;
        target.backLayout = null;
    }
}
