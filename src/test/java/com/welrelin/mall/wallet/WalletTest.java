/*
 * Robolectric tests of the wallet screens against a local MallServer: balances and ledger, reward
 * transfer, offline and WeChat Pay recharge, withdrawal and its cancellation, recharge and
 * withdrawal order lists and details, and BigDecimalUtils arithmetic. setUp signs in PHONE and
 * keeps that user's server record, so that tests can add ledger lines and wallet orders straight
 * into server state before a screen loads. Screens are reached by taps (openPurse, openFromPurse,
 * clickRow), and AppFlow.next returns the activity each tap starts. Checks read view text, adapter
 * counts and server state after AppFlow.runUntil has waited out the asynchronous loads. rowText
 * binds a detached holder from the adapter, so any row can be read without scrolling.
 */
package com.welrelin.mall.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welrelin.mall.AppFlow;
import com.welrelin.mall.R;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.server.State;
import com.welrelin.mall.tools.BigDecimalUtils;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.mine.BalanceTransferActivity;
import com.welrelin.mall.ui.mine.FreezeBalanceDetailsActivity;
import com.welrelin.mall.ui.mine.MyPurseActivity;
import com.welrelin.mall.ui.mine.MyPurseDetailsActivity;
import com.welrelin.mall.ui.mine.RechargeOrWithdrawalDetailsActivity;
import com.welrelin.mall.ui.mine.RechargeOrWithdrawalMenuActivity;
import com.welrelin.mall.ui.mine.RechargeOrWithdrawalPaymentDetailsActivity;
import com.welrelin.mall.wxapi.WXPayEntryActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: wallet, reward transfer, recharge (offline and WeChat Pay), withdraw, recharge/withdrawal orders. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "13800138000";
    private MallServer server;
    /**
     * The server's record for PHONE; tests add to its records list and read its wallet balance
     * directly.
     */
    private State.User user;

    @Before
    public void setUp() {
        server = AppFlow.server();
        AppFlow.signIn(server, PHONE);
        user = server.state().user(PHONE);
    }

    @After
    public void tearDown() {
        AppFlow.closeAll();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void walletShowsBalancesAndRecordsPageByPageAndFrozenDetails() {
        // Adds lines of -10 to -22, which with the 3 seed lines makes 16; with pages of 5 the list
        // grows 5, 10, 15, 16, and row 0 is the last line added, -22.
        for (int i = 0; i < 13; i++) record(-10 - i);         // 16 ledger lines: pages of 5, 5, 5 and 1
        MyPurseActivity purse = openPurse();
        // Before data arrives the balance shows "0.00", so the test waits for both the first page
        // and the balances.
        assertTrue(AppFlow.runUntil(() -> rows(purse) == 5 && !text(purse, R.id.available_balance_tv).equals("0.00")));
        assertEquals("¥ 10000.00", text(purse, R.id.available_balance_tv));
        assertEquals("¥ 500.00", text(purse, R.id.reward_balance_tv));
        assertEquals("¥ 100.00", text(purse, R.id.freeze_balance_tv));
        // Negative amounts are shown with a leading space, and a line with transType 2 is labelled
        // 提现.
        assertEquals(" -22.00", rowText(purse, 0, R.id.amount_tv));
        assertEquals("提现", rowText(purse, 0, R.id.transaction_type_tv));

        for (int expected : new int[]{10, 15, 16}) {          // each pull-up loads the next page
            loadMore(purse);
            assertTrue(AppFlow.runUntil(() -> rows(purse) == expected));
        }
        // Row 15 is the oldest line, the seed +10000.00 充值 entry.
        assertEquals("+10000.00", rowText(purse, 15, R.id.amount_tv));
        assertEquals("充值", rowText(purse, 15, R.id.transaction_type_tv));
        // A positive distance is a pull-down, which reloads page 1 and shrinks the list back to 5.
        AppFlow.pull(purse.findViewById(R.id.refreshLayout), 300);   // a pull-down starts over at page 1
        assertTrue(AppFlow.runUntil(() -> rows(purse) == 5));

        // The frozen 100.00 is shown as all health protection fund and 0.00 balance withdrawal.
        purse.findViewById(R.id.freeze_balance_layout).performClick();
        Activity frozen = AppFlow.next(purse);
        assertTrue(frozen instanceof FreezeBalanceDetailsActivity);
        assertEquals("¥ 100.00", text(frozen, R.id.freeze_balance_tv));
        assertEquals("¥ 100.00", text(frozen, R.id.health_protection_fund_tv));
        assertEquals("¥ 0.00", text(frozen, R.id.balance_withdrawal_tv));
    }

    @Test
    public void rewardTransferMovesRewardToBalanceLessItsFee() {
        MyPurseActivity purse = openPurse();
        AppFlow.runUntil(() -> text(purse, R.id.reward_balance_tv).equals("¥ 500.00"));
        purse.findViewById(R.id.reward_balance_layout).performClick();
        Activity transfer = AppFlow.next(purse);
        assertTrue(transfer instanceof BalanceTransferActivity);
        assertTrue(AppFlow.runUntil(() -> text(transfer, R.id.quantity_available_tv).equals("可用 500.00 CNY")));
        assertEquals("手续费  3%", text(transfer, R.id.handling_fee_tv));

        ((EditText) transfer.findViewById(R.id.number_of_transfers_et)).setText("100");
        transfer.findViewById(R.id.transfer_btn).performClick();
        assertTrue(AppFlow.runUntil(transfer::isFinishing));
        assertEquals("划转成功", ShadowToast.getTextOfLatestToast());

        // A new purse screen is opened to read the updated state; it should show the 3 seed lines
        // plus the +97.00 transfer line on top, 4 rows.
        MyPurseActivity again = AppFlow.open(MyPurseActivity.class, new Intent());
        assertTrue(AppFlow.runUntil(() -> rows(again) == 4 && !text(again, R.id.available_balance_tv).equals("0.00")));
        assertEquals("¥ 10097.00", text(again, R.id.available_balance_tv));
        assertEquals("¥ 400.00", text(again, R.id.reward_balance_tv));
        assertEquals("奖励余额转入可用余额", rowText(again, 0, R.id.transaction_type_tv));
        assertEquals("+97.00", rowText(again, 0, R.id.amount_tv));
    }

    @Test
    public void offlineRechargeIsUnpaidThenProofMarksItConfirmingThenBackOfficeCredits() throws IOException {
        MyPurseActivity purse = openPurse();
        Activity recharge = openFromPurse(purse, R.id.recharge_tv);
        // The recharge screen loads the user's receiving account asynchronously; the wait also
        // ensures the amount grid is ready.
        assertTrue(AppFlow.runUntil(() -> text(recharge, R.id.bank_name_tv).equals("支付宝号: zhangsan@alipay.example")));
        GridView amounts = recharge.findViewById(R.id.gridView);
        // getView builds the grid cell for position 1 (700元) so that performItemClick has a view
        // to pass.
        amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);   // 700元
        // Confirming creates a wallet order with orderStatus 1 (未付款) on pay way 201 and opens the
        // recharge order list.
        recharge.findViewById(R.id.sure_btn).performClick();

        Activity orders = AppFlow.next(recharge);
        assertEquals("充值订单", AppFlow.toolbarTitle(orders));
        assertTrue(AppFlow.runUntil(() -> rows(orders) == 1));
        State.WalletOrder order = server.state().walletOrders.get(0);
        assertEquals(1, order.orderStatus);
        assertEquals(201, order.payWay.id);
        assertEquals("未付款", rowText(orders, 0, R.id.status_tv));
        assertEquals("700.00", rowText(orders, 0, R.id.pre_charge_amount_price_tv));

        // Tapping an unpaid row opens the payment details, which show the receiving account that
        // the payment goes to.
        Activity pay = clickRow(orders, 0);
        assertTrue(pay instanceof RechargeOrWithdrawalPaymentDetailsActivity);
        assertTrue(AppFlow.runUntil(() -> text(pay, R.id.billing_message_number_tv).equals("支付宝号: pay@mall.example")));
        assertEquals("姓 名: 示例商贸有限公司", text(pay, R.id.billing_message_name_tv));
        assertEquals("700.00", text(pay, R.id.pre_charge_amount_price_tv));

        // 标记为已付款 → 确定 → (storage permission, granted by the user) → gallery → uCrop → upload → status 2
        pay.findViewById(R.id.mark_as_paid_tv).performClick();
        // The first 确定 only asks for WRITE_EXTERNAL_STORAGE; after the grant the same tap and 确定
        // start the gallery picker.
        clickDialogButton(pay, "确定");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pay).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.settle();
        pay.findViewById(R.id.mark_as_paid_tv).performClick();
        clickDialogButton(pay, "确定");
        Uri proof = Uri.fromFile(jpeg());
        ShadowActivity.IntentForResult gallery = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery result hands over the proof image, the app then starts uCrop with
        // REQUEST_CROP, and the crop result leads to the upload. After that the screen finishes
        // with the order at orderStatus 2 and a certificate path under /files/upload/.
        shadowOf(pay).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(proof));
        ShadowActivity.IntentForResult crop = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(pay).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, proof));
        assertTrue(AppFlow.runUntil(pay::isFinishing));
        assertEquals(2, order.orderStatus);
        assertTrue(order.certificate.contains("/files/upload/"));

        // Handing the result back to the order list makes it reload, and the row changes from 未付款
        // to 确认中.
        shadowOf(orders).receiveResult(pay.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AppFlow.runUntil(() -> "确认中".equals(rowText(orders, 0, R.id.status_tv))));

        // The server's confirmation credits the 700: 10000 + 700 = 10700.00.
        server.confirmWalletOrder(order.id);
        MyPurseActivity after = AppFlow.open(MyPurseActivity.class, new Intent());
        assertTrue(AppFlow.runUntil(() -> text(after, R.id.available_balance_tv).equals("¥ 10700.00")));
    }

    @Test
    public void wechatRechargeGoesToTheSdkAndCreditsOnlyWhenWeChatHasPaid() {
        // Without an installed WeChat package carrying the pay entry metadata, the SDK would not
        // start the pay intent.
        installWeChat();
        MyPurseActivity purse = openPurse();
        Activity recharge = openFromPurse(purse, R.id.recharge_tv);
        AppFlow.runUntil(() -> text(recharge, R.id.bank_name_tv).length() > 0);
        recharge.findViewById(R.id.wechat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();                           // ButterKnife takes one tap per idle
        recharge.findViewById(R.id.sure_btn).performClick();             // 2200元, preselected

        Intent[] toWeChat = new Intent[1];
        // A one-element array lets the lambda store the intent it polls for, because captured
        // locals must be effectively final.
        assertTrue(AppFlow.runUntil(() -> (toWeChat[0] = shadowOf(recharge).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        PayReq req = new PayReq();
        // Rebuilds the PayReq from the intent's extras; its prepayId and extData must match the
        // server order's prepayId and orderNum.
        req.fromBundle(toWeChat[0].getExtras());
        State.WalletOrder order = server.state().walletOrders.get(0);
        assertEquals(order.prepayId, req.prepayId);
        assertEquals(order.orderNum, req.extData);
        assertEquals("YOUR_WECHAT_PARTNER_ID", req.partnerId);

        // WeChat says paid, but its notice has not reached the server: nothing is credited
        AppFlow.open(WXPayEntryActivity.class, fromWeChat(req));
        // WeChat reporting success is not enough: the app checks with the server, and until the
        // server has a paid notice the recharge stays open and the balance stays 10000.00.
        assertTrue(AppFlow.runUntil(() -> "暂未收到微信支付结果，请稍后在充值记录中查看".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(recharge.isFinishing());
        assertEquals(new BigDecimal("10000.00"), user.wallet.balance);

        server.markWechatPaid(order.orderNum);
        // After markWechatPaid the same response finishes the recharge with RESULT_OK; passing
        // that result to the purse reloads it, 10000 + 2200 = 12200.00.
        AppFlow.open(WXPayEntryActivity.class, fromWeChat(req));
        assertTrue(AppFlow.runUntil(recharge::isFinishing));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        shadowOf(purse).receiveResult(new Intent(purse, recharge.getClass()), Activity.RESULT_OK, null);
        assertTrue(AppFlow.runUntil(() -> text(purse, R.id.available_balance_tv).equals("¥ 12200.00")));
    }

    @Test
    public void withdrawLowersTheBalanceAndCancellingPutsItBack() {
        MyPurseActivity purse = openPurse();
        AppFlow.runUntil(() -> text(purse, R.id.available_balance_tv).equals("¥ 10000.00"));
        Activity withdraw = openFromPurse(purse, R.id.withdraw_tv);
        // The withdrawal screen shows a 5% fee label; the 1000 withdrawn below moves from
        // available to frozen without any fee deducted from the balance.
        assertEquals("手续费       5%", text(withdraw, R.id.handling_fee_tv));
        assertTrue(AppFlow.runUntil(() -> text(withdraw, R.id.bank_name_tv).equals("支付宝号: zhangsan@alipay.example")));
        ((EditText) withdraw.findViewById(R.id.amount_input)).setText("1000");
        withdraw.findViewById(R.id.sure_btn).performClick();

        Activity orders = AppFlow.next(withdraw);
        assertEquals("提现订单", AppFlow.toolbarTitle(orders));
        assertTrue(AppFlow.runUntil(() -> rows(orders) == 1));
        assertEquals("提现", rowText(orders, 0, R.id.tran_type_tv));
        assertEquals("确认中", rowText(orders, 0, R.id.status_tv));
        // 10000 − 1000 = 9000.00 available, 100 + 1000 = 1100.00 frozen, and a " -1000.00" 支付宝提现
        // line on top of the ledger.
        MyPurseActivity lowered = AppFlow.open(MyPurseActivity.class, new Intent());
        assertTrue(AppFlow.runUntil(() -> text(lowered, R.id.available_balance_tv).equals("¥ 9000.00")));
        assertEquals("¥ 1100.00", text(lowered, R.id.freeze_balance_tv));
        assertTrue(AppFlow.runUntil(() -> " -1000.00".equals(rowText(lowered, 0, R.id.amount_tv))));
        assertEquals("支付宝提现", rowText(lowered, 0, R.id.transaction_type_tv));

        Activity details = clickRow(orders, 0);
        assertTrue(AppFlow.runUntil(() -> text(details, R.id.status_tv).equals("确认中")));
        // Cancelling a withdrawal still in 确认中 reverses it: 10000.00 available, 100.00 frozen
        // again, and a +1000.00 ledger line.
        details.findViewById(R.id.cancel_order_btn).performClick();
        assertTrue(AppFlow.runUntil(details::isFinishing));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        MyPurseActivity restored = AppFlow.open(MyPurseActivity.class, new Intent());
        assertTrue(AppFlow.runUntil(() -> text(restored, R.id.available_balance_tv).equals("¥ 10000.00")));
        assertEquals("¥ 100.00", text(restored, R.id.freeze_balance_tv));
        assertTrue(AppFlow.runUntil(() -> "+1000.00".equals(rowText(restored, 0, R.id.amount_tv))));
    }

    @Test
    public void ordersOpenTheirDetailsByStatus() {
        // Seeds a completed recharge (status 3, pay way 202) and a rejected withdrawal (status 6,
        // pay way 201) whose remark gives the reason.
        order(1, 3, 202, "1500");
        State.WalletOrder withdrawal = order(2, 6, 201, "800");
        withdrawal.remark = "收款账户有误";

        // The "type" extra picks the list: 1 for recharge orders, 2 for withdrawal orders.
        Activity rechargeOrders = AppFlow.open(RechargeOrWithdrawalMenuActivity.class, new Intent().putExtra("type", 1));
        assertTrue(AppFlow.runUntil(() -> rows(rechargeOrders) == 1));
        assertEquals("1500.00", rowText(rechargeOrders, 0, R.id.actual_recharge_amount_price_tv));
        Activity done = clickRow(rechargeOrders, 0);
        assertTrue(done instanceof RechargeOrWithdrawalDetailsActivity);
        assertTrue(AppFlow.runUntil(() -> text(done, R.id.status_tv).equals("已成功")));
        assertEquals("完成时间", text(done, R.id.cancel_time_title_tv));
        assertEquals("1500.00", text(done, R.id.actual_recharge_amount_price_one_tv));
        // The bank card line of the details comes from pay way 202.
        assertEquals("卡 号: 6222020200001234567", text(done, R.id.billing_message_bank_number_tv));

        Activity withdrawOrders = AppFlow.open(RechargeOrWithdrawalMenuActivity.class, new Intent().putExtra("type", 2));
        assertTrue(AppFlow.runUntil(() -> rows(withdrawOrders) == 1));
        Activity rejected = clickRow(withdrawOrders, 0);
        // Status 6 shows 审核不通过 with the remark and its label visible and no cancel button.
        assertTrue(AppFlow.runUntil(() -> text(rejected, R.id.status_tv).equals("审核不通过")));
        assertEquals("收款账户有误", text(rejected, R.id.remarks_tv));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.remarks_tv).getVisibility());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.where_fore_tv).getVisibility());
        assertEquals(View.GONE, rejected.findViewById(R.id.cancel_order_btn).getVisibility());
    }

    @Test
    public void withdrawWithoutAnAmountSaysSoAndSendsNothing() {
        MyPurseActivity purse = openPurse();
        AppFlow.runUntil(() -> text(purse, R.id.available_balance_tv).equals("¥ 10000.00"));
        Activity withdraw = openFromPurse(purse, R.id.withdraw_tv);
        assertTrue(AppFlow.runUntil(() -> text(withdraw, R.id.bank_name_tv).length() > 0));
        // With an empty amount the screen toasts 请输入金额, stays open and sends no request to a
        // wallet/rw path.
        withdraw.findViewById(R.id.sure_btn).performClick();
        AppFlow.settle();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertFalse(server.requests().toString().contains("wallet/rw"));
    }

    @Test
    public void purseDetailsPageOpensOnItsIntentWithTitleAndBackArrow() {
        Activity details = AppFlow.open(MyPurseDetailsActivity.class, new Intent());
        assertEquals("收支详情", AppFlow.toolbarTitle(details));
        ViewGroup toolbar = details.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child; clicking each ImageButton must
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(details.isFinishing());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void amountArithmeticIsExactAndRoundsAsNamed() {
        // Each result is compared with delta 0, so the sums must be exact decimals: 0.1 + 0.2
        // gives 0.3, where plain double addition does not.
        assertEquals(0.3, BigDecimalUtils.add(0.1, 0.2), 0);
        assertEquals(0.1, BigDecimalUtils.sub(1.0, 0.9), 0);
        assertEquals(3.3, BigDecimalUtils.mul(1.1, 3), 0);
        assertEquals(3.33, BigDecimalUtils.div(10, 3, 2), 0);
        // Division without a scale keeps 10 decimals, and round(2.345, 2) rounds the 5 up to 2.35.
        assertEquals(0.3333333333, BigDecimalUtils.div(1, 3), 0);
        assertEquals(2.35, BigDecimalUtils.round(2.345, 2), 0);
        // The down switch truncates, to 2 decimals by default or to the given scale; the up switch
        // turns 1.235 into 1.24.
        assertEquals("1.23", BigDecimalUtils.bigDecimalDownSwitch(1.239));
        assertEquals("1.2345", BigDecimalUtils.bigDecimalDownSwitch(new BigDecimal("1.23459"), 4));
        assertEquals("1.24", BigDecimalUtils.bigDecimalUpSwitch("1.235"));
        // bigDecimalToString drops trailing zeros, and 0.00 prints as "0".
        assertEquals("12.5", BigDecimalUtils.bigDecimalToString(new BigDecimal("12.500")));
        assertEquals("0", BigDecimalUtils.bigDecimalToString(new BigDecimal("0.00")));
    }

    @Test
    public void orderRowsAndDetailsLabelEachStatus() {
        // Six withdrawal orders with statuses 1 to 6; shown newest first, so row i has status 6 −
        // i, and labels[0] is status 6.
        for (int status = 1; status <= 6; status++) order(2, status, 202, "100");
        Activity orders = AppFlow.open(RechargeOrWithdrawalMenuActivity.class, new Intent().putExtra("type", 2));
        assertTrue(AppFlow.runUntil(() -> rows(orders) == 6));
        String[] labels = {"审核不通过", "支付超时取消", "用户取消", "成功", "确认中", "未付款"};   // newest first
        for (int i = 0; i < 6; i++) assertEquals(labels[i], rowText(orders, i, R.id.status_tv));
        // Row 3 holds status 3; withdrawal rows title their amount as 实际提现金额.
        assertEquals("实际提现金额", rowText(orders, 3, R.id.actual_recharge_amount_title_tv));

        // Row 1 is status 5; in the details view it reads 已取消, not the list's 支付超时取消.
        Activity cancelled = clickRow(orders, 1);
        assertTrue(AppFlow.runUntil(() -> text(cancelled, R.id.status_tv).equals("已取消")));
        assertEquals("预提现金额", text(cancelled, R.id.pre_charge_amount_title_one_tv));
    }

    @Test
    public void orderListStopsAtTheLastPageAndRefreshStartsOver() {
        // 19 orders at page size 6 load as 6, 12, 18 and 19 rows; a fifth pull-up must not request
        // pageStart=5.
        for (int i = 0; i < 19; i++) order(1, 3, 202, "350");  // pages of 6, 6, 6 and 1
        Activity orders = AppFlow.open(RechargeOrWithdrawalMenuActivity.class, new Intent().putExtra("type", 1));
        assertTrue(AppFlow.runUntil(() -> rows(orders) == 6));
        for (int expected : new int[]{12, 18, 19}) {
            loadMore(orders);
            assertTrue(AppFlow.runUntil(() -> rows(orders) == expected));
        }
        loadMore(orders);
        AppFlow.settle();
        assertEquals(19, rows(orders));
        assertFalse(server.requests().toString().contains("pageStart=5"));

        order(1, 1, 202, "700");                                            // a new order, then the list refreshes
        ((SmartRefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppFlow.runUntil(() -> "未付款".equals(rowText(orders, 0, R.id.status_tv))));
        assertEquals(6, rows(orders));
    }

    // ---------------------------------------------------------------- helpers

    /** 我的 tab → my_purse row, as a user reaches the wallet. */
    private MyPurseActivity openPurse() {
        MainActivity main = AppFlow.open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_mine).performClick();
        // The purse row is tapped only after MainActivity.profileData, a static field, has been
        // filled by the 我的 tab.
        AppFlow.runUntil(() -> MainActivity.profileData != null);
        main.findViewById(R.id.my_purse_layout).performClick();
        return (MyPurseActivity) AppFlow.next(main);
    }

    private static Activity openFromPurse(MyPurseActivity purse, int button) {
        // Waits until the balance has loaded before tapping a purse button.
        AppFlow.runUntil(() -> !text(purse, R.id.available_balance_tv).equals("0.00"));
        purse.findViewById(button).performClick();
        return AppFlow.next(purse);
    }

    /** A ledger line as the back office books it. */
    private void record(int amount) {
        // Books a line with type 1 and transType 2; an int amount becomes text such as -10 →
        // "-10.00".
        State.Record r = new State.Record();
        r.id = server.state().newId();
        r.type = 1;
        r.transType = 2;
        r.amount = amount + ".00";
        r.createTime = "2024-06-01 10:00:00";
        user.records.add(r);
    }

    /** A recharge (1) or withdrawal (2) order of the seed user, in the given status. */
    private State.WalletOrder order(int cashType, int status, int payWayId, String amount) {
        // Builds a wallet order directly in server state. The payment way comes from the user's
        // pay way with this id, the actual amount equals the requested one, and the order number
        // is "RW" plus the new id.
        State.WalletOrder w = new State.WalletOrder();
        w.id = server.state().newId();
        w.phone = PHONE;
        w.cashType = cashType;
        w.orderStatus = status;
        w.payWay = user.paymentWay(payWayId);
        w.paymentWay = w.payWay.paymentWay;
        w.cashNum = new BigDecimal(amount);
        w.realCnyNum = w.cashNum;
        w.orderNum = "RW" + w.id;
        w.createTime = "2024-06-01 10:00:00";
        // Only statuses above 2 get a cancel or finish time; unpaid and confirming orders get an
        // empty one.
        w.cancelTime = status > 2 ? "2024-06-02 10:00:00" : "";
        server.state().walletOrders.add(w);
        return w;
    }

    /** WeChat installed, with the pay entry its metadata names (what the SDK looks up before handing a PayReq over). */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The metadata names the pay entry class that the SDK looks for in the installed package.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The intent WeChat sends back to the app's WXPayEntryActivity: a PayResp with errCode 0. */
    private static Intent fromWeChat(PayReq req) {
        // Builds a successful PayResp that carries the request's prepayId and extData, so the app
        // can match it to the server order.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The response extras carry the sender package, the SDK version, a content string with the
        // request's appId, and a checksum from the SDK over those three.
        String content = "weixin://sendresp?appid=" + req.appId;
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
    }

    private static File jpeg() throws IOException {
        // Writes an 8×8 JPEG into the cache directory to serve as the payment proof image.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }

    /** The text a row shows, bound afresh from the list's adapter. */
    private static String rowText(Activity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Past the last item it returns null, so runUntil predicates can call equals on an
        // expected string. A holder is built and bound apart from the screen, so rows off screen
        // can be read too.
        if (position >= adapter.getItemCount()) return null;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list as shown, and opens the screen it starts. */
    private static Activity clickRow(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // A click needs the holder the list actually shows, so the test waits until layout has
        // produced one for the position.
        AppFlow.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppFlow.next(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button with this label in the dialog the screen shows (SYDialog, tag "dialogTag"). */
    private static void clickDialogButton(Activity a, String label) {
        // The dialog sits in the framework FragmentManager under "dialogTag"; the label is
        // searched in its window's decor view, and a missing label fails the test.
        AppFlow.runUntil(() -> a.getFragmentManager().findFragmentByTag("dialogTag") != null);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialogTag");
        View button = AppFlow.viewWithText(d.getDialog().getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label);
        button.performClick();
        AppFlow.settle();
    }


    /** The user scrolls to the end of the list and drags it on up: the layout loads the next page. */
    private static void loadMore(Activity a) {
        // A negative distance drags upward from the list's end, which makes the layout load the
        // next page.
        AppFlow.pull(a.findViewById(R.id.refreshLayout), -300);
    }
}
