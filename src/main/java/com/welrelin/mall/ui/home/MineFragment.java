/*
 * Shows the signed-in user's profile summary and a menu of account pages, reading the profile from
 * the static MainActivity.profileData, which fetchProfile also replaces. The wholesale, purse,
 * invitation, certificate and team items open directly only when authStatus is 3. Otherwise
 * startActivityIfAuthorized records the choice in jumpPending and pendingJumpType, shows a loading
 * dialog and refetches the profile. updateUserInfo then either opens the recorded page or prompts
 * for identity validation or a trade password. Sign-out asks for confirmation, calls the logout
 * endpoint and posts EVENT_LOGOUT on success, while EventBus events and results for codes 258 and
 * 257 refresh the avatar, nickname or whole profile.
 */
package com.welrelin.mall.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ItemCheck;
import com.welrelin.mall.base.customControl.RoundImageView;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.base.model.ProfileModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.mine.AboutUsActivity;
import com.welrelin.mall.ui.mine.AccountInformationActivity;
import com.welrelin.mall.ui.mine.HelpCenterActivity;
import com.welrelin.mall.ui.mine.InviteFriendsActivity;
import com.welrelin.mall.ui.mine.ModifyPasswordActivity;
import com.welrelin.mall.ui.mine.MyCertificateActivity;
import com.welrelin.mall.ui.mine.MyPurseActivity;
import com.welrelin.mall.ui.mine.MyTeamActivity;
import com.welrelin.mall.ui.mine.SystemNotificationActivity;
import com.welrelin.mall.ui.mine.ValidateIdentityActivity;
import com.welrelin.mall.ui.mine.WholesaleVolumeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：我的
 */
public class MineFragment extends BaseFragment {
    //当前用户未完成认证，点完菜单项直接跳转
    private boolean jumpPending = false;
    /**
     * Records which gated page to open once authentication succeeds, with -1 meaning none;
     * startActivityIfAuthorized sets it together with jumpPending, and updateUserInfo resets it to
     * -1 only after opening that page.
     */
    private int pendingJumpType = -1; // 1=批发量 2=我的钱包 3=邀请好友 4=我的证书 5=我的团队

