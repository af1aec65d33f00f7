/*
 * Shows the user's invitation stats and lets them copy the app download link or their referral
 * code. initData starts an asynchronous request to the users invitation endpoint. On a code-0
 * reply it fills the friend counts, level name, six bonus amounts and download link, and keeps the
 * reply in invitationData. The referral code comes instead from the static
 * MainActivity.profileData, which is read when the screen loads and again at each click. A loading
 * dialog opens before each request and is closed on an InvitationModel reply or in the error
 * callback.
 */
package com.welrelin.mall.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.InvitationModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

/**
 * 我的团队
 */
public class MyTeamActivity extends BaseActivity {


    @BindView(R.id.direct_recommendation_tv)
    TextView directRecommendationTv;
    @BindView(R.id.indirect_recommendation_tv)
    TextView indirectRecommendationTv;
    @BindView(R.id.my_level_tv)
    TextView myLevelTv;
    @BindView(R.id.direct_award_tv)
    TextView directAwardTv;
    @BindView(R.id.push_prize_tv)
    TextView pushPrizeTv;
    @BindView(R.id.counseling_award_tv)
    TextView counselingAwardTv;
    @BindView(R.id.performance_award_tv)
    TextView performanceAwardTv;
    @BindView(R.id.management_award_tv)
    TextView managementAwardTv;
    @BindView(R.id.all_award_tv)
    TextView allAwardTv;
    @BindView(R.id.download_link_tv)
    TextView downloadLinkTv;
    @BindView(R.id.invitation_code_tv)
    TextView invitationCodeTv;

    /**
     * Null until a code-0 reply with non-null data arrives; the download-link copy is skipped
     * while it is null.
     */
    private InvitationModel.DataBean invitationData;

    @Override
    protected void initView() {
        setTitle(R.string.invite_friends);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The request runs asynchronously, so the referral code line is set first from the shared
        // profile; if no profile is loaded, the label keeps its layout text.
        loadInvitation();
        if (MainActivity.profileData != null) {
            invitationCodeTv.setText(String.format("邀请码: %s", MainActivity.profileData.getReferralCode()));
        }
    }

    @OnClick({R.id.copy_down_tv, R.id.copy_invitation_code_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_down_tv:
                // Nothing to copy until the invitation data has loaded
                if (invitationData == null) {
                    break;
                }
                ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare URL, not the prefixed text shown in downloadLinkTv.
                cmb.setText(invitationData.getDownloadUrl());
                ToastHelper.showToast(getResources().getString(R.string.copy_success));
                break;
            case R.id.copy_invitation_code_tv:
                // Read at click time, so the copied code follows whatever profile MainActivity
                // holds now; with none, nothing is copied and no toast appears.
                if (MainActivity.profileData == null) {
                    break;
                }
                ClipboardManager cmbc = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmbc.setText(MainActivity.profileData.getReferralCode());
                ToastHelper.showToast(getResources().getString(R.string.copy_success));
                break;
            default:
                break;
        }
    }

    private void loadInvitation() {
        DialogUtil.createLoadingDialog(this, null);
        JsonRequest jsonRequest = new JsonRequest(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // Only an InvitationModel reply is handled; any other result object is ignored.
                if (result instanceof InvitationModel) {
                    InvitationModel invitation = (InvitationModel) result;
                    DialogUtil.closeLoadingDialog(MyTeamActivity.this);
                    // Code 0 means success; any other code shows the server message and leaves the
                    // previous data and labels in place.
                    if (invitation.getCode() == 0) {
                        invitationData = invitation.getData();
                        if (invitationData != null) {
                            // %s prints whatever the getter returns, so a count of 3 becomes "3人"
                            // (3 people).
                            directRecommendationTv.setText(String.format("%s人", invitationData.getFristFriend()));
                            indirectRecommendationTv.setText(String.format("%s人", invitationData.getSecondFriend()));
                            // Roles map 2 to supervisor, 3 to store manager, 4 to regional agent
                            // and 5 to city agent; every other value, such as 1 or 0, keeps the
                            // clerk default. For example, a getRole() of 4 shows "区域代理".
                            String role = "店员";
                            if (invitationData.getRole() == 2) {
                                role = "主管";
                            } else if (invitationData.getRole() == 3) {
                                role = "店长";
                            } else if (invitationData.getRole() == 4) {
                                role = "区域代理";
                            } else if (invitationData.getRole() == 5) {
                                role = "市代理";
                            }
                            myLevelTv.setText(role);

                            // Each bonus gets a yuan sign and a space, so 12.5 shows as "¥ 12.5".
                            directAwardTv.setText(String.format("¥ %s", invitationData.getDirectBonus()));
                            pushPrizeTv.setText(String.format("¥ %s", invitationData.getInDirectBonus()));
                            counselingAwardTv.setText(String.format("¥ %s", invitationData.getCoachBonus()));
                            performanceAwardTv.setText(String.format("¥ %s", invitationData.getAchievementBonus()));
                            managementAwardTv.setText(String.format("¥ %s", invitationData.getAdministrationBonus()));
                            allAwardTv.setText(String.format("¥ %s", invitationData.getAllBonus()));
                            downloadLinkTv.setText(String.format("APP下载: %s", invitationData.getDownloadUrl()));
                        }
                    } else {
                        ToastHelper.showToast(invitation.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(MyTeamActivity.this);
                ToastHelper.showToast(message);
            }
        });
        // Fetches from the users base path plus "invitation", asking JsonRequest for an
        // InvitationModel result.
        jsonRequest.getJson(UrlPathHelper.getUsers() + "invitation", InvitationModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 257 and RESULT_OK reloads the stats; any other result is
        // ignored.
        if (requestCode == 257 && resultCode == RESULT_OK) {
            loadInvitation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }
}
