/*
 * Robolectric tests that drive the account tab of MainActivity and the account screens opened from
 * it against the MallServer from AppFlow, then check both the views and the server's state. Each
 * test starts with mine(), which signs a phone in, keeps its session token in the token field and
 * waits for the tab's profile to load. Asynchronous work is awaited with AppFlow.runUntil. Results
 * between activities are handed back by hand with receiveResult, because Robolectric only records
 * started activities and does not run them. Image flows go through pickAndCrop, which answers the
 * gallery and uCrop intents with generated JPEG files, and request counts come from the server's
 * request log.
 */
package com.welrelin.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.server.State;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.home.MineFragment;
import com.welrelin.mall.ui.login.LoginActivity;
import com.welrelin.mall.ui.mine.AboutUsActivity;
import com.welrelin.mall.ui.mine.AccountInformationActivity;
import com.welrelin.mall.ui.mine.HelpCenterActivity;
import com.welrelin.mall.ui.mine.ModifyPasswordActivity;
import com.welrelin.mall.ui.mine.ValidateIdentityActivity;
import com.welrelin.mall.ui.mine.ValidateIdentityImageActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the account screens (issue 7), driven through the app against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineAccountTest {
    /**
     * Server that every test talks to; assertions read its state() and its requests() log, and
     * call() sends direct requests to its base URL.
     */
    private MallServer server;
    /**
     * Session token of the phone signed in by the latest mine() call; call() sends it as the token
     * header, and the sign-out test checks it is gone from the server's sessions.
     */
    private String token;

    /**
     * Write-external-storage is granted before each test, so any check the app makes on it passes
     * without a prompt in the image flows.
     */
    @Before
    public void setUp() {
        server = AppFlow.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        AppFlow.closeAll();
    }

    @Test
    public void profileShowsServerDataAndGatesRowsOnIdentity() {
        // The avatar is set on the server before sign-in, so the profile fetched when the tab
        // opens already carries it.
        server.state().user("13900139000").avatar = "files/img/4A90E2.png";
        MainActivity main = mine("13900139000");
        View mine = mineView(main);
        assertEquals("李四", text(mine, R.id.nick_name_tv));
        assertEquals("139****9000", text(mine, R.id.phone_number_tv));
        ImageView avatar = mine.findViewById(R.id.iv_default_small_logo);
        // The avatar loads asynchronously, so the check polls until pixel (8,8) of the shown
        // bitmap is within 8 per channel of 0x4A90E2.
        assertTrue(AppFlow.runUntil(() -> near(colour(avatar), 0x4A90E2)));
        assertEquals("我的钱包", text(mine.findViewById(R.id.my_purse_layout), R.id.item_title));
        // For this phone the certificate row is visible; rowGatesFollowInitFlagAndReviewStatus
        // expects it hidden for another phone.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_certificate_layout).getVisibility());

        // The wallet row is gated on identity: the tap must open the dialog with the verification
        // message, and its confirm label leads to ValidateIdentityActivity rather than to the
        // wallet.
        mine.findViewById(R.id.my_purse_layout).performClick();
        clickInDialog(main, "请先完成实名认证", "立即认证");
        assertEquals(ValidateIdentityActivity.class, AppFlow.next(main).getClass());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShownOnBothScreens() throws IOException {
        MainActivity main = mine("13800138000");
        Activity account = account(main);
        // The header tap opens the bottom photo dialog that pickAndCrop answers.
        account.findViewById(R.id.header_layout).performClick();
        pickAndCrop(account, 0x33AA55);

        // Success is judged on the server: the stored avatar must become a path under
        // /files/upload/.
        assertTrue(AppFlow.runUntil(() -> server.state().user("13800138000").avatar.contains("/files/upload/")));
        String url = server.state().user("13800138000").avatar;
        assertTrue(AppFlow.runUntil(() -> near(colour(account.findViewById(R.id.head_portrait_iv)), 0x33AA55)));
        // Back finishes the account screen; its result code and intent are then replayed into
        // MainActivity so the tab can refresh from what came back.
        account.onBackPressed();
        shadowOf(main).receiveResult(account.getIntent(), shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        assertTrue(AppFlow.runUntil(() -> near(colour(mineView(main).findViewById(R.id.iv_default_small_logo)), 0x33AA55)));
        // The static profileData on MainActivity must hold exactly the URL the server stored.
        assertEquals(url, MainActivity.profileData.getAvatar());
    }

    @Test
    public void nicknameIsSavedAndShownOnMineAndAccount() {
        MainActivity main = mine("13900139000");
        Activity account = account(main);
        account.findViewById(R.id.nick_name_layout).performClick();
        // AppFlow.next returns the nickname editor that the row tap started; it opens prefilled
        // with the current name.
        Activity nick = AppFlow.next(account);
        assertEquals("李四", text(nick, R.id.nick_name_et));
        type(nick, R.id.nick_name_et, "小李");
        nick.findViewById(R.id.btnRight).performClick();
        assertTrue(AppFlow.runUntil(nick::isFinishing));
        // Only the result code is replayed and the data intent is null, so the account screen's
        // refresh cannot rely on result data.
        shadowOf(account).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), null);

        // The same new name must appear in three places: the server's record, the account screen
        // and the tab header.
        assertEquals("小李", server.state().user("13900139000").nickName);
        assertEquals("小李", text(account, R.id.nickname_title_tv));
        assertEquals("小李", text(mineView(main), R.id.nick_name_tv));
    }

    @Test
    public void loginPasswordChangedWithSmsCodeThenLogsIn() {
        MainActivity main = mine("13900139000");
        Activity account = account(main);
        account.findViewById(R.id.layout_login_password).performClick();
        Activity modify = AppFlow.next(account);
        assertEquals("修改登录密码", AppFlow.toolbarTitle(modify));
        // changePassword fills the form, fetches the SMS code and waits until the screen finishes.
        changePassword(modify, "13900139000", "new789");

        // The new password is checked by a separate login sent straight to the server, hashed with
        // Md5Utils as the app hashes it; code 0 and a token in data mean it was accepted.
        JsonObject login = call("POST", "users/login", null,
                "{\"loginId\":\"13900139000\",\"password\":\"" + Md5Utils.getmMd5("new789") + "\"}");
        assertEquals(0, login.get("code").getAsInt());
        assertNotNull(login.getAsJsonObject("data").get("token"));
    }

    @Test
    public void tradePasswordChangedWithSmsCodeThenBuys() {
        MainActivity main = mine("13800138000");
        Activity account = account(main);
        account.findViewById(R.id.layout_trade_password).performClick();
        Activity modify = AppFlow.next(account);
        assertEquals("设置交易密码", AppFlow.toolbarTitle(modify));
        changePassword(modify, "13800138000", "pay789");

        // The good stays null if none matches, and the buy request below then fails the test with
        // a NullPointerException.
        State.Good good = null;
        // Keeps the first in-stock good of type 1; the good == null test stops later matches from
        // replacing it.
        for (State.Good g : server.state().goods) if (g.type == 1 && g.stock > 0 && good == null) good = g;
        // The purchase uses the token from mine(), address 101, quantity 1 and the good's own
        // price, with the new trade password hashed by Md5Utils.
        JsonObject buy = call("POST", "trade/goods/buyGood", token, "{\"goodId\":" + good.id
                + ",\"addressId\":101,\"quantity\":1,\"payprice\":" + good.price + ",\"orderType\":1,\"payPassword\":\""
                + Md5Utils.getmMd5("pay789") + "\"}");
        // The whole response is the assertion message, so a refusal shows the server's reason.
        assertEquals(buy.toString(), 0, buy.get("code").getAsInt());
    }

    @Test
    public void identityWithThreePhotosIsSubmittedAndShownInReview() throws IOException {
        MainActivity main = mine("13900139000");
        Activity account = account(main);
        account.findViewById(R.id.layout_verification).performClick();
        Activity identity = AppFlow.next(account);
        type(identity, R.id.id_name_input, "李四");
        type(identity, R.id.id_number_input, "11010119900307123X");
        // A valid name and number move on to the photo screen.
        identity.findViewById(R.id.login_btn).performClick();
        Activity images = AppFlow.next(identity);
        assertEquals(ValidateIdentityImageActivity.class, images.getClass());
        // Submitting before any photo is uploaded must be refused with a toast and no screen
        // change.
        images.findViewById(R.id.login_btn).performClick();
        assertEquals("请先上传证件照片", ShadowToast.getTextOfLatestToast());
        AppFlow.settle();
        // The three photo slots are filled in order: front, back, then the hand-held picture.
        int[] slots = {R.id.document_front_layout, R.id.document_back_layout, R.id.hand_held_documents_layout};
        for (int i = 0; i < slots.length; i++) {
            // The upload count is taken before the tap, so the wait below requires exactly one new
            // fileUpload request for this slot.
            int uploads = count("POST /prod/users/fileUpload");
            images.findViewById(slots[i]).performClick();
            // Colours differ per slot: 0x102030, 0x204060 and 0x306090 for i = 0, 1 and 2, with no
            // carry between channels.
            pickAndCrop(images, 0x102030 * (i + 1));
            assertTrue(AppFlow.runUntil(() -> count("POST /prod/users/fileUpload") == uploads + 1));
            AppFlow.settle();
        }
        // After the last upload the submit must succeed and finish the photo screen; its result is
        // replayed into the identity screen, which must then finish too, and that result is
        // replayed into the account screen.
        images.findViewById(R.id.login_btn).performClick();
        assertTrue(AppFlow.runUntil(images::isFinishing));
        shadowOf(identity).receiveResult(images.getIntent(), shadowOf(images).getResultCode(), null);
        assertTrue(identity.isFinishing());
        shadowOf(account).receiveResult(identity.getIntent(), shadowOf(identity).getResultCode(), null);

        State.User u = server.state().user("13900139000");
        // Status 1 is what the server holds after this submission; the account row must then show
        // the in-review text.
        assertEquals(1, u.authStatus);
        assertEquals("11010119900307123X", u.auth.authNum);
        assertTrue(u.auth.pictureOne.contains("/files/upload/") && u.auth.pictureThree.contains("/files/upload/"));
        assertTrue(AppFlow.runUntil(() -> "审核中".equals(text(account, R.id.verification_tv))));
        // Exactly one authentication request is sent, so the submit did not repeat.
        assertEquals(1, count("POST /prod/sys/authentication"));
    }

    @Test
    public void aboutUsAndHelpCenterOpenFromMine() {
        MainActivity main = mine("13900139000");
        // Both rows open their screens from the tab; each one's toolbar title and a known piece of
        // text confirm the right screen loaded.
        mineView(main).findViewById(R.id.about_us_layout).performClick();
        Activity about = AppFlow.next(main);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertEquals("关于我们", AppFlow.toolbarTitle(about));
        assertEquals("版本号 V1.0.0", text(about, R.id.version_tv));

        mineView(main).findViewById(R.id.help_center_layout).performClick();
        Activity help = AppFlow.next(main);
        assertEquals(HelpCenterActivity.class, help.getClass());
        assertEquals("帮助中心", AppFlow.toolbarTitle(help));
        assertNotNull(AppFlow.viewWithText(help.getWindow().getDecorView(), "如何绑定银行卡？"));
    }

    @Test
    public void signOutEndsTheSessionAndShowsLogin() {
        MainActivity main = mine("13900139000");
        // Sign-out asks first; confirming must start LoginActivity, finish MainActivity and remove
        // the token from the server's sessions.
        mineView(main).findViewById(R.id.ll_sign_out).performClick();
        clickInDialog(main, "确定要退出当前账号吗？", "确定");
        assertEquals(LoginActivity.class, AppFlow.next(main).getClass());
        assertTrue(main.isFinishing());
        assertFalse(server.state().sessions.containsKey(token));
        // A direct profile call with the old token then gets code -100.
        assertEquals(-100, call("GET", "users/profile", token, null).get("code").getAsInt());
    }

    @Test
    public void emptyNicknameShowsItsMessageAndSendsNothing() {
        MainActivity main = mine("13900139000");
        Activity account = account(main);
        account.findViewById(R.id.nick_name_layout).performClick();
        Activity nick = AppFlow.next(account);
        // Only spaces are typed, so the name is blank once trimmed.
        type(nick, R.id.nick_name_et, "  ");
        nick.findViewById(R.id.btnRight).performClick();
        AppFlow.settle();
        assertEquals("昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        // Refusal happens before any request: no profile POST reaches the server and the stored
        // name is unchanged.
        assertEquals(0, count("POST /prod/users/profile"));
        assertEquals("李四", server.state().user("13900139000").nickName);
    }

    @Test
    public void passwordFormAndWrongSmsCodeAreRefused() {
        MainActivity main = mine("13900139000");
        Activity account = account(main);
        account.findViewById(R.id.layout_login_password).performClick();
        Activity modify = AppFlow.next(account);
        // Digits only, six long, fail the letters-and-digits rule before any code is requested.
        type(modify, R.id.set_psw_edit, "123456");
        type(modify, R.id.set_psw_edit1, "123456");
        modify.findViewById(R.id.get_verify_code_tv).performClick();
        assertEquals("密码至少6位，需包含字母和数字", ShadowToast.getTextOfLatestToast());
        // Now the rule passes but the two fields differ by one character, so the mismatch message
        // must show.
        type(modify, R.id.set_psw_edit, "new789");
        type(modify, R.id.set_psw_edit1, "new788");
        AppFlow.settle();
        modify.findViewById(R.id.get_verify_code_tv).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent the SMS request for this message type.
        assertEquals(0, count("GET /prod/users/tokenMsg?msgType=2"));

        type(modify, R.id.set_psw_edit1, "new789");
        AppFlow.settle();
        modify.findViewById(R.id.get_verify_code_tv).performClick();
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode("13900139000") != null));
        // Chooses a code that differs from the one sent: 000000, unless that was the real code,
        // then 111111.
        String wrong = server.lastSmsCode("13900139000").equals("000000") ? "111111" : "000000";
        type(modify, R.id.verify_code_edit, wrong);
        AppFlow.settle();
        // The server must reject the wrong code; the screen stays open and the stored hash is
        // still that of the old password.
        modify.findViewById(R.id.modify_btn).performClick();
        assertTrue(AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(modify.isFinishing());
        assertEquals(Md5Utils.getmMd5("qwe456"), server.state().user("13900139000").password);
    }

    @Test
    public void rowGatesFollowInitFlagAndReviewStatus() {
        // tokenType is a static field on the application class and is set before the screen is
        // built; with 0 and this phone the certificate row is hidden.
        ATCMallApplication.tokenType = 0;
        MainActivity main = mine("13700137000");
        View mine = mineView(main);
        assertEquals(View.GONE, mine.findViewById(R.id.my_certificate_layout).getVisibility());
        AppFlow.settle();
        // Clears earlier toasts so the wait below sees only the one caused by the invite tap.
        ShadowToast.reset();
        mine.findViewById(R.id.invite_friends_layout).performClick();
        assertTrue(AppFlow.runUntil(() -> "实名认证审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast())));
        AppFlow.settle();
        // The gate shows the review message and starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers

    /** Signs in, opens MainActivity and taps the 我的 tab until its header shows the profile. */
    private MainActivity mine(String phone) {
        // Stores the new session token in the field for call() and the sign-out test.
        token = AppFlow.signIn(server, phone);
        MainActivity main = AppFlow.open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_mine).performClick();
        // Polls until the fragment has a view and the phone number is filled, which shows the
        // profile response was applied.
        assertTrue(AppFlow.runUntil(() -> mineView(main) != null && !text(mineView(main), R.id.phone_number_tv).isEmpty()));
        return main;
    }

    /**
     * Returns the view of the first MineFragment that has one, or null while none is attached;
     * callers poll it, since the fragment appears only after the tab tap is processed.
     */
    private static View mineView(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment && f.getView() != null) return f.getView();
        return null;
    }

    /** Taps the header of 我的 and opens AccountInformation once its profile has loaded. */
    private static Activity account(MainActivity main) {
        // The wait for the phone number keeps later steps from acting on a screen whose profile
        // has not loaded yet.
        mineView(main).findViewById(R.id.header_layout).performClick();
        Activity account = AppFlow.next(main);
        assertEquals(AccountInformationActivity.class, account.getClass());
        assertTrue(AppFlow.runUntil(() -> !text(account, R.id.right_phone_number_tv).isEmpty()));
        return account;
    }

    /** Fills new password twice, asks for the SMS code, types the code the phone got and confirms. */
    private void changePassword(Activity modify, String phone, String password) {
        // The password is typed twice, as both fields must match before a code is asked for.
        assertEquals(ModifyPasswordActivity.class, modify.getClass());
        type(modify, R.id.set_psw_edit, password);
        type(modify, R.id.set_psw_edit1, password);
        modify.findViewById(R.id.get_verify_code_tv).performClick();
        // The code typed is whatever the server last recorded for that phone, so it must exist
        // first.
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode(phone) != null));
        type(modify, R.id.verify_code_edit, server.lastSmsCode(phone));
        AppFlow.settle();
        modify.findViewById(R.id.modify_btn).performClick();
        // Finishing the screen is taken as success; a refusal would leave it open and the wait
        // would fail.
        assertTrue(AppFlow.runUntil(modify::isFinishing));
    }

    /** Chooses 从相册选择 in the bottom dialog, answers the gallery with a picture and uCrop with its crop. */
    private static void pickAndCrop(Activity screen, int rgb) throws IOException {
        // A null message lets any dialog with the select-photo label match.
        clickInDialog(screen, null, screen.getString(R.string.select_photo));
        // The gallery intent is answered with a file URI to a freshly written JPEG of the given
        // colour.
        Intent gallery = started(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = jpeg(new File(screen.getCacheDir(), "gallery.jpg"), rgb);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The app then starts uCrop; its EXTRA_OUTPUT_URI names the file the app expects, so the
        // test writes the cropped picture there itself and returns that URI as uCrop would.
        Intent crop = started(screen);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(out.getPath()), rgb);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    /**
     * The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
     * removes the intent it returns, so the first non-null read must be kept.
     */
    private static Intent started(Activity from) {
        Intent[] intent = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null));
        return intent[0];
    }

    /**
     * Writes a solid 48×48 picture; JPEG compression can shift channels slightly, which is why
     * near() allows up to 8 per channel.
     */
    private static File jpeg(File file, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        // Creates missing folders, as the crop output path may not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Waits for the SYDialog (showing {@code message}, if given) and clicks its view with that label. */
    private static void clickInDialog(Activity activity, String message, String label) {
        // One-element array so the polling lambda can hand the found button back.
        View[] button = new View[1];
        assertTrue(label, AppFlow.runUntil(() -> {
            // The dialog is a framework DialogFragment tagged dialogTag; it is null until shown
            // and its view can be null just after.
            Fragment dialog = activity.getFragmentManager().findFragmentByTag("dialogTag");
            View root = dialog == null ? null : dialog.getView();
            // The button stays null unless the root exists and, when a message is given, that
            // message is on screen too, so a different dialog with the same label is not clicked.
            button[0] = root == null || (message != null && AppFlow.viewWithText(root, message) == null) ? null : AppFlow.viewWithText(root, label);
            return button[0] != null;
        }));
        button[0].performClick();
    }


    /**
     * Returns the 24-bit colour of pixel (8,8) with alpha masked off, or -1 while no bitmap is
     * shown; masked colours are never negative, so -1 cannot be mistaken for one.
     */
    private static int colour(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) return -1;
        return ((BitmapDrawable) d).getBitmap().getPixel(8, 8) & 0xFFFFFF;
    }

    /**
     * Compares blue, green and red bytes in turn; e.g. 0x35A853 against 0x33AA55 differs by 2 in
     * each and passes, while a gap of 9 in any channel fails, as does -1.
     */
    private static boolean near(int rgb, int expected) {
        if (rgb < 0) return false;
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs(((rgb >> shift) & 0xFF) - ((expected >> shift) & 0xFF)) > 8) return false;
        return true;
    }

    /**
     * String.valueOf turns the CharSequence into a String for equals and isEmpty checks.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * Counts log entries equal to the whole "METHOD /path" string, so query strings must match
     * exactly.
     */
    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) if (r.equals(request)) n++;
        return n;
    }

    /** A request straight to the stand-in (as another client of the same server would send it). */
    private JsonObject call(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl("prod") + path).openConnection();
            c.setRequestMethod(method);
            // The session token goes in a header named token, the same way the app sends it.
            if (token != null) c.setRequestProperty("token", token);
            // A body is sent only when JSON is given, which makes the connection an output request
            // with a UTF-8 JSON content type.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
            }
            // HttpURLConnection throws IOException here on an error status, which turns into an
            // AssertionError below.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
