/*
 * Collects a name and an ID number, checks only that neither is blank after trimming, and passes
 * both to ValidateIdentityImageActivity. When that screen returns RESULT_OK for this request, this
 * activity reports RESULT_OK to its own caller and closes, so success travels back up the chain of
 * screens.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.ui.home.BaseActivity;

public class ValidateIdentityActivity extends BaseActivity {

    @BindView(R.id.id_name_input)
    ClearEditText idNameInput;
    @BindView(R.id.id_number_input)
    ClearEditText idNumberInput;

    @Override
    protected void initView() {
        setTitle("身份证信息");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_validate_identity;
    }


    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        // The input is trimmed, so text made only of spaces counts as empty and shows the prompt.
        String idName = idNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(idName)) {
            ToastHelper.showToast("请输入您的姓名");
            return;
        }
        String idNumber = idNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            ToastHelper.showToast("请输入您的身份证号码");
            return;
        }
        startActivityForResult(new Intent(this, ValidateIdentityImageActivity.class)
                .putExtra("idName", idName).putExtra("idNumber", idNumber), 0x100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code used above together with RESULT_OK closes this screen. A cancel or
        // any other result leaves the user here to edit the inputs.
        if (requestCode == 0x100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
