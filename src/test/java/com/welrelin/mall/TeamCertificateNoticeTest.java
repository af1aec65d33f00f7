/*
 * Signs in, opens the main screen's 我的 tab and follows its rows to the invite, team, certificate,
 * key-binding, transfer and system notice screens, checking what each shows against the server's
 * state. Tests seed that state directly: records and notices are added through State, and the
 * user's binding flag is set or read on the server-side user object before or after acting on the
 * UI. Screens started for a result are opened by hand with AppFlow.open and their result is passed
 * back with receiveResult, since Robolectric only records a started activity. mineTab must run
 * before fromRow, as it sets the main field.
 */
package com.welrelin.mall;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.server.State;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.mine.AnnouncementContentActivity;
import com.welrelin.mall.ui.mine.BindingGuoBiTradeSecretKeyActivity;
import com.welrelin.mall.ui.mine.CurrencyTransferActivity;
import com.welrelin.mall.ui.mine.InviteFriendsActivity;
import com.welrelin.mall.ui.mine.MyCertificateActivity;
import com.welrelin.mall.ui.mine.MyTeamActivity;
import com.welrelin.mall.ui.mine.SystemNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: invite friends, my team, my certificate (GBK), the 果币 key, GBK transfer, system notices. */
@RunWith(RobolectricTestRunner.class)
public class TeamCertificateNoticeTest {
    private static final String PHONE = "13800138000";
    private MallServer server;
    /**
     * The server's own record for the signed-in user; tests change it directly and check what the
     * screens did to it.
     */
    private State.User user;
    /**
     * Set by mineTab and used by fromRow and the hidden-row test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppFlow.server();
        user = server.state().user(PHONE);
    }

    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();   // ButterKnife's click debounce re-enables
        AppFlow.closeAll();
    }

    @Test
    public void inviteQrCarriesTheReferralLinkAndALongPressSavesThePoster() throws Exception {
        Activity invite = fromMineRow(R.id.invite_friends_layout);
        assertTrue(invite instanceof InviteFriendsActivity);
        // The QR code is read back from the bitmap drawable the screen set on its ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the image the way a scanner would, so the check covers the encoded text,
        // not just that an image is there.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("https://invite.example/share?code=ABC123", text);

        File poster = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/Shop_InviteFriends.png");
        assertTrue(poster.getParentFile().mkdirs() || poster.getParentFile().isDirectory()); // the phone's camera folder
        // Deleting any earlier file makes sure the decode below reads the poster written by this
        // long press.
        poster.delete();
        assertTrue(invite.findViewById(R.id.top_layout).performLongClick());
        // The saved poster is as wide as the back_layout view it is drawn from.
        assertEquals(invite.findViewById(R.id.back_layout).getWidth(),
                android.graphics.BitmapFactory.decodeFile(poster.getPath()).getWidth());
    }

    @Test
    public void myTeamShowsCountsAndBonusesAndCopiesLinkAndCode() {
        Activity team = fromMineRow(R.id.my_team_layout);
        assertTrue(team instanceof MyTeamActivity);
        TextView link = team.findViewById(R.id.download_link_tv);
        // The link text is filled only once the team data has loaded, so waiting for it covers the
        // other fields too.
        assertTrue(AppFlow.runUntil(() -> link.getText().length() > 0));
        assertEquals("1人", text(team, R.id.direct_recommendation_tv));    // 13900139000 used ABC123
        assertEquals("1人", text(team, R.id.indirect_recommendation_tv));  // 13700137000 used DEF456
        assertEquals("店长", text(team, R.id.my_level_tv));
        assertEquals("¥ 300.00", text(team, R.id.direct_award_tv));
        assertEquals("¥ 200.00", text(team, R.id.push_prize_tv));
        // The total is the sum of the two bonuses: 300 + 200 = 500.
        assertEquals("¥ 500.00", text(team, R.id.all_award_tv));
        assertEquals("邀请码: ABC123", text(team, R.id.invitation_code_tv));

        ClipboardManager clip = (ClipboardManager) team.getSystemService(Context.CLIPBOARD_SERVICE);
        team.findViewById(R.id.copy_down_tv).performClick();
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("APP下载: " + url, link.getText().toString());
        // The download link points at the local test server and ends in an APK file name.
        assertTrue(url.startsWith("http://127.0.0.1:") && url.endsWith(".apk"));
        // Settling lets the click debounce re-enable before the second copy button is pressed.
        AppFlow.settle();
        team.findViewById(R.id.copy_invitation_code_tv).performClick();
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is checked after the second copy only, as both copies show the same text.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCertificateShowsGbkAndItsRecordsPageByPage() {
        for (int i = 0; i < 15; i++) gbkRecord(9, "10");       // 16 GBK records: pages of 5, 5, 5 and 1
        Activity cert = fromMineRow(R.id.my_certificate_layout);
        assertTrue(cert instanceof MyCertificateActivity);
        RecyclerView list = cert.findViewById(R.id.recyclerView);
        // The first page holds 5 of the 16 records.
        assertTrue(AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 5));
        // The balance is read from the user's state on the server, not summed from the records.
        assertEquals("1000", text(cert, R.id.amount_tv));
        assertEquals("交易所汇率 1 GBK≈2.35 CNY", text(cert, R.id.exchange_exchange_rate_tv));
        assertEquals(getString(R.string.unbound), text(cert, R.id.binding_btn));
        // Each pull-up loads one more page of 5: 10, 15, then the last single record makes 16.
        for (int expected : new int[]{10, 15, 16}) {
            pullUp(cert.findViewById(R.id.refreshLayout));
            assertTrue(AppFlow.runUntil(() -> list.getAdapter().getItemCount() == expected));
        }
        // pageStart counts pages from 1, so the fourth page asked for pageStart=4.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("transition/record?type=2&pageSize=5&pageStart=4")));
    }

    @Test
    public void theCertificateRowIsHiddenUnlessTheServerTurnsItOn() {
        ATCMallApplication.tokenType = 0;                          // tokenLive's tokenType other than 1
        mineTab();
        AppFlow.settle();
        assertEquals(View.GONE, main.findViewById(R.id.my_certificate_layout).getVisibility());
    }

    @Test
    public void bindingTheKeyAllowsTransferAndUnbindingRefusesIt() {
        MyCertificateActivity cert = (MyCertificateActivity) fromMineRow(R.id.my_certificate_layout);
        // Waiting for the binding check means the screen knows the key is unbound before the
        // transfer button is pressed.
        assertTrue(AppFlow.runUntil(() -> server.requests().stream().anyMatch(r -> r.contains("wallet/isbinding"))));
        AppFlow.settle();
        cert.findViewById(R.id.transfer_btn).performClick();
        assertEquals("请先绑定果币APP后授权秘钥", ShadowToast.getTextOfLatestToast());
        // A refused transfer starts nothing.
        assertNull(shadowOf(cert).getNextStartedActivity());

        bindingScreen(cert, bind -> {
            ((TextView) bind.findViewById(R.id.login_name_tv)).setText("GB-KEY-42");
            bind.findViewById(R.id.binding_btn).performClick();
        });
        // The bind request reached the server and stored the typed key.
        assertTrue(user.binding);
        assertEquals("GB-KEY-42", user.partnerKey);
        // The certificate reloads its binding state from the result passed back and relabels the
        // button.
        assertTrue(AppFlow.runUntil(() -> getString(R.string.bind).equals(text(cert, R.id.binding_btn))));
        cert.findViewById(R.id.transfer_btn).performClick();
        assertEquals(CurrencyTransferActivity.class.getName(),
                shadowOf(cert).getNextStartedActivity().getComponent().getClassName());

        bindingScreen(cert, bind -> {
            assertTrue(AppFlow.runUntil(() -> "解除绑定".equals(text(bind, R.id.binding_btn))));
            assertEquals("已授权果币APP登录", text(bind, R.id.authorization_note_tv));
            bind.findViewById(R.id.binding_btn).performClick();
            // Unbinding asks for confirmation in a dialog before it sends anything.
            clickDialogButton("确定");
        });
        assertFalse(user.binding);
        assertTrue(AppFlow.runUntil(() -> getString(R.string.unbound).equals(text(cert, R.id.binding_btn))));
        cert.findViewById(R.id.transfer_btn).performClick();
        assertEquals("请先绑定果币APP后授权秘钥", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cert).getNextStartedActivity());
    }

    @Test
    public void transferMovesGbkToThePartnerAppAndTheCertificateShowsIt() {
        // Bound on the server up front, so the transfer button opens the transfer screen straight
        // away.
        user.binding = true;
        Activity cert = fromMineRow(R.id.my_certificate_layout);
        AppFlow.settle();
        cert.findViewById(R.id.transfer_btn).performClick();
        Activity transfer = AppFlow.next(cert);
        assertTrue(AppFlow.runUntil(() -> "可用 1000 GBK".equals(text(transfer, R.id.quantity_available_tv))));
        TextView amount = transfer.findViewById(R.id.number_of_transfers_et);
        amount.setText("1000.01");                                  // over the balance: refused here
        transfer.findViewById(R.id.transfer_btn).performClick();
        assertEquals("请正确输入GBK数量", ShadowToast.getTextOfLatestToast());
        AppFlow.settle();
        // The over-balance amount is refused on the client; no transfer request was sent.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("transTokenCooperate")));
        amount.setText("250.5");
        transfer.findViewById(R.id.transfer_btn).performClick();
        // A successful transfer finishes the screen with RESULT_OK.
        assertTrue(AppFlow.runUntil(transfer::isFinishing));
        assertEquals("划转成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());

        // Passing RESULT_OK back makes the certificate reload its balance and records.
        shadowOf(cert).receiveResult(transfer.getIntent(), Activity.RESULT_OK, null);
        RecyclerView list = cert.findViewById(R.id.recyclerView);
        assertTrue(AppFlow.runUntil(() -> list.getAdapter().getItemCount() == 2));
        // 1000 minus 250.5 leaves 749.5, shown without trailing zeros.
        assertTrue(AppFlow.runUntil(() -> "749.5".equals(text(cert, R.id.amount_tv))));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GBK转出", ((TextView) newest.findViewById(R.id.transaction_type_tv)).getText().toString());
        // The row shows the amount with a leading space and a minus sign for a transfer out.
        assertEquals(" -250.5", ((TextView) newest.findViewById(R.id.amount_tv)).getText().toString());
    }

    @Test
    public void systemNoticesListBothTabsPageByPageAndOpenANotice() {
        for (int i = 1; i <= 16; i++) notice(1, "通知" + i, "2024-06-" + (10 + i) + " 08:00:00");   // type 1: 19, type 2: 7
        for (int i = 1; i <= 5; i++) notice(2, "公告" + i, "2024-06-1" + i + " 08:00:00");
        Activity notices = fromMineRow(R.id.system_notification_layout);
        assertTrue(notices instanceof SystemNotificationActivity);
        assertEquals("系统通知", AppFlow.toolbarTitle(notices));
        android.support.v4.view.ViewPager pager = notices.findViewById(R.id.viewpager);

        RecyclerView first = pageList(pager, 0);
        // Pages here hold 6 rows, so the 19 notices of type 1 come as 6, 12, 18 and 19.
        assertTrue(AppFlow.runUntil(() -> first.getAdapter().getItemCount() == 6));
        assertEquals("通知16", rowText(first, 0, R.id.title_tv));                 // newest first
        for (int expected : new int[]{12, 18, 19}) {
            // The list's parent is the refresh layout that the pull drives.
            pullUp((View) first.getParent());
            assertTrue(AppFlow.runUntil(() -> first.getAdapter().getItemCount() == expected));
        }

        findText(notices.findViewById(R.id.magic_indicator), "平台公告").performClick();
        // The tab click moves the pager, which is waited for before reading the second page.
        assertTrue(AppFlow.runUntil(() -> pager.getCurrentItem() == 1));
        RecyclerView second = pageList(pager, 1);
        assertTrue(AppFlow.runUntil(() -> second.getAdapter().getItemCount() == 6));
        assertEquals("公告5", rowText(second, 0, R.id.title_tv));
        // The list drops the seconds from the stored time.
        assertEquals("2024-06-15 08:00", rowText(second, 0, R.id.createTime_tv));
        pullUp((View) second.getParent());
        // 7 notices of type 2: a full page of 6, then 1.
        assertTrue(AppFlow.runUntil(() -> second.getAdapter().getItemCount() == 7));
        // Scrolling first makes sure a view holder is bound at position 6 to click.
        second.scrollToPosition(6);
        AppFlow.settle();

        second.findViewHolderForAdapterPosition(6).itemView.performClick();      // the oldest, from page 2
        Activity content = AppFlow.next(notices);
        assertTrue(content instanceof AnnouncementContentActivity);
        // The oldest notice of type 2 is one the server state already holds, not one this test
        // added.
        assertEquals("批发区规则说明", AppFlow.toolbarTitle(content));
        assertEquals("2024-05-05 11:00", text(content, R.id.createTime_tv));
        assertEquals("批发区每单限购一份，需使用一张批发券。", text(content, R.id.content_tv));
    }

    @Test
    public void anEmptyKeyIsRefusedWithAMessageAndNothingIsSent() {
        Activity cert = fromMineRow(R.id.my_certificate_layout);
        AppFlow.settle();
        cert.findViewById(R.id.binding_btn).performClick();
        Activity bind = AppFlow.next(cert);
        AppFlow.settle();
        // Pressed with the key field left empty.
        bind.findViewById(R.id.binding_btn).performClick();
        assertEquals("输入密钥", ShadowToast.getTextOfLatestToast());
        AppFlow.settle();
        assertFalse(bind.isFinishing());
        // An empty key is refused on the client, so no bind request reaches the server and the
        // user stays unbound.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("wallet/binding")));
        assertFalse(user.binding);
    }

    // ---- helpers

    /** Signs in, opens the main screen on its 我的 tab and follows the row's click. */
    private Activity fromMineRow(int rowId) {
        mineTab();
        return fromRow(rowId);
    }

