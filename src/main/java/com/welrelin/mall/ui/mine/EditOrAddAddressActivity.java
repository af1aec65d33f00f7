/*
 * Form for creating a delivery address or editing an existing one. The intent's "type" extra picks
 * the mode. A value of 1 means edit, and the "data" extra then fills the name, phone, address and
 * default toggle; any other value leaves the form blank. Submit checks the three text fields in
 * order and posts them to address/saveOrUpdate. On success it posts an event on the default
 * EventBus, sets RESULT_OK and finishes.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.AddressListModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditOrAddAddressActivity extends BaseActivity {
    @BindView(R.id.input_name)
    ClearEditText inputName;
    @BindView(R.id.input_phone_number)
    ClearEditText inputPhoneNumber;
    @BindView(R.id.input_address)
    ClearEditText inputAddress;
    @BindView(R.id.check_coupon_tb)
    ToggleButton checkCouponTb;

    /**
     * Set to -1 when the extra is missing. Only the value 1 changes behaviour, both when the form
     * is filled and when the request is built.
     */
    private int addressType;
    /**
     * Set only in edit mode; its id is sent with the save request.
     */
    private AddressListModel.DataBean addressData;

    @Override
    protected void initView() {
        setTitle("添加/编辑地址");

        WindowSoftModeAdjustResizeExecutor.assistActivity(EditOrAddAddressActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            addressType = intent.getIntExtra("type", -1);

            if (addressType == 1) {
                // In edit mode the "data" extra is required, because the getters below are called
                // on it directly.
                addressData = (AddressListModel.DataBean) intent.getSerializableExtra("data");
                inputName.setText(addressData.getName());
                inputPhoneNumber.setText(addressData.getPhone());
                inputAddress.setText(addressData.getAddressDetail());
                // The toggle is only ever turned on here, so a non-default or new address keeps
                // the toggle's state from the layout.
                if (addressData.getIsDefault() == 1)
                    checkCouponTb.setChecked(true);
            }
        } else {
            finish();
        }
    }

    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        // Fields are checked in the order name, phone, address. The first empty one shows its
        // prompt and returns before any dialog or request starts.
        String name = inputName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请输入姓名");
            return;
        }

        String phoneNumber = inputPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.showToast("请输入手机号码");
            return;
        }
        String address = inputAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastHelper.showToast("请输入地址");
            return;
        }

        DialogUtil.createLoadingDialog(EditOrAddAddressActivity.this, null);
        Map<String, Object> map = new HashMap<>();
        // The id is added only in edit mode, so a new address is sent without one.
        if (addressType == 1)
            map.put("id", addressData.getId());
        map.put("name", name);
        map.put("phone", phoneNumber);
        map.put("addressDetail", address);
        // The toggle is sent as the integer 1 or 0, matching the getIsDefault() == 1 test used
        // when the data is read back.
        map.put("isDefault", checkCouponTb.isChecked() ? 1 : 0);

        JsonRequest<SimpleModel> request = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof SimpleModel) {
                    SimpleModel model = (SimpleModel) result;
                    DialogUtil.closeLoadingDialog(EditOrAddAddressActivity.this);
                    if (model.getCode() == 0) {
                        ToastHelper.showToast((String) model.getData());
                        SystemClock.sleep(500);
                        // The event carries BaseEventBusHelper.EVENT_tradepassword. It is posted
                        // before finish, so subscribers are told of the save while this screen
                        // still exists.
                        EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_tradepassword));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.showToast(model.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // A failure closes the dialog and keeps the form filled, so the user can submit
                // again.
                DialogUtil.closeLoadingDialog(EditOrAddAddressActivity.this);
                ToastHelper.showToast(message);
            }
        });
        request.postJson(UrlPathHelper.getLocalhost() + "address/saveOrUpdate", true, GsonUtil.createJson(map), SimpleModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_or_add_address;
    }

}
