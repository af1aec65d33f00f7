/*
 * Keeps one process-wide crash reporter. getInstance builds it on first use. init must run before
 * any crash, because saveCrashInfo reads the stored context. uncaughtException then builds a text
 * report, logs it, writes it to a file and hands the crash on. The save step is wrapped, so a
 * failure while writing still lets the crash reach the earlier handler or end the process.
 */
package com.welrelin.mall.base.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception, with app and device details, to a file in AtcMall/crash/ on
 * external storage (the app's own files folder when that cannot be written), then passes it on
 * to the handler that was installed before, which ends the process as usual.
 */
public class CrashApphandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashApphandler";
    private static final String CRASH_DIR = "/AtcMall/crash/";

    /**
     * The one shared handler, created on the first getInstance call.
     */
    private static CrashApphandler instance;

    private Context context;
    /**
     * The handler that was current when init installed this one, or null if there was none;
     * uncaughtException forwards to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashApphandler() {
    }

    public static CrashApphandler getInstance() {
        // The outer test skips the lock once the object exists; the inner test stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (CrashApphandler.class) {
                if (instance == null) {
                    instance = new CrashApphandler();
                }
            }
        }
        return instance;
    }

    /**
     * Installs this handler for every thread. A second call does not chain the handler to
     * itself.
     */
    public void init(Context ctx) {
        // Prefers the application context, so the long-lived singleton does not keep an Activity
        // alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If another handler was installed since an earlier call, that one becomes the handler
        // forwarded to.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catches Throwable, not only Exception, so even an error raised while reporting still
        // lets the crash reach the code below.
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            Log.e(TAG, "saving crash log failed", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler to end the process, it is ended here instead of running on
            // without the crashed thread.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        // One Date feeds both the report's time line and the file name, so the two always match.
        Date now = new Date();
        StringBuilder builder = new StringBuilder();
        builder.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        builder.append("thread: ").append(thread.getName()).append('\n');
        // If the package cannot be found, only the version lines are left out; the rest of the
        // report is still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.append("versionName: ").append(info.versionName).append('\n');
            builder.append("versionCode: ").append(info.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        builder.append("brand: ").append(Build.BRAND).append('\n');
        builder.append("model: ").append(Build.MODEL).append('\n');
        builder.append("android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n\n");
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before the trace is appended.
        printWriter.close();
        builder.append(stackTrace);
        Log.e(TAG, builder.toString());

        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CRASH_DIR);
        // Falls back when storage is not mounted, the folder cannot be made or it is not writable;
        // mkdirs is only tried when the folder is missing.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = new File(context.getFilesDir(), "crash");
            // The result is not checked; if the folder is still missing, the FileOutputStream
            // below throws, and uncaughtException catches that.
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        // finally closes the stream even when the write throws.
        try {
            out.write(builder.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
