/*
 * Binds MyTeamActivity's eleven text fields to views in a given root and sends clicks on the two
 * copy views to onViewClicked through debouncing listeners. Lookups throw if an id is missing from
 * the layout. The copy views are held only here, so unbind can clear their listeners after nulling
 * the activity's fields, and a second unbind throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MyTeamActivity target;

  /**
   * Kept only so that unbind can remove its listener.
   */
  private View copyDownView;

  private View copyInvitationCodeView;

  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description that is used in the error if the view is missing or is not
    // a TextView.
    target.directRecommendationTv = Utils.findRequiredViewAsType(source, R.id.direct_recommendation_tv, "field 'directRecommendationTv'", TextView.class);
    target.indirectRecommendationTv = Utils.findRequiredViewAsType(source, R.id.indirect_recommendation_tv, "field 'indirectRecommendationTv'", TextView.class);
    target.myLevelTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv, "field 'myLevelTv'", TextView.class);
    target.directAwardTv = Utils.findRequiredViewAsType(source, R.id.direct_award_tv, "field 'directAwardTv'", TextView.class);
    target.pushPrizeTv = Utils.findRequiredViewAsType(source, R.id.push_prize_tv, "field 'pushPrizeTv'", TextView.class);
    target.counselingAwardTv = Utils.findRequiredViewAsType(source, R.id.counseling_award_tv, "field 'counselingAwardTv'", TextView.class);
    target.performanceAwardTv = Utils.findRequiredViewAsType(source, R.id.performance_award_tv, "field 'performanceAwardTv'", TextView.class);
    target.managementAwardTv = Utils.findRequiredViewAsType(source, R.id.management_award_tv, "field 'managementAwardTv'", TextView.class);
    target.allAwardTv = Utils.findRequiredViewAsType(source, R.id.all_award_tv, "field 'allAwardTv'", TextView.class);
    target.downloadLinkTv = Utils.findRequiredViewAsType(source, R.id.download_link_tv, "field 'downloadLinkTv'", TextView.class);
    target.invitationCodeTv = Utils.findRequiredViewAsType(source, R.id.invitation_code_tv, "field 'invitationCodeTv'", TextView.class);
    // Neither copy view is an activity field, so each is found without a cast and bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.copy_down_tv, "method 'onViewClicked'");
    copyDownView = view;
    // The debouncing wrapper drops clicks that arrive in quick succession after one it has passed
    // on, so a double tap triggers one copy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_invitation_code_tv, "method 'onViewClicked'");
    copyInvitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyTeamActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directRecommendationTv = null;
    target.indirectRecommendationTv = null;
    target.myLevelTv = null;
    target.directAwardTv = null;
    target.pushPrizeTv = null;
    target.counselingAwardTv = null;
    target.performanceAwardTv = null;
    target.managementAwardTv = null;
    target.allAwardTv = null;
    target.downloadLinkTv = null;
    target.invitationCodeTv = null;

    // Removing the listeners frees the anonymous listeners that capture the activity.
    copyDownView.setOnClickListener(null);
    copyDownView = null;
    copyInvitationCodeView.setOnClickListener(null);
    copyInvitationCodeView = null;
  }
}
