/*
 * Robolectric tests for the sign-in screens: SMS login and sign-up, password login, password
 * reset, the register form, the environment switch, input checks, the code-button countdown and
 * the return to login when the server no longer knows the session. Time and async work are driven
 * through the main looper: click() idles it after every tap, and idle() advances its clock so
 * 60-second countdowns finish without real waiting. Screens are opened with AppFlow.open and
 * followed with AppFlow.next. Success is checked against the server's sessions map and the token
 * PreferenceHelper keeps; refusals are checked by the latest toast and the server's request log.
 */
package com.welrelin.mall;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.login.ForgetPswActivity;
import com.welrelin.mall.ui.login.LoginActivity;
import com.welrelin.mall.ui.login.PswLoginActivity;
import com.welrelin.mall.ui.login.RegisterActivity;
import com.welrelin.mall.ui.login.SetLoginNameAndPswActivity;
import com.welrelin.mall.ui.login.VerificationCodeVerificationLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: SMS login and sign-up, password login, forgotten password, the register form and the
 *  environment switch, through the sign-in screens against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Server the screens talk to; its request log, SMS codes and sessions are what the assertions
     * read.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = AppFlow.server();
        // the storage and camera permissions the login screens ask for, granted by the user earlier
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppFlow.closeAll();
    }

    @Test
    public void smsLoginOfKnownPhoneStoresTokenAndOpensMain() {
        // A registered phone lands on the code screen with the login label, not the next-step
        // label.
        Activity code = sendLoginCode(AppFlow.open(LoginActivity.class, null), "13800138000");
        assertTrue(code instanceof VerificationCodeVerificationLoginActivity);
        assertEquals("登录", text(code, R.id.login_btn));

        TextView resend = code.findViewById(R.id.get_verify_code_tv);
        // The resend button is locked after the first send and frees once 60 seconds of looper
        // time pass.
        assertFalse(resend.isEnabled());
        idle(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        click(code, R.id.get_verify_code_tv);
        assertTrue(AppFlow.runUntil(() -> !resend.isEnabled()));
        // The first send and the resend together make exactly two code requests.
        assertEquals(2, server.requests().stream().filter(r -> r.endsWith("users2/loginOrRegisterMsg")).count());

        type(code, R.id.verify_code_edit, server.lastSmsCode("13800138000"));
        click(code, R.id.login_btn);
        assertTrue(AppFlow.next(code) instanceof MainActivity);
        assertSession("13800138000");
        // Logging in also saves the phone as the last user name.
        assertEquals("13800138000", PreferenceHelper.getInstance().getLastUserName(""));
    }

    @Test
    public void smsSignUpOfNewPhoneRegistersAndTheNewPasswordLogsIn() {
        // An unknown phone gets the same code screen, but with the next-step label, and the code
        // leads on to naming the account.
        Activity code = sendLoginCode(AppFlow.open(LoginActivity.class, null), "13600136000");
        assertEquals("下一步", text(code, R.id.login_btn));
        type(code, R.id.verify_code_edit, server.lastSmsCode("13600136000"));
        click(code, R.id.login_btn);
        Activity set = AppFlow.next(code);
        assertTrue(set instanceof SetLoginNameAndPswActivity);

        type(set, R.id.login_name_tv, "alice");
        type(set, R.id.login_pwd_tv, "alice123");
        click(set, R.id.login_btn);                       // the referral code is required, as its hint says
        // The toast shown must equal the referral field's hint text.
        assertEquals(String.valueOf(((EditText) set.findViewById(R.id.set_referee_edit)).getHint()), ShadowToast.getTextOfLatestToast());
        type(set, R.id.set_referee_edit, "ABC123");
        click(set, R.id.login_btn);
        assertTrue(AppFlow.next(set) instanceof MainActivity);
        assertSession("13600136000");
        assertEquals("alice", server.state().user("13600136000").nickName);
        // The referral code typed ties the new account to an existing user, whose phone the server
        // records as referrer.
        assertEquals("13800138000", server.state().user("13600136000").referrer);

        // Clearing the saved user id removes the token, so the password screen starts signed out
        // yet still fills in the last user name.
        PreferenceHelper.getInstance().saveLastUserId(null);
        Activity psw = AppFlow.open(PswLoginActivity.class, null);
        assertEquals("13600136000", text(psw, R.id.login_name_tv));
        type(psw, R.id.login_pwd_tv, "alice123");
        click(psw, R.id.login_btn);
        assertTrue(AppFlow.next(psw) instanceof MainActivity);
        assertSession("13600136000");
    }

    @Test
    public void passwordLoginByEmailShowsTheServersMessageOnAWrongPasswordAndLoginShowsTheEmailAfter() {
        LoginActivity login = AppFlow.open(LoginActivity.class, null);
        click(login, R.id.switch_login_tv);
        Activity psw = AppFlow.next(login);
        assertTrue(psw instanceof PswLoginActivity);

        // A wrong password for an e-mail login must show the server's message both in the error
        // line and as a toast, and keep the screen open.
        type(psw, R.id.login_name_tv, "test@example.com");
        type(psw, R.id.login_pwd_tv, "abc999");
        click(psw, R.id.login_btn);
        assertTrue(AppFlow.runUntil(() -> text(psw, R.id.error_tips_tv).length() > 0));
        assertEquals("账号或密码错误", text(psw, R.id.error_tips_tv));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(psw.isFinishing());

        type(psw, R.id.login_pwd_tv, "abc123");
        click(psw, R.id.login_btn);
        assertTrue(AppFlow.next(psw) instanceof MainActivity);
        assertSession("13800138000");
        // A successful password login sets RESULT_OK before moving on.
        assertEquals(Activity.RESULT_OK, shadowOf(psw).getResultCode());

        Activity again = AppFlow.open(LoginActivity.class, null);    // Login again, as after a sign-out
        // The login name field shows the e-mail typed on the password screen, not the phone.
        assertEquals("test@example.com", text(again, R.id.login_name_tv));
    }

    @Test
    public void forgottenPasswordResetsItAndReturnsTheAccount() {
        Activity psw = AppFlow.open(PswLoginActivity.class, null);
        click(psw, R.id.tv_forget_psw);
        Activity forget = AppFlow.next(psw);
        assertTrue(forget instanceof ForgetPswActivity);

        type(forget, R.id.register_account_edit, "13900139000");
        // The reset flow requests a code, types it with the new password twice, and finishes with
        // RESULT_OK.
        click(forget, R.id.get_verify_code_tv);
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode("13900139000") != null));
        type(forget, R.id.verify_code_edit, server.lastSmsCode("13900139000"));
        type(forget, R.id.set_psw_edit, "new789");
        type(forget, R.id.set_psw_edit1, "new789");
        click(forget, R.id.set_psw_btn);
        assertTrue(AppFlow.runUntil(forget::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // The result is replayed so the password screen fills in the account that was reset.
        shadowOf(psw).receiveResult(forget.getIntent(), shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals("13900139000", text(psw, R.id.login_name_tv));

        // The old password must now fail before the new one is accepted.
        type(psw, R.id.login_pwd_tv, "qwe456");
        click(psw, R.id.login_btn);
        assertTrue(AppFlow.runUntil(() -> text(psw, R.id.error_tips_tv).length() > 0));
        type(psw, R.id.login_pwd_tv, "new789");
        click(psw, R.id.login_btn);
        assertTrue(AppFlow.next(psw) instanceof MainActivity);
        assertSession("13900139000");
    }

    @Test
    public void registerFormFromSetLoginNameAndPswRegistersAndReturnsTheAccount() {
        Activity set = AppFlow.open(SetLoginNameAndPswActivity.class, null);
        // The right toolbar button of the naming screen opens the full register form.
        click(set, R.id.btnRight);
        Activity form = AppFlow.next(set);
        assertTrue(form instanceof RegisterActivity);

        type(form, R.id.register_account_edit, "13600136001");
        click(form, R.id.get_verify_code_tv);
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode("13600136001") != null));
        type(form, R.id.verify_code_edit, server.lastSmsCode("13600136001"));
        type(form, R.id.set_psw_edit, "bob456");
        type(form, R.id.set_psw_edit1, "bob456");
        type(form, R.id.set_referee_edit, "DEF456");
        click(form, R.id.set_psw_btn);
        assertTrue(AppFlow.runUntil(form::isFinishing));
        // The form finishes with result code 256 and the new account in the account extra.
        assertEquals(256, shadowOf(form).getResultCode());
        assertEquals("13600136001", shadowOf(form).getResultIntent().getStringExtra("account"));
        assertEquals("13900139000", server.state().user("13600136001").referrer);
    }

    @Test
    public void environmentDialogPointsLaterRequestsAtThePickedBaseUrl() {
        LoginActivity login = AppFlow.open(LoginActivity.class, null);
        // Items are picked by position, so their order must match the titles checked below.
        String[] envs = {"prod", "test", "local"};
        for (int i = 0; i < envs.length; i++) {
            click(login, R.id.switch_environment_tv);
            DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialogTag");
            RecyclerView list = dialog.getView().findViewById(R.id.rv_trade_list);
            assertEquals(3, list.getAdapter().getItemCount());
            TextView item = (TextView) list.getChildAt(i);
            assertEquals(new String[]{"生产环境", "测试环境", "本地环境"}[i], item.getText().toString());
            item.performClick();
            // Lets the pick and the dialog dismissal run before the next request.
            idle(Duration.ZERO);

            // A different phone per pass keeps each code request apart.
            String phone = "1360013600" + i;
            sendLoginCode(login, phone);
            // The request path's first segment must be the picked environment, so later calls
            // follow the pick.
            assertTrue(server.requests().contains("POST /" + envs[i] + "/users2/loginOrRegisterMsg"));
        }
    }

    @Test
    public void mismatchedPasswordsShowTheMessageAndSendNothing() {
        Activity forget = AppFlow.open(ForgetPswActivity.class, null);
        // All fields are filled so the mismatch is the only fault.
        type(forget, R.id.register_account_edit, "13900139000");
        type(forget, R.id.verify_code_edit, "123456");
        type(forget, R.id.set_psw_edit, "new789");
        type(forget, R.id.set_psw_edit1, "new780");
        click(forget, R.id.set_psw_btn);
        AppFlow.settle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The check runs before any network call: the request log stays empty.
        assertTrue(server.requests().isEmpty());
        assertFalse(forget.isFinishing());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void inputChecksStopAnEmptyPhoneAndAWeakPasswordBeforeSending() {
        LoginActivity login = AppFlow.open(LoginActivity.class, null);
        // The login button stays disabled until a phone number is typed.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_name_tv, "13800138000");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());

        Activity form = AppFlow.open(RegisterActivity.class, null);
        // Asking for a code with no phone is refused with a toast.
        click(form, R.id.get_verify_code_tv);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.register_account_edit, "13600136002");
        type(form, R.id.verify_code_edit, "123456");
        type(form, R.id.set_referee_edit, "ABC123");
        // Too short, letters only and digits only must each be refused with the same message; the
        // weak value is the assertion message, so a failure names which one passed.
        for (String weak : new String[]{"ab12", "abcdef", "123456"}) {
            type(form, R.id.set_psw_edit, weak);
            type(form, R.id.set_psw_edit1, weak);
            click(form, R.id.set_psw_btn);
            assertEquals(weak, "密码至少6位，需包含字母和数字", ShadowToast.getTextOfLatestToast());
        }
        AppFlow.settle();
        // None of the refused attempts reached the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void codeButtonCountsDownAfterASentCodeAndIsFreeAgainAfterARefusal() {
        Activity forget = AppFlow.open(ForgetPswActivity.class, null);
        TextView button = forget.findViewById(R.id.get_verify_code_tv);
        type(forget, R.id.register_account_edit, "13900139000");
        click(forget, R.id.get_verify_code_tv);
        // Right after a sent code the button reads 59S and is locked.
        assertTrue(AppFlow.runUntil(() -> server.lastSmsCode("13900139000") != null && "59S".equals(String.valueOf(button.getText()))));
        assertFalse(button.isEnabled());
        // One second per step: 29 seconds later it reads 30S, and after 60 in all it is enabled
        // with its default label again.
        idle(Duration.ofSeconds(29));
        assertEquals("30S", String.valueOf(button.getText()));
        assertFalse(button.isEnabled());
        idle(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", String.valueOf(button.getText()));

        type(forget, R.id.register_account_edit, "13600136003");   // not registered: refused
        click(forget, R.id.get_verify_code_tv);
        // A refused send shows the server's message and leaves the button free, with no countdown
        // started.
        assertTrue(AppFlow.runUntil(() -> "该手机号未注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", String.valueOf(button.getText()));
    }

    @Test
    public void codeMinus100FromAnExpiredSessionSendsTheUserBackToLogin() {
        // The app is signed in, then the server drops every session.
        AppFlow.signIn(server, "13800138000");
        // Locks on the server object while touching its sessions map, the same lock assertSession
        // takes.
        synchronized (server) {
            server.state().sessions.clear();      // the session expired on the server
        }
        Activity main = AppFlow.open(MainActivity.class, null);
        // Opening main with the dropped token must bounce to LoginActivity with the re-login toast
        // and finish main.
        assertTrue(AppFlow.next(main) instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Types the phone on Login, sends the code and opens the code screen Login starts. */
    private Activity sendLoginCode(LoginActivity login, String phone) {
        // Clicking the login button with a phone sends the code and starts the next screen, which
        // is returned.
        type(login, R.id.login_name_tv, phone);
        click(login, R.id.login_btn);
        return AppFlow.next(login);
    }

    /**
     * The last user id saved by PreferenceHelper is the session token; the server must map it to
     * this phone.
     */
    private void assertSession(String phone) {
        String token = PreferenceHelper.getInstance().getLastUserId();
        synchronized (server) {
            assertEquals(phone, server.state().sessions.get(token));
        }
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Each click idles the looper, so work the tap posts runs before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Advances the main looper clock by d and runs tasks due in that span; Duration.ZERO runs only
     * those due now.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
