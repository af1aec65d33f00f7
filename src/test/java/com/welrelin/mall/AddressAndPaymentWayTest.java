/*
 * Drives the address and payment-way screens under Robolectric against an in-process MallServer,
 * clicking views and filling fields as a user would. Each test signs in one seeded user, reaches
 * each screen it started with AppFlow.next, and hands a finished screen's result back to its
 * caller through returnResult, because the shadow activities do not deliver results themselves.
 * AppFlow.runUntil polls until asynchronous replies reach the UI. Assertions check both the
 * visible rows or fields and the server's State, which the user helper reads under the server's
 * monitor.
 */
package com.welrelin.mall;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.server.State;
import com.welrelin.mall.ui.mall.ConfirmPaymentPageActivity;
import com.welrelin.mall.ui.mine.AccountInformationActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses and payout ways (issue 8), reached from the account screen as the app does. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndPaymentWayTest {
    /** Seed: addresses 101 (default, 北京) and 102 (上海); Alipay 201 and bank card 202 bound. */
    private static final String ZHANG = "13800138000";
    /** Seed: no address, no payment way. */
    private static final String LI = "13700137000";
    /**
     * The detail text of seeded addresses 101 and 102, compared with list rows and with the
     * confirm page.
     */
    private static final String BEIJING = "北京市朝阳区建国路88号1单元101";
    private static final String SHANGHAI = "上海市浦东新区世纪大道100号";

    /**
     * Set in setUp and used for its request log (requests), its sent SMS codes, and its state.
     */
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
    public void addressListShowsTheUsersAddressesWithTheDefaultMarked() {
        AppFlow.signIn(server, ZHANG);
        Activity list = fromAccount(R.id.layout_shipping_address);

        // Waits until both seeded addresses are shown; the row order follows the seed, 101 first,
        // then 102.
        List<View> rows = rows(list, 2);
        assertEquals("张三", text(rows.get(0), R.id.user_name_tv));
        assertEquals("13800138000", text(rows.get(0), R.id.phone_number_tv));
        assertEquals(BEIJING, text(rows.get(0), R.id.user_address_tv));
        assertEquals(SHANGHAI, text(rows.get(1), R.id.user_address_tv));
        // Only 101 is the default, so only its row shows the default mark.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.default_address_layout).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.default_address_layout).getVisibility());
    }

    @Test
    public void addedAddressIsSavedAndListed() {
        AppFlow.signIn(server, ZHANG);
        Activity list = fromAccount(R.id.layout_shipping_address);
        rows(list, 2);
        // btnRight on the list opens the editor with no address, which creates a new one.
        list.findViewById(R.id.btnRight).performClick();
        Activity edit = AppFlow.next(list);

        fill(edit, R.id.input_name, "王五");
        fill(edit, R.id.input_phone_number, "13600136000");
        fill(edit, R.id.input_address, "广州市天河区体育西路1号");
        edit.findViewById(R.id.login_btn).performClick();
        // The list reloads after the editor's result, and rows(list, 3) then waits for the third
        // row to appear.
        returnResult(edit, list);

        List<View> rows = rows(list, 3);
        assertEquals("王五", text(rows.get(2), R.id.user_name_tv));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.default_address_layout).getVisibility());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.default_address_layout).getVisibility());
        // The new address is appended third in the server state (index 2), not made the default,
        // so 101 keeps its mark.
        State.Address saved = user(ZHANG).addresses.get(2);
        assertEquals("13600136000", saved.phone);
        assertEquals("广州市天河区体育西路1号", saved.addressDetail);
    }

    @Test
    public void editedAddressMadeDefaultTakesTheMark() {
        AppFlow.signIn(server, ZHANG);
        Activity list = fromAccount(R.id.layout_shipping_address);
        // The edit button of the second row opens the editor already filled with 102.
        rows(list, 2).get(1).findViewById(R.id.edit_layout).performClick();
        Activity edit = AppFlow.next(list);
        assertEquals(SHANGHAI, ((EditText) edit.findViewById(R.id.input_address)).getText().toString());
        // On this screen check_coupon_tb is the default-address toggle; it starts unchecked
        // because 102 is not the default.
        ToggleButton isDefault = edit.findViewById(R.id.check_coupon_tb);
        assertFalse(isDefault.isChecked());

        fill(edit, R.id.input_address, "上海市徐汇区漕溪北路1号");
        isDefault.setChecked(true);
        edit.findViewById(R.id.login_btn).performClick();
        returnResult(edit, list);

        List<View> rows = rows(list, 2);
        assertEquals("上海市徐汇区漕溪北路1号", text(rows.get(1), R.id.user_address_tv));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.default_address_layout).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.default_address_layout).getVisibility());
        // Saving 102 as the default moves the mark from row 0 to row 1 and changes the server's
        // default to 102.
        assertEquals(102, user(ZHANG).defaultAddress().id);
    }

    @Test
    public void deletedAddressIsGoneFromListAndServer() {
        AppFlow.signIn(server, ZHANG);
        Activity list = fromAccount(R.id.layout_shipping_address);
        rows(list, 2).get(0).findViewById(R.id.delete_layout).performClick();
        // Settles so the confirmation dialog fragment is attached before clickDialogButton looks
        // it up by tag.
        AppFlow.settle();
        clickDialogButton(list, "确定");

        // rows(list, -1) reads the current rows without waiting, so runUntil does the polling
        // until only one row is left.
        assertTrue(AppFlow.runUntil(() -> rows(list, -1).size() == 1));
        assertEquals(SHANGHAI, text(rows(list, 1).get(0), R.id.user_address_tv));
        assertEquals(1, user(ZHANG).addresses.size());
        // Deleting the default 101 leaves no default; the remaining 102 is not promoted to
        // default.
        assertNull(user(ZHANG).defaultAddress());
    }

    @Test
    public void pickedAddressFillsTheConfirmPage() {
        AppFlow.signIn(server, ZHANG);
        Activity confirm = AppFlow.open(ConfirmPaymentPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentPageActivity.class).putExtra("type", 1));
        // The confirm page starts out showing the default address 101, and the test waits for it
        // before changing anything.
        assertTrue(AppFlow.runUntil(() -> BEIJING.equals(text(confirm, R.id.recipient_address_tv))));

        confirm.findViewById(R.id.address_layout).performClick();
        Activity picker = AppFlow.next(confirm);
        // Clicking the body of a row, not its edit button, picks that address and finishes the
        // picker with it.
        rows(picker, 2).get(1).performClick();
        returnResult(picker, confirm);

        assertEquals(SHANGHAI, text(confirm, R.id.recipient_address_tv));
        // The recipient line joins the name and the phone with one space.
        assertEquals("张三 13800138000", text(confirm, R.id.recipient_tv));
    }

    @Test
    public void leavingThePickerAfterAnEditKeepsTheConfirmPage() {
        // The picker passes its editor's RESULT_OK on without an address; the confirm page must bear it.
        AppFlow.signIn(server, ZHANG);
        Activity confirm = AppFlow.open(ConfirmPaymentPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentPageActivity.class).putExtra("type", 1));
        assertTrue(AppFlow.runUntil(() -> BEIJING.equals(text(confirm, R.id.recipient_address_tv))));
        confirm.findViewById(R.id.address_layout).performClick();
        Activity picker = AppFlow.next(confirm);
        // Opens the editor from the picker and saves the address unchanged.
        rows(picker, 2).get(1).findViewById(R.id.edit_layout).performClick();
        Activity edit = AppFlow.next(picker);
        edit.findViewById(R.id.login_btn).performClick();
        returnResult(edit, picker);

        picker.onBackPressed();
        returnResult(picker, confirm);

        assertFalse(confirm.isFinishing());
        // The confirm page stays open and still shows 101, since the picker's result carries no
        // address.
        assertEquals(BEIJING, text(confirm, R.id.recipient_address_tv));
    }

    @Test
    public void bankCardSavedWithSmsCodeShowsAsSetAndReopensFilled() {
        AppFlow.signIn(server, LI);
        Activity ways = fromAccount(R.id.layout_payment_and_collection);
        AppFlow.settle();
        // The user with no payment ways starts with the bank card row unbound.
        assertEquals("未绑定", text(ways, R.id.bank_card_tv));
        ways.findViewById(R.id.bank_card_layout).performClick();
        Activity card = AppFlow.next(ways);
        Spinner banks = card.findViewById(R.id.spin_bank_name);
        // The bank list is filled asynchronously from the server; selecting before all eight
        // entries arrive would pick from an empty or partial adapter.
        assertTrue(AppFlow.runUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 8));

        fillCard(card, "李四", "北京海淀支行", "6225880012345678", "6225880012345678");
        // Index 5 of the eight entries; the asserted bankName is the name at that position.
        banks.setSelection(5);
        // smsCode clicks the code button, waits for the new code, and returns it so the real code
        // is typed.
        fill(card, R.id.verify_code_edit, smsCode(card, LI));
        card.findViewById(R.id.btn_submit).performClick();
        returnResult(card, ways);

        assertTrue(AppFlow.runUntil(() -> "已绑定".equals(text(ways, R.id.bank_card_tv))));
        State.PaymentWay saved = user(LI).paymentWays.get(0);
        // The bank card screen saves paymentWay 3; the later tests show 1 for the WeChat screen
        // and 2 for the Alipay screen.
        assertEquals(3, saved.paymentWay);
        assertEquals("招商银行", saved.bankName);
        assertEquals("6225880012345678", saved.bankNum);

        // Reopening the card screen loads the saved record, so every field and the spinner come
        // back filled.
        ways.findViewById(R.id.bank_card_layout).performClick();
        Activity again = AppFlow.next(ways);
        assertTrue(AppFlow.runUntil(() -> "李四".equals(text(again, R.id.input_cardholder_et))));
        assertEquals("北京海淀支行", text(again, R.id.input_branch_colon_et));
        assertEquals("6225880012345678", text(again, R.id.input_bank_number_colon_et2));
        assertEquals("招商银行", ((Spinner) again.findViewById(R.id.spin_bank_name)).getSelectedItem());
    }

    @Test
    public void bankCardMistakesAreRefused() {
        AppFlow.signIn(server, LI);
        Activity ways = fromAccount(R.id.layout_payment_and_collection);
        AppFlow.settle();
        ways.findViewById(R.id.bank_card_layout).performClick();
        Activity card = AppFlow.next(ways);
        Spinner banks = card.findViewById(R.id.spin_bank_name);
        assertTrue(AppFlow.runUntil(() -> banks.getAdapter() != null));

        // Two different card numbers: the screen says so and sends nothing.
        fillCard(card, "李四", "北京海淀支行", "6225880012345678", "6225880012345679");
        fill(card, R.id.verify_code_edit, "123456");
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals("银行卡号2次输入不一致", ShadowToast.getTextOfLatestToast());
        // Request log entries are method-first strings, so this checks that no POST to
        // sys/payment-way was sent.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.endsWith("sys/payment-way")));

        // A wrong SMS code: the server refuses, nothing is saved and the screen stays.
        fill(card, R.id.input_bank_number_colon_et2, "6225880012345678");
        String code = smsCode(card, LI);
        // Types a code that is sure to differ from the one sent: "111111" when the real code
        // happens to be "000000", otherwise "000000".
        fill(card, R.id.verify_code_edit, code.equals("000000") ? "111111" : "000000");
        // Lets ButterKnife accept the submit click after the code-button click, as smsCode does
        // before its own click.
        AppFlow.settle();
        card.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the server holds no payment way and the card screen is still open.
        assertTrue(user(LI).paymentWays.isEmpty());
        assertFalse(card.isFinishing());
    }

    @Test
    public void alipayRecordWithoutPictureAsksForOne() {
        AppFlow.signIn(server, ZHANG);
        // Clears the picture of seeded way 201 in the server before the screen loads it, so the
        // record arrives without a picture.
        user(ZHANG).paymentWay(201).pictureUrl = null;
        Activity ways = fromAccount(R.id.layout_payment_and_collection);
        assertTrue(AppFlow.runUntil(() -> "已绑定".equals(text(ways, R.id.alipay_tv))));
        ways.findViewById(R.id.alipay_layout).performClick();
        Activity alipay = AppFlow.next(ways);
        fill(alipay, R.id.verify_code_edit, smsCode(alipay, ZHANG));
        alipay.findViewById(R.id.btn_submit).performClick();
        AppFlow.settle();
        // Submitting without a picture is refused with the upload_payment_code message, and the
        // screen stays open.
        assertEquals(alipay.getString(R.string.upload_payment_code), ShadowToast.getTextOfLatestToast());
        assertFalse(alipay.isFinishing());
    }

    @Test
    public void wechatSavedWithUploadedQrPictureShowsAsSet() throws Exception {
        AppFlow.signIn(server, LI);
        Activity ways = fromAccount(R.id.layout_payment_and_collection);
        AppFlow.settle();
        ways.findViewById(R.id.wechat_layout).performClick();
        Activity wechat = AppFlow.next(ways);
        // The WeChat row opens a screen with the same view ids as the Alipay screen, but its
        // account label starts with 微信.
        assertEquals("微信", text(wechat, R.id.alipay_account_colon_tv).substring(0, 2));

        fill(wechat, R.id.input_true_name_et, "李四");
        fill(wechat, R.id.input_alipay_account_et, "lisi_wx");
        // Keeps the exact JPEG bytes so that the file served from saved.pictureUrl can be compared
        // byte for byte.
        byte[] jpeg = uploadQrPicture(wechat);
        fill(wechat, R.id.verify_code_edit, smsCode(wechat, LI));
        wechat.findViewById(R.id.btn_submit).performClick();
        returnResult(wechat, ways);

        assertTrue(AppFlow.runUntil(() -> "已绑定".equals(text(ways, R.id.wechat_tv))));
        // Binding WeChat leaves the Alipay row unbound.
        assertEquals("未绑定", text(ways, R.id.alipay_tv));
        State.PaymentWay saved = user(LI).paymentWays.get(0);
        assertEquals(1, saved.paymentWay);
        assertEquals("李四", saved.realName);
        assertEquals("lisi_wx", saved.payAccount);
        try (InputStream in = new URL(saved.pictureUrl).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    @Test
    public void alipayReplacedWithNewAccountAndPicture() throws Exception {
        AppFlow.signIn(server, ZHANG);
        Activity ways = fromAccount(R.id.layout_payment_and_collection);
        assertTrue(AppFlow.runUntil(() -> "已绑定".equals(text(ways, R.id.alipay_tv))));
        ways.findViewById(R.id.alipay_layout).performClick();
        Activity alipay = AppFlow.next(ways);
        // The screen opens filled with the account seeded for record 201.
        assertEquals("zhangsan@alipay.example", text(alipay, R.id.input_alipay_account_et));

        fill(alipay, R.id.input_alipay_account_et, "13800138000");
        byte[] jpeg = uploadQrPicture(alipay);
        fill(alipay, R.id.verify_code_edit, smsCode(alipay, ZHANG));
        alipay.findViewById(R.id.btn_submit).performClick();
        returnResult(alipay, ways);

        assertEquals("已绑定", text(ways, R.id.alipay_tv));
        State.PaymentWay saved = user(ZHANG).paymentWay(201);
        assertEquals(2, saved.paymentWay);
        // Record 201 is updated in place: the account and picture change, and the real name is
        // kept from the seed.
        assertEquals("张三", saved.realName);
        assertEquals("13800138000", saved.payAccount);
        try (InputStream in = new URL(saved.pictureUrl).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    // ---- helpers

    /** Opens the account screen and follows one of its rows. */
    private Activity fromAccount(int row) {
        // Opens a fresh account screen, clicks the given row id, and returns the screen that the
        // click started.
        Activity account = AppFlow.open(AccountInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInformationActivity.class));
        account.findViewById(row).performClick();
        return AppFlow.next(account);
    }

    /** The list's rows once it holds n of them (n -1: whatever it holds after a while). */
    private static List<View> rows(Activity list, int n) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // With n >= 0, waits for exactly n children; on timeout it throws with the count actually
        // present. It counts only rows the RecyclerView has laid out, which covers these short
        // lists.
        if (n >= 0 && !AppFlow.runUntil(() -> recycler.getChildCount() == n))
            throw new AssertionError("list has " + recycler.getChildCount() + " rows, not " + n);
        List<View> rows = new ArrayList<>();
        // Children in layout order, which is the adapter order here.
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private static void returnResult(Activity child, Activity caller) {
        // On timeout the message includes the latest toast, which usually says why the screen
        // refused to finish.
        if (!AppFlow.runUntil(child::isFinishing))
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish: " + ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(child);
        // The child's own start intent lets Robolectric find the request code the caller used, so
        // the caller's onActivityResult sees the right request.
        shadowOf(caller).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Lets the caller run what the result started, such as reloading its list.
        AppFlow.settle();
    }

    /** Asks for the payment-way SMS code on the screen and returns the code the stand-in sent. */
    private String smsCode(Activity screen, String phone) {
        // Keeps the previous code object; the != check on references detects a new send even when
        // the digits repeat.
        String before = server.lastSmsCode(phone);
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife take the next click
        // Clears old toasts so the wait below only accepts the toast from this request.
        ShadowToast.reset();
        screen.findViewById(R.id.get_verify_code_tv).performClick();
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode(phone) != null && server.lastSmsCode(phone) != before));
        // The app's toast of the reply may come later than the server's send; waiting for it keeps
        // it from landing on top of the next step's toast.
        assertTrue(AppFlow.runUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        return server.lastSmsCode(phone);
    }

    /** Picks a picture from the gallery and answers the crop screen with a small JPEG; waits for the upload. */
    private byte[] uploadQrPicture(Activity screen) throws Exception {
        // Granting storage access up front keeps the photo pick from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.jpg");
        // A 16 by 16 JPEG in the cache directory serves as both the gallery pick and the crop
        // output.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        screen.findViewById(R.id.add_payment_code_iv).performClick();
        AppFlow.settle();
        dialogView(screen).findViewById(R.id.btn_select_photo).performClick();
        // Answers the gallery request with the file's URI; the screen then starts the UCrop
        // screen, which is answered with the same file as its output.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)));
        // Counts fileUpload requests before the crop result and waits for the count to grow, so an
        // earlier upload is not mistaken for this one.
        int uploads = uploadCount();
        assertTrue(AppFlow.runUntil(() -> uploadCount() > uploads));
        AppFlow.settle();
        // Returns the bytes on disk, which are the bytes that were uploaded.
        return Files.readAllBytes(picture.toPath());
    }

    private int uploadCount() {
        return (int) server.requests().stream().filter(r -> r.endsWith("users/fileUpload")).count();
    }

    private static View dialogView(Activity a) {
        // The screens show their dialogs as platform DialogFragments under the tag "dialogTag".
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialogTag")).getView();
    }

    private static void clickDialogButton(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialogView(a).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches text that only contains the label, ignoring case, so each
        // hit is checked for exact text before it is clicked.
        for (View v : found) if (label.contentEquals(((TextView) v).getText())) v.performClick();
    }

    private static void fillCard(Activity card, String holder, String branch, String number, String again) {
        fill(card, R.id.input_cardholder_et, holder);
        fill(card, R.id.input_branch_colon_et, branch);
        fill(card, R.id.input_bank_number_colon_et, number);
        // The second card-number field is the confirmation, which must equal the first.
        fill(card, R.id.input_bank_number_colon_et2, again);
    }

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns the view's CharSequence into a String for the assertions.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private State.User user(String phone) {
        // Holds the server's monitor while looking the user up; the returned object is then read
        // outside it.
        synchronized (server) {
            return server.state().user(phone);
        }
    }
}
