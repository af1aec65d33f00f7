/*
 * Binds the nickname screen's single edit field. The constructor finds the required view by id in
 * source and assigns it to the target. unbind nulls both that field and the stored target, and
 * throws if it is called a second time.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class ModifyNicknameActivity_ViewBinding implements Unbinder {
    private ModifyNicknameActivity target;

    public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target, View source) {
        this.target = target;

        target.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et, "field 'mNickNameEt'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        ModifyNicknameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNickNameEt = null;
    }
}
