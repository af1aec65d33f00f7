/*
 * Lets the user edit a nickname and save it to the server. initData fills the field from the
 * launching intent's "nickName" extra. The Save button in the title bar checks the trimmed text,
 * shows a loading dialog and posts the name as JSON to the users "profile" endpoint. On result
 * code 0 it updates the shared profile data, posts an EventBus event, and returns RESULT_OK before
 * finishing. Other codes and network errors only close the dialog and show a toast.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ModifyNicknameActivity extends BaseActivity {

    @BindView(R.id.nick_name_et)
    ClearEditText mNickNameEt;

    @Override
    protected void initView() {
        setTitle(R.string.nickname);

        setRightButton(getString(R.string.save), null, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = mNickNameEt.getText().toString().trim();
                // An empty or whitespace-only name (e.g. "   " trims to "") stops here with a
                // toast, before the loading dialog is opened, so there is nothing to close.
                if (TextUtils.isEmpty(nickName)) {
                    ToastHelper.showToast(R.string.nickname);
                    return;
                }
                DialogUtil.createLoadingDialog(ModifyNicknameActivity.this, null);
                Map<String, Object> map = new HashMap<>();
                map.put("nickName", nickName);
                new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof SimpleModel) {
                            SimpleModel model = (SimpleModel) result;
                            DialogUtil.closeLoadingDialog(ModifyNicknameActivity.this);
                            // Code 0 is success, and the data field is cast to String and shown as
                            // the message. Any other code shows the server's msg and leaves the
                            // screen open for another try.
                            if (model.getCode() == 0) {
                                ToastHelper.showToast((String) model.getData());
                                // The in-memory MainActivity.profileData is updated directly, so
                                // screens that read it see the new name without reloading. The
                                // event lets subscribers refresh their views.
                                MainActivity.profileData.setNickName(nickName);
                                EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_MODIFYNICKNAME));
                                // This blocks the calling thread for 500 ms before the result is
                                // set and the activity finishes.
                                SystemClock.sleep(500);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.showToast(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(ModifyNicknameActivity.this);
                        ToastHelper.showToast(message);
                    }
                }).postJson(UrlPathHelper.getUsers() + "profile", true, GsonUtil.createJson(map), SimpleModel.class);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the extra is missing, getStringExtra returns null and the field starts without text.
        String nickName = getIntent().getStringExtra("nickName");
        mNickNameEt.setText(nickName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground, including when a
        // successful save finishes it.
        KeyBoardUtils.hiddenKeyboart(ModifyNicknameActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }
}