    /**
     * Signs in, opens the main screen and switches to the 我的 tab, waiting for the profile data and
     * the tab's rows to exist.
     */
    private void mineTab() {
        AppFlow.signIn(server, PHONE);
        main = AppFlow.open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_mine).performClick();
        // MainActivity.profileData is static, so it is checked together with the row view of the
        // screen just opened.
        assertTrue(AppFlow.runUntil(() -> MainActivity.profileData != null && main.findViewById(R.id.my_team_layout) != null));
    }

    private Activity fromRow(int rowId) {
        // Settling lets the profile data set each row's visibility before it is checked.
        AppFlow.settle();
        View row = main.findViewById(rowId);
        // A hidden row cannot be clicked, so a row the server turned off fails here instead of in
        // a later wait.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        return AppFlow.next(main);
    }

    /** Opens the binding screen from the certificate, acts on it, and hands its result back. */
    private void bindingScreen(MyCertificateActivity cert, java.util.function.Consumer<Activity> act) {
        AppFlow.settle();
        cert.findViewById(R.id.binding_btn).performClick();
        // The start intent is taken here because it is both opened below and used as the request
        // when passing the result back.
        Intent started = shadowOf(cert).getNextStartedActivity();
        assertEquals(BindingGuoBiTradeSecretKeyActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the activity is created by hand from that same
        // intent.
        Activity bind = AppFlow.open(BindingGuoBiTradeSecretKeyActivity.class, started);
        AppFlow.settle();
        act.accept(bind);
        assertTrue(AppFlow.runUntil(bind::isFinishing));
        // Hands the binding screen's result code and data back as the certificate would receive
        // them.
        shadowOf(cert).receiveResult(started, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    private static void clickDialogButton(String label) {
        // Waits for a dialog that is both showing and holds the label, since it appears after an
        // asynchronous step.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && AppFlow.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    private static View findText(View root, String label) {
        // Fails with the label named, rather than with a null pointer on the click that follows.
        View v = AppFlow.viewWithText(root, label);
        if (v == null) throw new AssertionError("no view shows " + label);
        return v;
    }


    /** A pull up past the end of the list (SmartRefreshLayout loads more). */
    private static void pullUp(View refresh) {
        // A negative distance drags upward, past the end of the list.
        AppFlow.pull(refresh, -200);
    }

    private static RecyclerView pageList(android.support.v4.view.ViewPager pager, int page) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // The page's fragment gets its view only once the pager creates it, so it is polled for.
        assertTrue(AppFlow.runUntil(() -> f.getView() != null));
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Only works for a position whose view holder is bound, which is why the notice test
        // scrolls before clicking row 6.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Adds a type 2 record to the user's list with a fresh id from the server state and a fixed
     * time.
     */
    private void gbkRecord(int transType, String amount) {
        State.Record r = new State.Record();
        r.id = server.state().newId();
        r.type = 2;
        r.transType = transType;
        r.amount = amount;
        r.createTime = "2024-05-03 09:00:00";
        user.records.add(r);
    }

    /**
     * Adds a notice whose content is its title with a prefix, with a fresh id, to the notice list
     * every user shares.
     */
    private void notice(int type, String title, String time) {
        State.Notice n = new State.Notice();
        n.id = server.state().newId();
        n.noticeType = type;
        n.title = title;
        n.content = "内容" + title;
        n.createTime = time;
        server.state().notices.add(n);
    }
}