    @BindView(R.id.header_layout) LinearLayout headerLayout;
    @BindView(R.id.iv_default_small_logo)
    RoundImageView ivDefaultSmallLogo;
    @BindView(R.id.grade_tv) TextView gradeTv;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.phone_number_tv)
    TextView phoneNumberTv;
    @BindView(R.id.perfect_tv) TextView perfectTv;
    /**
     * initWidget makes this row visible only when tokenType is 1, and nothing here hides it again.
     */
    @BindView(R.id.my_certificate_layout)
    ItemCheck my_certificate_layout;


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initWidget() {
        //标志为1时显示我的证书
        if (ATCMallApplication.tokenType ==1){
            // Any other tokenType leaves the row at the visibility the layout gives it.
            my_certificate_layout.setVisibility(View.VISIBLE);
        }
        //确保资料已载入，用于认证校验
        if (MainActivity.profileData == null) {
            // With no cached profile, fetch it first; updateUserInfo runs from the reply, so the
            // header stays as laid out until the reply arrives.
            fetchProfile();
        } else {
            // Reuses the profile MainActivity already holds rather than sending a new request.
            updateUserInfo();
        }
    }

    @OnClick({R.id.ll_sign_out, R.id.header_layout, R.id.wholesale_volume_layout, R.id.my_purse_layout, R.id.invite_friends_layout,
            R.id.about_us_layout, R.id.my_certificate_layout, R.id.system_notification_layout, R.id.help_center_layout, R.id.my_team_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_out:
                // The logout request is sent only from the OK button's listener; cancel just
                // closes the dialog.
                DialogUtil.createDefaultDialog(getContext(),
                        getString(R.string.sign_out),
                        getString(R.string.login_out_message),
                        getString(R.string.ok), new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                //请求登出
                                new JsonRequest<>(new JsonRequestCallBack() {
                                    @Override
                                    public void showResult(Object result, String taskId) {
                                        // The dialog is dismissed on every reply, before the
                                        // result type is checked.
                                        dialog.dismiss();
                                        if (result instanceof BaseModel) {
                                            BaseModel baseModel = (BaseModel) result;
                                            // The server message is shown for success and failure
                                            // codes alike.
                                            ToastHelper.showToast(baseModel.getMsg());
                                            // Code 0 posts EVENT_LOGOUT on the default EventBus
                                            // and does nothing else here, leaving the sign-out
                                            // handling to subscribers of that event.
                                            if (baseModel.getCode() == 0) {
                                                //登出成功
                                                EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_LOGOUT));
                                            }
                                        }
                                    }

                                    @Override
                                    public void showError(String message, String taskId) {
                                        dialog.dismiss();
                                        ToastHelper.showToast(message);
                                    }
                                }).getJson(UrlPathHelper.getUsers() + "logout", BaseModel.class);
                            }
                        },
                        getString(R.string.cancel), new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.header_layout://个人详情
                // Request code 258 makes onActivityResult reload the avatar when the account page
                // returns RESULT_OK.
                startActivityForResult(new Intent(getContext(), AccountInformationActivity.class), 258);
                break;
            case R.id.wholesale_volume_layout://批发交易
                // The first argument is the pendingJumpType for the page and must match its branch
                // in updateUserInfo; e.g. 1 here reopens WholesaleVolumeActivity after
                // authentication.
                startActivityIfAuthorized(1, WholesaleVolumeActivity.class);
                break;
            case R.id.my_purse_layout://我的钱包
                startActivityIfAuthorized(2, MyPurseActivity.class);
                break;
            case R.id.invite_friends_layout://邀请好友
                startActivityIfAuthorized(3, InviteFriendsActivity.class);
                break;
            case R.id.my_team_layout://我的团队
                startActivityIfAuthorized(5, MyTeamActivity.class);
                break;
            case R.id.system_notification_layout://系统通知
                // Notifications, about and help need no authentication and open directly.
                openActivity(SystemNotificationActivity.class);
                break;
            case R.id.about_us_layout://关于我们
                openActivity(AboutUsActivity.class);
                break;
            case R.id.help_center_layout: //帮助中心
                openActivity(HelpCenterActivity.class);
                break;
            case R.id.my_certificate_layout: //我的证书
                startActivityIfAuthorized(4, MyCertificateActivity.class);
                break;
        }
    }
    private void updateUserInfo() {
        // Any exception while filling the header is printed and swallowed, so the remaining steps
        // of the block are skipped.
        try {
            if (MainActivity.profileData == null) return;
            String nickName = MainActivity.profileData.getNickName();
            if (nickName != null) {
                nickNameTv.setText(nickName);
            }
            phoneNumberTv.setText(Utils.settingphone(MainActivity.profileData.getPhoneNum()));
            if (MainActivity.profileData.getAuthStatus() == 3) {//认证成功
                // The completion hint is hidden only when trade password, address and payment
                // method are all set; otherwise it keeps its current visibility.
                if (MainActivity.profileData.isTradePassword() &&
                        MainActivity.profileData.isSetAddress() &&
                        MainActivity.profileData.isPaymentWay()) {
                    //资料已完善，隐藏提示
                    perfectTv.setVisibility(View.GONE);
                }
                // A recorded menu choice wins over the trade-password prompt, and each branch
                // resets both fields so the jump happens once; e.g. tapping the team row
                // unauthenticated stores 5, and a refetch that returns status 3 opens
                // MyTeamActivity.
                if (jumpPending) {//认证通过后打开之前点击的页面
                    if (pendingJumpType == 1) {
                        openActivity(WholesaleVolumeActivity.class);
                        jumpPending = false;
                        pendingJumpType = -1;
                    } else if (pendingJumpType == 2) {
                        openActivity(MyPurseActivity.class);
                        jumpPending = false;
                        pendingJumpType = -1;
                    } else if (pendingJumpType == 3) {
                        openActivity(InviteFriendsActivity.class);
                        jumpPending = false;
                        pendingJumpType = -1;
                    } else if (pendingJumpType == 4) {
                        openActivity(MyCertificateActivity.class);
                        jumpPending = false;
                        pendingJumpType = -1;
                    } else if (pendingJumpType == 5) {
                        openActivity(MyTeamActivity.class);
                        jumpPending = false;
                        pendingJumpType = -1;
                    }
                } else if (!MainActivity.profileData.isTradePassword()) {
                    // Without a pending jump, an authenticated user who has no trade password is
                    // prompted with dialog type 2 to set one.
                    showConfirmDialog(2, getResources().getString(R.string.trade_cancel_title), getResources().getString(R.string.please_first_transaction_password_for_safety), getString(R.string.immediate_setup));
                }
            } else if (MainActivity.profileData.getAuthStatus() == 1) {
                // Status 1 only shows a toast, and the recorded choice stays set.
                ToastHelper.showToast(R.string.account_identity_inrev);
            } else if (pendingJumpType != -1) {
                // Any other status with a recorded choice asks for identity validation with dialog
                // type 1, and with no recorded choice nothing is shown; both pending fields remain
                // set, so a later refresh that returns status 3 still opens the page.
                showConfirmDialog(1, getResources().getString(R.string.trade_cancel_title), getResources().getString(R.string.please_authenticate_first), getString(R.string.immediate_authentication));
            }
            // Any role other than 2 to 5 keeps this default label.
            String role = "店员";
            if (MainActivity.profileData.getRole() == 2) {
                role = "主管";
            } else if (MainActivity.profileData.getRole() == 3) {
                role = "店长";
            } else if (MainActivity.profileData.getRole() == 4) {
                role = "社区代理";
            } else if (MainActivity.profileData.getRole() == 5) {
                role = "市代理";
            }
            gradeTv.setText(role);
            // Disk caching is turned off, so the avatar is loaded again from its URL instead of
            // from a disk copy.
            Glide.with(getContext()).load(MainActivity.profileData.getAvatar()).placeholder(R.drawable.head_portrait_mine_bg).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivDefaultSmallLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 1 leads to ValidateIdentityActivity and any other value to ModifyPasswordActivity with
     * extra type 1; the cancel button only dismisses.
     */
    private void showConfirmDialog(int type, CharSequence title, CharSequence msg, CharSequence okText) {
        DialogUtil.createDefaultDialog(getContext(), title, msg, okText, new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    openActivity(ValidateIdentityActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ModifyPasswordActivity.class).putExtra("type", 1));
                }
            }
        }, getString(R.string.cancel), new IDialog.OnClickListener() {
            @Override
            public void onClick(final IDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void startActivityIfAuthorized(int jumpType, Class<?> page) {
        // The page opens at once only when a profile is cached and its authStatus is 3; a null
        // profile or any other status goes through a refetch.
        if (MainActivity.profileData != null && MainActivity.profileData.getAuthStatus() == 3) {
            openActivity(page);
        } else {
            // The choice is stored before fetching so that updateUserInfo can act on it, and
            // fetchProfile's callbacks close this loading dialog.
            DialogUtil.createLoadingDialog(getContext(), null);
            jumpPending = true;
            pendingJumpType = jumpType;
            fetchProfile();
        }
    }

    private void fetchProfile() {
        ProfilePresenter.getProfile(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof ProfileModel) {
                    ProfileModel model = (ProfileModel) result;
                    DialogUtil.closeLoadingDialog(getContext());
                    // On code 0 the shared MainActivity.profileData is replaced before
                    // updateUserInfo reads it; other codes only close the loading dialog.
                    if (model.getCode() == 0) {
                        MainActivity.profileData = model.getData();
                        updateUserInfo();
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // On error the pending choice is kept, so the next successful fetch can still open
                // that page.
                DialogUtil.closeLoadingDialog(getContext());
                ToastHelper.showToast(message);
            }
        }, ProfileModel.class);
    }


    private void openActivity(final Class<?> cls) {
        // Uses a plain explicit intent with no extras, targeted through the host activity.
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // A nickname change only rereads the cached profile, while trade-password or
        // account-information changes refetch it, which reruns updateUserInfo and any pending
        // jump.
        if (event.getEvent() == BaseEventBusHelper.EVENT_MODIFYNICKNAME) {//修改昵称
            String nickName = MainActivity.profileData.getNickName();
            if (nickName != null) {
                nickNameTv.setText(nickName);
            }
        } else if (event.getEvent() == BaseEventBusHelper.EVENT_tradepassword || event.getEvent() == BaseEventBusHelper.EVENT_AccountInFormation){
            //交易密码或账户信息变更，刷新资料
            fetchProfile();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment is paused.
        KeyBoardUtils.hiddenKeyboart(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are acted on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 258://刷新头像
                    // Reloads only the avatar from the cached profile after the account page
                    // returns, without refetching other fields.
                    Glide.with(getContext()).load(MainActivity.profileData.getAvatar()).placeholder(R.drawable.head_portrait_mine_bg).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivDefaultSmallLogo);
                    break;
                case 257:
                    // Code 257 refetches the whole profile, which also reruns updateUserInfo.
                    fetchProfile();
                    break;
            }
        }
    }

}
