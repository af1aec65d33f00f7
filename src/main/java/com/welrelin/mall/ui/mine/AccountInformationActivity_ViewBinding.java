/*
 * Binds the views of an account information screen into fields of an AccountInformationActivity
 * and sends clicks on six row layouts and a header area to the activity's single onViewClicked
 * handler. The constructor finds each view by id under the source view, casts it and stores it on
 * the target. Each clickable view is also kept in a private field here, so that unbind can remove
 * its listener. Calls must come in the order construct, then unbind once; a second unbind throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.RoundImageView;

public class AccountInformationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks the bindings as cleared, which unbind checks on entry.
   */
  private AccountInformationActivity target;

  /**
   * These seven views keep their click listeners. They are stored here so unbind can reach them
   * after the target's fields are nulled, and headerLayoutView has no matching field on the target
   * at all.
   */
  private View nickNameLayoutView;
  private View verificationLayoutView;
  private View loginPasswordLayoutView;
  private View tradePasswordLayoutView;
  private View shippingAddressLayoutView;
  private View paymentAndCollectionLayoutView;
  private View headerLayoutView;

  /**
   * Butterknife's findRequiredView throws if an id is not found under source, and
   * findRequiredViewAsType also throws if the view is not of the given class. So the layout must
   * contain every id below or binding fails at once.
   */
  public AccountInformationActivity_ViewBinding(AccountInformationActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, so the same instance is cast into the target
    // field, remembered here and given a listener.
    View view;
    target.headPortraitIv = Utils.findRequiredViewAsType(source, R.id.head_portrait_iv, "field 'headPortraitIv'", RoundImageView.class);
    target.ibNicknameRight = Utils.findRequiredViewAsType(source, R.id.ib_nickname_right, "field 'ibNicknameRight'", ImageView.class);
    target.nicknameTitleTv = Utils.findRequiredViewAsType(source, R.id.nickname_title_tv, "field 'nicknameTitleTv'", TextView.class);
    // The description names both the field and the method, so an error about a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.nick_name_layout, "field 'nickNameLayout' and method 'onViewClicked'");
    target.nickNameLayout = Utils.castView(view, R.id.nick_name_layout, "field 'nickNameLayout'", RelativeLayout.class);
    nickNameLayoutView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives while an earlier one is
    // still pending, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share this handler, so the activity must tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.rightPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.right_phone_number_tv, "field 'rightPhoneNumberTv'", TextView.class);
    target.ibVerificationRight = Utils.findRequiredViewAsType(source, R.id.ib_Verification_right, "field 'ibVerificationRight'", ImageView.class);
    target.verificationTv = Utils.findRequiredViewAsType(source, R.id.verification_tv, "field 'verificationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_verification, "field 'layoutVerification' and method 'onViewClicked'");
    target.layoutVerification = Utils.castView(view, R.id.layout_verification, "field 'layoutVerification'", RelativeLayout.class);
    verificationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_password, "field 'layoutLoginPassword' and method 'onViewClicked'");
    target.layoutLoginPassword = Utils.castView(view, R.id.layout_login_password, "field 'layoutLoginPassword'", RelativeLayout.class);
    loginPasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ibTradePasswordRight = Utils.findRequiredViewAsType(source, R.id.ib_trade_password_right, "field 'ibTradePasswordRight'", ImageView.class);
    target.tradePasswordTv = Utils.findRequiredViewAsType(source, R.id.trade_password_tv, "field 'tradePasswordTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_trade_password, "field 'layoutTradePassword' and method 'onViewClicked'");
    target.layoutTradePassword = Utils.castView(view, R.id.layout_trade_password, "field 'layoutTradePassword'", RelativeLayout.class);
    tradePasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ibShippingAddressRight = Utils.findRequiredViewAsType(source, R.id.ib_shipping_address_right, "field 'ibShippingAddressRight'", ImageView.class);
    target.shippingAddressTv = Utils.findRequiredViewAsType(source, R.id.shipping_address_tv, "field 'shippingAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_shipping_address, "field 'layoutShippingAddress' and method 'onViewClicked'");
    target.layoutShippingAddress = Utils.castView(view, R.id.layout_shipping_address, "field 'layoutShippingAddress'", RelativeLayout.class);
    shippingAddressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ibPaymentAndCollectionRight = Utils.findRequiredViewAsType(source, R.id.ib_payment_and_collection_right, "field 'ibPaymentAndCollectionRight'", ImageView.class);
    target.paymentAndCollectionTv = Utils.findRequiredViewAsType(source, R.id.payment_and_collection_tv, "field 'paymentAndCollectionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_payment_and_collection, "field 'layoutPaymentAndCollection' and method 'onViewClicked'");
    target.layoutPaymentAndCollection = Utils.castView(view, R.id.layout_payment_and_collection, "field 'layoutPaymentAndCollection'", RelativeLayout.class);
    paymentAndCollectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // header_layout is bound only for its click, and no target field receives it, so this private
    // field is its only reference.
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'onViewClicked'");
    headerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and then cleared before any other work, so a repeated call finds null
    // and throws instead of nulling fields twice.
    AccountInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views once the screen is done
    // with them.
    target.headPortraitIv = null;
    target.ibNicknameRight = null;
    target.nicknameTitleTv = null;
    target.nickNameLayout = null;
    target.itemTitle = null;
    target.rightPhoneNumberTv = null;
    target.ibVerificationRight = null;
    target.verificationTv = null;
    target.layoutVerification = null;
    target.layoutLoginPassword = null;
    target.ibTradePasswordRight = null;
    target.tradePasswordTv = null;
    target.layoutTradePassword = null;
    target.ibShippingAddressRight = null;
    target.shippingAddressTv = null;
    target.layoutShippingAddress = null;
    target.ibPaymentAndCollectionRight = null;
    target.paymentAndCollectionTv = null;
    target.layoutPaymentAndCollection = null;

    // Each anonymous listener captures target. Removing it breaks the link from the views back to
    // the activity, and only after that is the stored view itself dropped.
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    verificationLayoutView.setOnClickListener(null);
    verificationLayoutView = null;
    loginPasswordLayoutView.setOnClickListener(null);
    loginPasswordLayoutView = null;
    tradePasswordLayoutView.setOnClickListener(null);
    tradePasswordLayoutView = null;
    shippingAddressLayoutView.setOnClickListener(null);
    shippingAddressLayoutView = null;
    paymentAndCollectionLayoutView.setOnClickListener(null);
    paymentAndCollectionLayoutView = null;
    // The header is cleared last in the same way, even though the target never had a field for it.
    headerLayoutView.setOnClickListener(null);
    headerLayoutView = null;
  }
}
