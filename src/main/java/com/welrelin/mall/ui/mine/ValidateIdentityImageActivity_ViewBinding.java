/*
 * Binds the activity's three image views by ID and wires four click targets, each of which
 * forwards to onViewClicked through a DebouncingOnClickListener. The constructor fills the
 * activity's fields and keeps each clickable view, so that unbind can later remove its listener.
 * unbind clears the image fields and listeners, and because it nulls target on the first call, a
 * second call throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class ValidateIdentityImageActivity_ViewBinding implements Unbinder {
    private ValidateIdentityImageActivity target;

    /**
     * These references are kept only so unbind can detach their listeners.
     */
    private View handHeldDocumentsLayout;
    private View documentFrontLayout;
    private View documentBackLayout;
    private View loginBtn;

    public ValidateIdentityImageActivity_ViewBinding(final ValidateIdentityImageActivity target, View source) {
        this.target = target;

        View view;
        // A required view that is missing from the layout fails here, with the quoted description
        // naming the field or method.
        target.handHeldDocumentsIv = Utils.findRequiredViewAsType(source, R.id.hand_held_documents_iv, "field 'handHeldDocumentsIv'", ImageView.class);
        target.documentFrontIv = Utils.findRequiredViewAsType(source, R.id.document_front_iv, "field 'documentFrontIv'", ImageView.class);
        target.documentBackIv = Utils.findRequiredViewAsType(source, R.id.document_back_iv, "field 'documentBackIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hand_held_documents_layout, "method 'onViewClicked'");
        handHeldDocumentsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.document_front_layout, "method 'onViewClicked'");
        documentFrontLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.document_back_layout, "method 'onViewClicked'");
        documentBackLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
        loginBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ValidateIdentityImageActivity target = this.target;
        // target is null after the first unbind, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.handHeldDocumentsIv = null;
        target.documentFrontIv = null;
        target.documentBackIv = null;

        handHeldDocumentsLayout.setOnClickListener(null);
        handHeldDocumentsLayout = null;
        documentFrontLayout.setOnClickListener(null);
        documentFrontLayout = null;
        documentBackLayout.setOnClickListener(null);
        documentBackLayout = null;
        loginBtn.setOnClickListener(null);
        loginBtn = null;
    }
}
