/*
 * Robolectric tests that drive the order tab of MainActivity against a local MallServer and check
 * both what the screens show and what the server records. setUp signs in one phone number and
 * keeps its token, so that orders made through post() belong to the same user the app shows. Each
 * test seeds orders or status changes on the server, opens the tab through openOrders or
 * openWholesale, and then taps rows and buttons. The tests assert on view text, adapter counts,
 * server state and the server's request log. The helpers reach a status list through three nested
 * pagers, and AppFlow.runUntil or settle waits for asynchronous loads to finish before a check.
 */
package com.welrelin.mall.order;

import android.app.DialogFragment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrelin.mall.AppFlow;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ColorFlipPagerTitleView;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.server.State;
import com.welrelin.mall.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Issue 6: the 订单 tab's order lists by status, pick up, entrust for resale, logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private MallServer server;
    /**
     * Session token from signIn; post() sends it as the "token" header, so server-side purchases
     * and status changes count as this user's.
     */
    private String token;
    /**
     * Set only by openOrders, which openWholesale calls too; page(null, ...), confirm and
     * dialogView dereference it, so they need one of those openers to have run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppFlow.server();
        token = AppFlow.signIn(server, "13800138000");
    }

    @After
    public void tearDown() {
        AppFlow.closeAll();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void orderTabsShowStatusTitlesAndSwitchPages() {
        openOrders();
        // Position 1 of the activity's view_pager is the order tab; its child vPager holds the
        // market side at 0 and the wholesale side at 1.
        Fragment orders = page(null, R.id.view_pager, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(List.of("待发货", "已发货", "已完成"), titles(page(orders, R.id.vPager, 0)));

        // rab_market_order switches the inner vPager to the wholesale side, whose indicator has
        // six status titles where the market side has three.
        orders.getView().findViewById(R.id.rab_market_order).performClick();
        AppFlow.settle();
        assertEquals(1, ((ViewPager) orders.getView().findViewById(R.id.vPager)).getCurrentItem());
        Fragment wholesale = page(orders, R.id.vPager, 1);
        assertEquals(List.of("待处理", "委托中", "已出售", "待发货", "已发货", "已完成"), titles(wholesale));

        // Wholesale status index 3 is 待发货; the request check below shows that this index maps to
        // orderStatus=4 with orderType=2, and that a tapped title turns color_E13134 while the
        // others stay color_808080.
        tab(wholesale, 3);
        assertEquals(3, ((ViewPager) wholesale.getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(main.getColor(R.color.color_E13134), titleViews(wholesale).get(3).getCurrentTextColor());
        assertEquals(main.getColor(R.color.color_808080), titleViews(wholesale).get(0).getCurrentTextColor());
        assertTrue(server.requests().contains("GET /prod/trade/order/list?pageStart=1&pageSize=5&orderStatus=4&orderType=2"));
    }

    @Test
    public void orderListsShowEachStatusPageByPageAndRefresh() {
        // Six market orders at page size 5: the first load shows 5 rows and the second page holds
        // the remaining 1.
        for (int i = 0; i < 6; i++) buy(1, 1480);                 // market orders, waiting for shipment
        // The sixth purchase is the last order in the server list, and the checks below find it at
        // row 0, so the list shows newest first.
        int first = newestOrder();
        openOrders();
        RecyclerView list = list(statusPage(0, 0));               // 市价订单 · 待发货
        assertEquals(5, list.getAdapter().getItemCount());
        State.Order o = server.state().order(first);
        View row = row(list, 0);
        assertEquals("订单编号 " + o.orderNum, text(row, R.id.order_number_tv));
        assertEquals("下单时间 " + o.createTime, text(row, R.id.create_time_tv));
        assertEquals("有机五常大米 5kg", text(row, R.id.product_title_tv));
        assertEquals("x 1", text(row, R.id.current_price_tv));
        assertTrue(text(row, R.id.total_merchandise_tv).endsWith("合计: ¥1480.00"));
        // The main picture loads asynchronously, so the row is rebuilt in each poll until its
        // ImageView has a drawable.
        AppFlow.runUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.main_picture_iv)).getDrawable() != null);
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.main_picture_iv)).getDrawable());

        // A scroll far past the end reaches the last row, which requests pageStart=2; 5 + 1 = 6
        // items.
        list.scrollBy(0, 100_000);                                 // the end of page 1 loads page 2
        AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(6, list.getAdapter().getItemCount());

        // A new order for good 3 followed by a pull-down: the list drops back to one page of 5,
        // with the new product on top, instead of appending a seventh row.
        buy(3, 700);
        pullToRefresh(statusPage(0, 0));
        AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 5 && text(row(list, 0), R.id.product_title_tv).equals("百花蜂蜜礼盒"));
        assertEquals("百花蜂蜜礼盒", text(row(list, 0), R.id.product_title_tv));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(server.requests().contains("GET /prod/trade/order/list?pageStart=2&pageSize=5&orderStatus=4&orderType=1"));
    }

    @Test
    public void entrustedWholesaleOrderMovesToEntrustedAndCancellingPicksItUp() {
        // Good 11 has type 2, so buy() sends orderType 2 with couponNum 1 and the order lands in
        // wholesale 待处理 beside seed order 501.
        buy(11, 1500);
        int id = newestOrder();
        openWholesale();
        RecyclerView pending = list(statusPage(1, 0));
        assertEquals(2, pending.getAdapter().getItemCount());      // the new order and the seed one
        // On a pending wholesale row sell_goods_btn is 委托出售; once confirmed, the server sets
        // orderStatus 2 and the row leaves the list, leaving only 501.
        row(pending, 0).findViewById(R.id.sell_goods_btn).performClick();
        confirm("确定要委托平台交易吗？");
        AppFlow.runUntil(() -> pending.getAdapter().getItemCount() == 1);
        assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
        assertEquals("订单编号 MO20240520100000501", text(row(pending, 0), R.id.order_number_tv));
        assertEquals(2, server.state().order(id).orderStatus);

        // Activity page 1, then vPager side 1 (wholesale), then status tab 1 (委托中); the pull-down
        // reloads it, since that page may have loaded before the order moved there.
        Fragment entrusted = tab(page(page(null, R.id.view_pager, 1), R.id.vPager, 1), 1);
        pullToRefresh(entrusted);
        RecyclerView list = list(entrusted);
        AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("订单编号 " + server.state().order(id).orderNum, text(row, R.id.order_number_tv));
        // On the 委托中 page trading_status_tv carries the order's weituoDate rather than a status
        // word.
        assertEquals(server.state().order(id).weituoDate, text(row, R.id.trading_status_tv));
        assertEquals("取消委托并提货", text(row, R.id.pick_up_btn));

        // Here pick_up_btn reads 取消委托并提货; confirming moves the order to orderStatus 4 (待发货), which
        // empties the entrusted list.
        row.findViewById(R.id.pick_up_btn).performClick();
        confirm("确定要提货吗？");
        AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(4, server.state().order(id).orderStatus);
    }

    @Test
    public void pickUpSendsTheOrderToShipment() {
        openWholesale();
        RecyclerView pending = list(statusPage(1, 0));
        // With no purchases the wholesale pending list holds only the seed order 501.
        assertEquals(1, pending.getAdapter().getItemCount());      // seed order 501
        // Picking up a pending order moves it to shipment: it leaves 待处理 and shows under wholesale
        // status tab 3 with 正在安排出货.
        row(pending, 0).findViewById(R.id.pick_up_btn).performClick();
        confirm("确定要提货吗？");
        AppFlow.runUntil(() -> pending.getAdapter().getItemCount() == 0);
        assertEquals("提货成功，正在安排出货", ShadowToast.getTextOfLatestToast());

        RecyclerView shipping = list(tab(page(page(null, R.id.view_pager, 1), R.id.vPager, 1), 3));
        AppFlow.runUntil(() -> shipping.getAdapter().getItemCount() == 1);
        View row = row(shipping, 0);
        assertEquals("订单编号 MO20240520100000501", text(row, R.id.order_number_tv));
        assertEquals("正在安排出货", text(row, R.id.trading_status_tv));
    }

    @Test
    public void shippedOrderShowsItsLogistics() {
        buy(3, 700);
        int id = newestOrder();
        // Marks the order as shipped with courier name, tracking number and two trace steps, the
        // earlier step first.
        server.shipOrder(id, "中通快递", "ZT778899", "【杭州】已揽收", "【上海】派送中");
        openOrders();
        // Market side, status tab 1 (已发货): 2 rows, this order plus the seed shipped order; the new
        // one is row 0.
        RecyclerView shipped = list(tab(page(page(null, R.id.view_pager, 1), R.id.vPager, 0), 1));
        AppFlow.runUntil(() -> shipped.getAdapter().getItemCount() == 2);
        View row = row(shipped, 0);
        assertEquals("查看物流", text(row, R.id.sell_goods_btn));
        row.findViewById(R.id.sell_goods_btn).performClick();

        // The logistics dialog is filled after its own request, so the test waits for state_tv
        // inside it and not just for the dialog.
        AppFlow.runUntil(() -> dialogView() != null && dialogView().findViewById(R.id.state_tv) != null);
        View dialog = dialogView();
        assertEquals("在途中", text(dialog, R.id.state_tv));
        assertEquals("中通快递：ZT778899", text(dialog, R.id.courier_company_tv));
        assertEquals("客服电话：95338", text(dialog, R.id.consumer_hotline_tv));
        RecyclerView trace = dialog.findViewById(R.id.my_recycler_view);
        AppFlow.runUntil(() -> trace.getChildCount() == 2);
        // The trace list is shown in reverse of the stored order: the last step comes first in
        // 0xFFE13134, and row 1 pairs the first step with trace.get(0).acceptTime.
        assertEquals("【上海】派送中", text(trace.getChildAt(0), R.id.item_title));   // newest first, highlighted
        assertEquals(0xFFE13134, ((TextView) trace.getChildAt(0).findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals("【杭州】已揽收", text(trace.getChildAt(1), R.id.item_title));
        assertEquals(server.state().order(id).trace.get(0).acceptTime, text(trace.getChildAt(1), R.id.item_text));
    }

    @Test
    public void emptyStatusPageShowsTheEmptyView() {
        openWholesale();
        Fragment sold = tab(page(page(null, R.id.view_pager, 1), R.id.vPager, 1), 2);
        // Wholesale status index 2 (已出售) requests orderStatus=3; the test waits for that request
        // and then settles, so the empty reply is applied before the visibility checks.
        AppFlow.runUntil(() -> server.requests().contains("GET /prod/trade/order/list?pageStart=1&pageSize=5&orderStatus=3&orderType=2"));
        AppFlow.settle();
        assertEquals(View.VISIBLE, sold.getView().findViewById(R.id.list_date_emptyView).getVisibility());
        assertEquals(View.GONE, list(sold).getVisibility());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void eachStatusShowsItsOwnButtons() {
        // Builds one order per wholesale status: an entrusted order (operation to 2) and a sold
        // one (operation to 2, then sellOrder).
        buy(11, 1500);
        int entrustedId = newestOrder();
        operation(entrustedId, 2);                                 // 委托中
        buy(12, 1500);
        int sold = newestOrder();
        operation(sold, 2);
        server.sellOrder(sold);                                   // 已出售
        buy(3, 700);                                              // market: 待发货; seed 501 待处理, 502 已发货
        openWholesale();
        Fragment wholesale = page(page(null, R.id.view_pager, 1), R.id.vPager, 1);

        View pending = firstRow(tab(wholesale, 0));
        assertEquals(List.of("提货", "委托出售"), buttons(pending));
        View entrusted = firstRow(tab(wholesale, 1));
        assertEquals(List.of("取消委托并提货"), buttons(entrusted));
        // Once the server reports fictitiousOrderStatus 1, a refreshed entrusted row must show no
        // buttons; the runUntil result is asserted because the reload is asynchronous.
        server.state().order(entrustedId).fictitiousOrderStatus = 1;   // matched: no longer cancellable
        pullToRefresh(tab(wholesale, 1));
        assertTrue(AppFlow.runUntil(() -> buttons(firstRow(tab(wholesale, 1))).isEmpty()));
        View soldRow = firstRow(tab(wholesale, 2));
        assertEquals(List.of(), buttons(soldRow));
        assertEquals("出售成功", text(soldRow, R.id.trading_status_tv));
        // Market side: 待发货 rows have no buttons and read 正在安排出货, and 已发货 rows offer only 查看物流.
        Fragment market = page(page(null, R.id.view_pager, 1), R.id.vPager, 0);
        View shipping = firstRow(tab(market, 0));
        assertEquals(List.of(), buttons(shipping));
        assertEquals("正在安排出货", text(shipping, R.id.trading_status_tv));
        assertEquals(List.of("查看物流"), buttons(firstRow(tab(market, 1))));
    }

    @Test
    public void refusedOperationShowsTheServersMessage() {
        openWholesale();
        RecyclerView pending = list(statusPage(1, 0));
        // The server moves 501 to entrusted and then sold after the pending list has already shown
        // it, so the row on screen is stale when tapped.
        operation(501, 2);                                        // entrusted meanwhile (another device)
        server.sellOrder(501);
        row(pending, 0).findViewById(R.id.pick_up_btn).performClick();
        confirm("确定要提货吗？");
        // The server refuses the pick-up and the app shows the server's message as a toast; 501
        // keeps orderStatus 3.
        AppFlow.runUntil(() -> "当前订单状态不允许该操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前订单状态不允许该操作", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.state().order(501).orderStatus);
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        // Five orders fill exactly one page of 5; reaching the end must add nothing and must not
        // request pageStart=2.
        for (int i = 0; i < 5; i++) buy(1, 1480);                 // exactly one full page
        openOrders();
        RecyclerView list = list(statusPage(0, 0));
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        AppFlow.settle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertFalse(server.requests().contains("GET /prod/trade/order/list?pageStart=2&pageSize=5&orderStatus=4&orderType=1"));
    }

    // ---------------------------------------------------------------- helpers

    private void openOrders() {
        // Opens MainActivity with no intent and taps the order tab; later helpers reach every
        // fragment through the stored activity.
        main = AppFlow.open(MainActivity.class, null);
        main.findViewById(R.id.ll_order).performClick();
        AppFlow.settle();
    }

    private void openWholesale() {
        openOrders();
        // Switches the order tab to the wholesale side, as tapping rab_market_order does in the
        // first test.
        page(null, R.id.view_pager, 1).getView().findViewById(R.id.rab_market_order).performClick();
        AppFlow.settle();
    }

    /** The fragment a FragmentPagerAdapter holds at a position (parent null: the activity's). */
    private Fragment page(Fragment parent, int pagerId, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page
        // is found by that tag in the activity's support manager or the parent's child manager. A
        // page the pager has not created yet gives null.
        FragmentManager fm = parent == null ? main.getSupportFragmentManager() : parent.getChildFragmentManager();
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The status page of the 订单 tab: side 0 市价订单, 1 批发订单. */
    private Fragment statusPage(int side, int index) {
        // Example: statusPage(1, 0) takes activity page 1 (orders), then vPager page 1
        // (wholesale), then viewpager page 0 (待处理).
        return page(page(page(null, R.id.view_pager, 1), R.id.vPager, side), R.id.viewpager, index);
    }

    /** Taps the indicator's title and returns the status page it shows. */
    private Fragment tab(Fragment vp, int index) {
        // The click changes the pager page, and settle lets the pager attach that fragment before
        // page() looks it up.
        titleViews(vp).get(index).performClick();
        AppFlow.settle();
        return page(vp, R.id.viewpager, index);
    }

    private List<TextView> titleViews(Fragment vp) {
        List<TextView> out = new ArrayList<>();
        collect(vp.getView().findViewById(R.id.magic_indicator), out);
        return out;
    }

    /**
     * Depth-first walk in child order, so the list index matches the indicator's tab position;
     * each ColorFlipPagerTitleView is cast to TextView.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof ColorFlipPagerTitleView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private List<String> titles(Fragment vp) {
        List<String> out = new ArrayList<>();
        for (TextView t : titleViews(vp)) out.add(t.getText().toString());
        return out;
    }

    private static RecyclerView list(Fragment statusPage) {
        return statusPage.getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls to the position and then forces measure and layout at the current size, so that
        // a holder for the position is bound now. Without that, findViewHolderForAdapterPosition
        // can return null and the .itemView access throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View firstRow(Fragment statusPage) {
        RecyclerView list = list(statusPage);
        // Waits for the first load so that row(list, 0) has an item to bind.
        AppFlow.runUntil(() -> list.getAdapter().getItemCount() > 0);
        return row(list, 0);
    }

    /** The row's visible buttons, left to right. */
    private static List<String> buttons(View row) {
        List<String> out = new ArrayList<>();
        // isShown is false if the layout or any ancestor is hidden; then no buttons count, even if
        // they are VISIBLE themselves.
        if (!row.findViewById(R.id.bottom_operation_layout).isShown()) return out;
        for (int id : new int[]{R.id.pick_up_btn, R.id.sell_goods_btn})
            if (row.findViewById(id).getVisibility() == View.VISIBLE) out.add(text(row, id));
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the page's list to its top and pulls it down past the header, as a finger would. */
    private static void pullToRefresh(Fragment statusPage) {
        // Moves the list back to its top before the drag starts.
        list(statusPage).scrollBy(0, -100_000);
        View layout = statusPage.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Synthetic drag: down at y 20, fourteen moves from 40 to 300 in steps of 20 with event
        // time t+y, then up at 300 at t+400, a pull of 280 pixels.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 300; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 300, 0));
    }

    /** Checks the confirm dialog's question and taps its 确定. */
    private void confirm(String question) {
        // The dialog is created after the tap, so the test polls until it is showing.
        AppFlow.runUntil(() -> dialogView() != null);
        View dialog = dialogView();
        List<TextView> texts = new ArrayList<>();
        allTexts(dialog, texts);
        TextView ok = null;
        boolean asked = false;
        for (TextView t : texts) {
            if (t.getText().toString().equals(question)) asked = true;
            // The button is matched by the app's R.string.ok text; if none matches, ok stays null
            // and the click after the question check throws.
            if (t.getText().toString().equals(main.getString(R.string.ok))) ok = t;
        }
        assertTrue("dialog asks " + question, asked);
        ok.performClick();
        AppFlow.settle();
    }

    private static void allTexts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allTexts(((ViewGroup) v).getChildAt(i), out);
    }

    private View dialogView() {
        // The dialog lives in the framework FragmentManager under tag "dialogTag"; null is
        // returned until it exists and is showing, which is what confirm and runUntil poll on.
        DialogFragment d = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialogTag");
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getView();
    }

    // ---- the stand-in's own endpoints, called as the app's buy screen / another device would

    private void buy(int goodId, int price) {
        // A good of type 2 is bought as wholesale (orderType 2, with couponNum 1); any other type
        // is bought as market, orderType 1. The address and quantity are fixed.
        boolean wholesale = server.state().good(goodId).type == 2;
        post("trade/goods/buyGood", "{\"goodId\":" + goodId + ",\"orderType\":" + (wholesale ? 2 : 1)
                + ",\"quantity\":1,\"addressId\":101,\"payprice\":" + price + (wholesale ? ",\"couponNum\":1" : "")
                + ",\"payPassword\":\"e14fcd72fc01736928c70c08a0328de5\"}");
    }

    private void operation(int orderId, int status) {
        // Sets an order's status through the server's operation endpoint, the same endpoint the
        // app's buttons use.
        post("trade/order/operation", "{\"orderId\":" + orderId + ",\"orderStatus\":" + status + "}");
    }

    private int newestOrder() {
        List<State.Order> orders = server.state().orders;
        // Takes the last element of the server's order list as the newest order; an empty list
        // throws.
        return orders.get(orders.size() - 1).orderId;
    }

    private void post(String path, String json) {
        try {
            // Posts to the server's "prod" base URL plus the path. Any reply without "code":0
            // fails the test with the reply text as its message, and an IOException is rethrown as
            // an AssertionError.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl("prod") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream os = c.getOutputStream()) { os.write(json.getBytes(StandardCharsets.UTF_8)); }
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"code\":0"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
