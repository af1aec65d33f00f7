package com.welrelin.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.tools.BigDecimalUtils;
import com.welrelin.mall.ui.mine.WholesaleVolumeActivity;
import com.welrelin.mall.server.State;
import com.welrelin.mall.ui.login.LoginActivity;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.home.MineFragment;
import com.welrelin.mall.ui.mall.IndividualProductDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the main tabs, the goods lists, product details, buying, wholesale vouchers, the logout event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MallTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = AppFlow.server();
    }

    @After
    public void tearDown() {
        AppFlow.closeAll();
    }

    @Test
    public void mainOpensOnMallAndSwitchesTabsAndLeavesOnSecondBack() {
        MainActivity main = openMain("13800138000");
        assertTab(main, 0, R.id.iv_mall, R.id.tv_mall);
        assertEquals("市价区", text(page(main, 0).getView(), R.id.rab_wholesale_order));

        click(main.findViewById(R.id.ll_order));
        assertTab(main, 1, R.id.iv_order, R.id.tv_order);
        assertEquals(main.getString(R.string.market_order), text(page(main, 1).getView(), R.id.rab_wholesale_order));

        click(main.findViewById(R.id.ll_mine));
        assertTab(main, 2, R.id.iv_mine, R.id.tv_mine);
        assertTrue(page(main, 2) instanceof MineFragment);

        main = AppFlow.recreate(main);
        AppFlow.settle();
        assertEquals("市价区", text(page(main, 0).getView(), R.id.rab_wholesale_order));
        RecyclerView wholesale = area(main, 1).findViewById(R.id.recyclerView);
        assertTrue(AppFlow.runUntil(() -> wholesale.getAdapter().getItemCount() == 2));    // it keeps its type

        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void marketAndWholesaleAreasListTheServersGoodsAndPullReloads() {
        MainActivity main = openMain("13800138000");
        List<View> market = rows(area(main, 0));
        assertEquals(3, market.size());
        assertRow(market.get(0), "有机五常大米 5kg", "今日库存剩余 : 50", "¥1480", "¥1680");
        assertRow(market.get(1), "野生山茶油 2L", "今日库存剩余 : 0", "¥350", "¥398");

        click(page(main, 0).getView().findViewById(R.id.rab_market_order));
        List<View> wholesale = rows(area(main, 1));
        assertEquals(2, wholesale.size());
        assertRow(wholesale.get(1), "高山云雾绿茶（批发）", "今日库存剩余 : 10", "¥1500", "¥1680");

        synchronized (server) {
            server.state().good(12).stock = 7;
        }
        pullDown(area(main, 1).findViewById(R.id.refreshLayout));
        assertTrue(AppFlow.runUntil(() -> text(rows(area(main, 1)).get(1), R.id.remaining_stock_tv).endsWith(" 7")));
    }

    @Test
    public void tappingAnItemOpensItsDetailsAndBuyingNeedsIdentityAndStock() {
        MainActivity main = openMain("13700137000");     // identity under review (authStatus 1)
        Activity details = details(main, 0, 0);
        View page = details.getWindow().getDecorView();
        assertEquals("商品详情（市价区）", AppFlow.toolbarTitle(details));
        assertEquals("有机五常大米 5kg", text(page, R.id.product_title_tv));
        assertEquals("今日库存剩余 : 50", text(page, R.id.remaining_stock_tv));
        ViewGroup content = details.findViewById(R.id.content_layout);
        for (int i = 0; i < 3; i++) assertTrue(content.getChildAt(i) instanceof ImageView);

        click(details.findViewById(R.id.buy_now_tv));
        assertEquals("未实名认证通过，无法购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        server.setAuthStatus("13700137000", 3);
        AppFlow.closeAll();                                  // the app starts again and reads the profile anew
        Activity soldOut = details(openMain("13700137000"), 0, 1);
        assertEquals(3, MainActivity.profileData.getAuthStatus());
        assertEquals("今日库存剩余 : 0", text(soldOut.getWindow().getDecorView(), R.id.remaining_stock_tv));
        click(soldOut.findViewById(R.id.buy_now_tv));
        assertNull(shadowOf(soldOut).getNextStartedActivity());
    }

    @Test
    public void buyingInTheMarketAreaDeductsGbkPlacesTheOrderAndReturns() {
        MainActivity main = openMain("13800138000");
        Activity details = details(main, 0, 0);
        Activity confirm = confirm(details);
        View page = confirm.getWindow().getDecorView();
        assertEquals("确认支付（市价区）", AppFlow.toolbarTitle(confirm));
        assertEquals("张三 13800138000", text(page, R.id.recipient_tv));
        assertEquals("北京市朝阳区建国路88号1单元101", text(page, R.id.recipient_address_tv));
        // (1480 - 0) x 0.1 = 148 CNY, at 2 CNY per GBK: 74 GBK
        assertEquals("使用 74GBK抵扣¥ 148.0", text(page, R.id.use_currency_deductible_currency_tv));
        assertEquals("合计:¥1332.0", text(page, R.id.total_tv));

        pay(confirm, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals(49, server.state().good(1).stock);
            assertEquals(0, new BigDecimal("926").compareTo(server.state().user("13800138000").wallet.gbkBalance));
            assertEquals(0, new BigDecimal("8668").compareTo(server.state().user("13800138000").wallet.balance));
        }
        shadowOf(details).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AppFlow.runUntil(() -> text(rows(area(main, 0)).get(0), R.id.remaining_stock_tv).endsWith(" 49")));
    }

    @Test
    public void buyingInTheWholesaleAreaUsesAVoucher() {
        MainActivity main = openMain("13800138000");
        Activity confirm = confirm(details(main, 1, 0));
        assertEquals("确认支付（批发区）", AppFlow.toolbarTitle(confirm));
        assertEquals("1张", text(confirm.getWindow().getDecorView(), R.id.wholesale_voucher_number_tv));

        pay(confirm, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        synchronized (server) {
            assertEquals(29, server.state().good(11).stock);
            assertEquals(1, server.state().user("13800138000").unusedCoupons());
            assertEquals(0, new BigDecimal("8500").compareTo(server.state().user("13800138000").wallet.balance));
        }
    }

    @Test
    public void wholesaleVouchersAreListedPageByPage() {
        addVouchers(6);                                      // 8 unused: pages of 6 and 2
        MainActivity main = openMain("13800138000");
        click(main.findViewById(R.id.ll_mine));
        click(page(main, 2).getView().findViewById(R.id.wholesale_volume_layout));
        Activity vouchers = AppFlow.next(main);
        AppFlow.settle();
        assertEquals("批发券", AppFlow.toolbarTitle(vouchers));
        assertEquals(6, rows(vouchers.getWindow().getDecorView()).size());

        pullUp(vouchers.findViewById(R.id.refreshLayout));
        assertTrue(AppFlow.runUntil(() -> rows(vouchers.getWindow().getDecorView()).size() == 8));
        assertTrue(server.requests().contains("GET /prod/trade/couponList?couponType=1&pageSize=6&pageStart=2"));
    }

    @Test
    public void aLoggedOutReplyOnAnyScreenReturnsToLogin() {
        MainActivity main = openMain("13800138000");
        synchronized (server) {
            server.state().sessions.clear();                 // the session ends on the server
        }
        Activity details = details(main, 0, 0);             // asks for the profile: code -100
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(details.isFinishing());
    }

    @Test
    public void buyingWithoutAnAddressShowsTheMessageAndSendsNothing() {
        synchronized (server) {
            server.state().user("13800138000").addresses.clear();
        }
        MainActivity main = openMain("13800138000");
        Activity confirm = confirm(details(main, 0, 0));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        pay(confirm, "123456");
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        for (String r : server.requests()) assertFalse(r, r.contains("buyGood"));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void wholesalePayWithoutTheVoucherCheckIsRefused() {
        Activity details = details(openMain("13800138000"), 1, 0);
        server.stop();                                            // the voucher check cannot answer
        Activity confirm = confirm(details);
        pay(confirm, "123456");
        assertEquals("您还未有批发卷，暂无法购买!", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void gbkDeductionIsExactAtAnyRate() {
        synchronized (server) {
            server.state().config.moneyGBKRate = new BigDecimal("0.07");     // 1480 x 0.07 = 103.6 CNY
        }
        Activity confirm = confirm(details(openMain("13800138000"), 0, 0));
        View page = confirm.getWindow().getDecorView();
        assertEquals("使用 51.8GBK抵扣¥ 103.6", text(page, R.id.use_currency_deductible_currency_tv));
        assertEquals("合计:¥1376.4", text(page, R.id.total_tv));
    }

    @Test
    public void losingTheNetworkShowsTheTipAndHoldsRequestsUntilItReturns() {
        MainActivity main = openMain("13800138000");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppFlow.settle();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        int sent = server.requests().size();
        click(rows(area(main, 0)).get(0).findViewById(R.id.learn_more_tv));
        AppFlow.next(main);
        AppFlow.settle();
        assertEquals(sent, server.requests().size());

        network.setActiveNetworkInfo(up);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppFlow.settle();
        pullDown(area(main, 0).findViewById(R.id.refreshLayout));
        assertTrue(AppFlow.runUntil(() -> server.requests().size() > sent));
    }

    @Test
    public void gbkAmountsAreShownWithoutTrailingZeros() {
        assertEquals("74", BigDecimalUtils.bigDecimalToString(new BigDecimal("74.0000")));
        assertEquals("12.5", BigDecimalUtils.bigDecimalToString(new BigDecimal("12.5000")));
        assertEquals("100", BigDecimalUtils.bigDecimalToString(new BigDecimal("100.0000")));
        assertEquals("0", BigDecimalUtils.bigDecimalToString(new BigDecimal("0.0000")));
        assertEquals("0", BigDecimalUtils.bigDecimalToString(null));
    }

    @Test
    public void withTooLittleGbkTheFullPriceIsPaidAndNoGbkTaken() {
        synchronized (server) {
            server.state().user("13800138000").wallet.gbkBalance = new BigDecimal("73.9999");   // 74 needed
        }
        MainActivity main = openMain("13800138000");
        Activity confirm = confirm(details(main, 0, 0));
        assertEquals("GBK数量不足，无法抵扣", text(confirm.getWindow().getDecorView(), R.id.use_currency_deductible_currency_tv));
        click(confirm.findViewById(R.id.check_coupon_tb));
        assertEquals("GBK数量不足，无法抵扣", ShadowToast.getTextOfLatestToast());

        pay(confirm, "123456");
        assertTrue(confirm.isFinishing());
        synchronized (server) {
            assertEquals(0, new BigDecimal("73.9999").compareTo(server.state().user("13800138000").wallet.gbkBalance));
            assertEquals(0, new BigDecimal("8520").compareTo(server.state().user("13800138000").wallet.balance));
        }
    }

    @Test
    public void voucherPagingStopsAfterTheLastPageAndRefreshStartsAgain() {
        AppFlow.signIn(server, "13800138000");
        addVouchers(6);                                      // 8 unused: pages of 6 and 2
        Activity vouchers = AppFlow.open(WholesaleVolumeActivity.class, null);
        AppFlow.settle();
        RecyclerView list = vouchers.findViewById(R.id.recyclerView);
        pullUp(vouchers.findViewById(R.id.refreshLayout));
        pullUp(vouchers.findViewById(R.id.refreshLayout));
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "2"), couponPages());

        pullDown(vouchers.findViewById(R.id.refreshLayout));
        AppFlow.settle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "2", "1"), couponPages());
    }

    // ---- helpers

    private MainActivity openMain(String phone) {
        AppFlow.signIn(server, phone);
        MainActivity main = AppFlow.open(MainActivity.class, null);
        AppFlow.settle();
        return main;
    }

    private List<String> couponPages() {
        List<String> pages = new ArrayList<>();
        for (String r : server.requests())
            if (r.contains("couponList")) pages.add(r.substring(r.indexOf("pageStart=") + 10));
        return pages;
    }

    /** Opens the details of a row of the market (0) or wholesale (1) area, as the user taps it. */
    private static Activity details(MainActivity main, int area, int row) {
        if (area == 1) click(page(main, 0).getView().findViewById(R.id.rab_market_order));
        click(rows(area(main, area)).get(row).findViewById(R.id.learn_more_tv));
        Activity details = AppFlow.next(main);
        AppFlow.settle();
        return details;
    }

    private static Activity confirm(Activity details) {
        click(details.findViewById(R.id.buy_now_tv));
        Activity confirm = AppFlow.next(details);
        AppFlow.settle();
        return confirm;
    }

    private static void pay(Activity confirm, String tradePassword) {
        ((TextView) confirm.findViewById(R.id.set_psw_edit)).setText(tradePassword);
        click(confirm.findViewById(R.id.pay_immediately_btn));
    }

    private void addVouchers(int n) {
        synchronized (server) {
            for (int i = 0; i < n; i++) {
                State.Coupon c = new State.Coupon();
                c.id = server.state().newId();
                c.createTime = "2024-06-0" + (i + 1) + " 10:00:00";
                server.state().user("13800138000").coupons.add(c);
            }
        }
    }

    /** The main pager's page at a position (FragmentPagerAdapter tags). */
    private static Fragment page(FragmentActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** The mall tab's market (0) or wholesale (1) area. */
    private static View area(FragmentActivity main, int position) {
        return page(main, 0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position).getView();
    }

    private static void assertTab(Activity main, int index, int icon, int label) {
        assertEquals(index, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        for (int id : new int[]{R.id.iv_mall, R.id.tv_mall, R.id.iv_order, R.id.tv_order, R.id.iv_mine, R.id.tv_mine})
            assertEquals(id == icon || id == label, main.findViewById(id).isSelected());
        assertTrue(page((FragmentActivity) main, index).getUserVisibleHint());
    }

    private static void assertRow(View row, String title, String stock, String price, String original) {
        assertEquals(title, text(row, R.id.product_title_tv));
        assertEquals(stock, text(row, R.id.remaining_stock_tv));
        assertEquals(price, text(row, R.id.current_price_tv));
        assertEquals(original, text(row, R.id.original_price_tv));
        TextView originalTv = row.findViewById(R.id.original_price_tv);
        assertTrue((originalTv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    private static List<View> rows(View listPage) {
        RecyclerView list = listPage.findViewById(R.id.recyclerView);
        AppFlow.runUntil(() -> list.getChildCount() > 0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static void click(View view) {
        view.performClick();
        AppFlow.settle();
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger drawn up at the end of the list, as a user loads more. */
    private static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 660; y >= 100; y -= 40)
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 100, 0));
        AppFlow.settle();
    }

    /** A finger drawn down the list, as a user pulls to refresh. */
    private static void pullDown(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 700; y += 40)
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }
}
