/*
 * Drives the app's launch screen, SplashActivity, under Robolectric against a local MallServer,
 * checking where each launch leads: the guide, login or the main screen, depending on the
 * first-install flag and the saved token. It also covers the update path from the version check
 * through the storage and install rights, the download progress and the install intent, the
 * guide's pages, and launches with no network or no reachable server. setUp takes the server and
 * application each test shares; tearDown closes every activity and calls MallServer.start(), so
 * the test that stops the server does not leave the next test without one. launch and startedFrom
 * are the two steps most tests chain.
 */
package com.welrelin.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.server.MallServer;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.MainActivity;
import com.welrelin.mall.ui.login.GuideATCMallActivity;
import com.welrelin.mall.ui.login.LoginActivity;
import com.welrelin.mall.ui.login.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: Splash's version and token checks against the stand-in, the update, the Guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Used to read the request log (method and path strings) and to set what the version check
     * answers.
     */
    private MallServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppFlow.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, so activities from one test never answer the next one's polling.
        AppFlow.closeAll();
        MallServer.start();
    }

    @Test
    public void startGoesToGuideThenByTokenToLoginOrMain() {
        // On a first launch only the version check is sent; the token check appears only in the
        // three later launches, as the count at the end of this test shows.
        Activity guide = AppFlow.next(launch());
        assertEquals(GuideATCMallActivity.class, guide.getClass());
        assertEquals("[GET /prod/app/version?type=1]", server.requests().toString());

        // Opening the guide cleared the first-install flag, so with no saved token the next launch
        // goes to login.
        startedFrom(launch(), LoginActivity.class);
        // A token the server does not know still leads to login, not to the main screen.
        PreferenceHelper.getInstance().saveLastUserId("dead-token");
        startedFrom(launch(), LoginActivity.class);
        AppFlow.signIn(server, "13800138000");
        startedFrom(launch(), MainActivity.class);
        // The last three launches each send one token check; the first launch sends none.
        assertEquals(3, server.requests().stream().filter(r -> r.equals("GET /prod/tokenLive")).count());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        storageWherePathApkPoints();
        server.setNewVersion("1.1", "修复已知问题");           // newer than 1.0.0, with fewer digits
        Activity splash = launch();
        // The permission request comes after the asynchronous version check, so it has to be
        // polled for.
        assertTrue(AppFlow.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null));
        String[] storage = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage[1]);
        // Granting in the shadow package manager is needed as well as the callback below, since
        // later code can check the right directly.
        shadowOf(app).grantPermissions(storage);      // the user allows it in the system dialog
        // Both entries are granted because the request holds two permissions, with storage at
        // index 1.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(AppFlow.runUntil(() -> splash.getFragmentManager().findFragmentByTag("dialogTag") != null));
        SYDialog prompt = (SYDialog) splash.getFragmentManager().findFragmentByTag("dialogTag");
        assertTrue(AppFlow.runUntil(() -> prompt.getView() != null));
        // The prompt joins the version name and its description into one line.
        assertNotNull(AppFlow.viewWithText(prompt.getView(), "最新版本为1.1，修复已知问题"));
        AppFlow.viewWithText(prompt.getView(), app.getString(R.string.upgrade_now)).performClick();

        // Installing needs the unknown-sources right: the user turns it on in settings and comes back
        String ask = "安装应用需要打开安装未知来源应用权限，请去设置中开启权限";
        // A one-element array lets the polling lambda keep the dialog it found.
        SYDialog[] dialog = new SYDialog[1];
        assertTrue(AppFlow.runUntil(() -> (dialog[0] = (SYDialog) splash.getFragmentManager().findFragmentByTag("dialogTag")) != null
                && dialog[0].getView() != null && AppFlow.viewWithText(dialog[0].getView(), ask) != null));
        AppFlow.viewWithText(dialog[0].getView(), app.getString(R.string.ok)).performClick();
        // Leaving for the system settings screen is started for a result, which is fed back below.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result code is cancelled, so going on depends on the install right set on the line
        // before, not on the code.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);

        // null asks startedFrom for an ACTION_VIEW intent, the system screen that installs the
        // file.
        Intent install = startedFrom(splash, null);
        // The file is offered through the app's FileProvider authority rather than as a file path.
        assertEquals("content://com.welrelin.mall.fileprovider/apk/ATCMallRelease.apk", String.valueOf(install.getData()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        // The dialog reached 100 percent and was dismissed before the install screen was started.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(UrlPathHelper.PATH_APK + "ATCMallRelease.apk");
        assertTrue(apk.length() > 0);
        // The APK file name carries the version the server announced.
        assertTrue(server.requests().contains("GET /files/apk/ATCMall-1.1.apk"));
    }

    @Test
    public void guideSwipesFourPagesAndTheLastOpensLogin() {
        GuideATCMallActivity guide = AppFlow.open(GuideATCMallActivity.class, new Intent());
        // Opening the guide has already stored false for the first-install flag, since the default
        // passed in is true.
        assertFalse(PreferenceHelper.getInstance().getFirstInstallation(true));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View button = guide.findViewById(R.id.btn_close_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 to 2 keep the close button hidden; only after moving to page 3, the last of
        // four, does it show.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, button.getVisibility());
            pager.setCurrentItem(page, true);
            // Settling lets the smooth scroll finish and its page-change callbacks run before the
            // next check.
            AppFlow.settle();
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        startedFrom(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void refusingStorageForAnUpdateGoesOnWithoutIt() {
        server.setNewVersion("1.0.1", "修复已知问题");
        Activity splash = launch();
        assertTrue(AppFlow.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null));
        String[] storage = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // A rationale of true marks a denial that can be asked again, not one the user told the
        // system to stop asking about.
        for (String p : storage)      // refused once, not for ever
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Without storage the update is dropped and the launch goes on to the guide.
        startedFrom(splash, GuideATCMallActivity.class);
    }

    @Test
    public void noNetworkShowsTheToastAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        String toast = app.getString(R.string.please_check_the_network);
        assertTrue(AppFlow.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        // Settling first means a late request or screen start would have shown up in the checks
        // below.
        AppFlow.settle();
        assertTrue(server.requests().isEmpty());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheErrorThenGuideOrLogin() {
        // Stopped here and started again in tearDown.
        server.stop();
        Activity splash = launch();
        startedFrom(splash, GuideATCMallActivity.class);
        // The toast shows the connection error text as the client reports it.
        assertEquals("failed to connect", ShadowToast.getTextOfLatestToast());

        // With the flag cleared the same failure leads to login instead of the guide.
        PreferenceHelper.getInstance().setFirstInstallation(false);
        startedFrom(launch(), LoginActivity.class);
    }

    /** Robolectric gives each test its own external storage, but UrlPathHelper.PATH_APK and FileProvider's
     *  path cache are statics that keep an earlier test's: put this test's storage where they point. */
    private static void storageWherePathApkPoints() throws ReflectiveOperationException {
        // PATH_APK lies two directories below the storage root, so going up twice from it gives
        // the root to hand to Robolectric.
        ShadowEnvironment.setExternalStorageDirectory(new File(UrlPathHelper.PATH_APK).getParentFile().getParentFile().toPath());
        // FileProvider keeps its path strategies per authority in this private static map;
        // clearing it makes the next lookup build them from this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Activity launch() {
        // The launcher intent gives Splash the same action and category as a start from the home
        // screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return AppFlow.open(SplashActivity.class, intent);
    }

    /** Waits until the activity starts the given activity (null: a system screen to view a file), skipping others. */
    private static Intent startedFrom(Activity from, Class<?> cls) {
        // A one-element array lets the polling lambda hand back the match.
        Intent[] found = new Intent[1];
        AppFlow.runUntil(() -> {
            // Each poll drains every intent started so far, so unrelated starts are skipped and
            // the last match wins.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (cls == null ? Intent.ACTION_VIEW.equals(i.getAction()) : i.getComponent() != null
                        && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        // runUntil gave up without a match.
        if (found[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls);
        return found[0];
    }

}
