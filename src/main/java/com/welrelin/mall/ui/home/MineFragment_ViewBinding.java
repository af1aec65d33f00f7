/*
 * Binds MineFragment's views from the inflated layout and routes ten clickable rows to its
 * onViewClicked, keeping a reference to each clicked view so that unbind can detach its listener.
 * Five views are plain field assignments, two rows are both fields and click targets, and the
 * other eight click targets have no field. unbind may run only once: it nulls the fragment's
 * fields, removes every click listener and then lets the base binding clean up.
 */
package com.welrelin.mall.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ItemCheck;
import com.welrelin.mall.base.customControl.RoundImageView;

/**
 * 功能描述：自动生成代码
 */
public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MineFragment target;

    /**
     * Holds one reference per click target only so unbind can clear its listener, since eight of
     * these rows have no field on the fragment.
     */
    private View headerLayoutView;
    private View myCertificateLayoutView;
    private View wholesaleVolumeLayoutView;
    private View myPurseLayoutView;
    private View inviteFriendsLayoutView;
    private View systemNotificationLayoutView;
    private View aboutUsLayoutView;
    private View helpCenterLayoutView;
    private View signOutLayoutView;
    private View myTeamLayoutView;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted name if the id is missing or the view has a different
        // class.
        target.ivDefaultSmallLogo = Utils.findRequiredViewAsType(source, R.id.iv_default_small_logo, "field 'ivDefaultSmallLogo'", RoundImageView.class);
        target.gradeTv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'gradeTv'", TextView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phone_number_tv, "field 'phoneNumberTv'", TextView.class);
        target.perfectTv = Utils.findRequiredViewAsType(source, R.id.perfect_tv, "field 'perfectTv'", TextView.class);

        View view;
        // findRequiredView and castView are separate steps here because the same view is stored in
        // a field and also given a listener.
        view = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout' and method 'onViewClicked'");
        target.headerLayout = Utils.castView(view, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
        headerLayoutView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks and passes the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.my_certificate_layout, "field 'my_certificate_layout' and method 'onViewClicked'");
        target.my_certificate_layout = Utils.castView(view, R.id.my_certificate_layout, "field 'my_certificate_layout'", ItemCheck.class);
        myCertificateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Rows with no field need only the lookup and the listener; the quoted text names the
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.wholesale_volume_layout, "method 'onViewClicked'");
        wholesaleVolumeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.my_purse_layout, "method 'onViewClicked'");
        myPurseLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.invite_friends_layout, "method 'onViewClicked'");
        inviteFriendsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.system_notification_layout, "method 'onViewClicked'");
        systemNotificationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onViewClicked'");
        aboutUsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.help_center_layout, "method 'onViewClicked'");
        helpCenterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The sign-out row is bound by id ll_sign_out, which matches the first case in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_sign_out, "method 'onViewClicked'");
        signOutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.my_team_layout, "method 'onViewClicked'");
        myTeamLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDefaultSmallLogo = null;
        target.gradeTv = null;
        target.nickNameTv = null;
        target.phoneNumberTv = null;
        target.perfectTv = null;
        target.headerLayout = null;
        target.my_certificate_layout = null;

        // Each listener captures the fragment as target, so it is removed before the reference is
        // dropped so that the views no longer point back to the fragment.
        headerLayoutView.setOnClickListener(null);
        headerLayoutView = null;

        myCertificateLayoutView.setOnClickListener(null);
        myCertificateLayoutView = null;

        wholesaleVolumeLayoutView.setOnClickListener(null);
        wholesaleVolumeLayoutView = null;

        myPurseLayoutView.setOnClickListener(null);
        myPurseLayoutView = null;

        inviteFriendsLayoutView.setOnClickListener(null);
        inviteFriendsLayoutView = null;

        systemNotificationLayoutView.setOnClickListener(null);
        systemNotificationLayoutView = null;

        aboutUsLayoutView.setOnClickListener(null);
        aboutUsLayoutView = null;

        helpCenterLayoutView.setOnClickListener(null);
        helpCenterLayoutView = null;

        signOutLayoutView.setOnClickListener(null);
        signOutLayoutView = null;

        myTeamLayoutView.setOnClickListener(null);
        myTeamLayoutView = null;
        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }

}
