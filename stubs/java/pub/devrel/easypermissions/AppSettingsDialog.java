// Stand-in for EasyPermissions 2.x (pub.devrel.easypermissions) on android.support types; the served 3.0.0 needs androidx: only the members this app calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A non-cancelable dialog that sends the user to this app's system settings page. The activity
 * that showed it gets onActivityResult(requestCode, ...) afterwards: when it comes back from the
 * settings page, or at once (RESULT_CANCELED) if the user declines.
 */
public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        title = builder.title != null ? builder.title : "Permissions Required";
        rationale = builder.rationale != null ? builder.rationale
                : "This app may not work correctly without the requested permissions. "
                + "Open the app settings screen to modify app permissions.";
        positiveButton = builder.positiveButton != null ? builder.positiveButton
                : activity.getString(android.R.string.ok);
        negativeButton = builder.negativeButton != null ? builder.negativeButton
                : activity.getString(android.R.string.cancel);
        requestCode = builder.requestCode > 0 ? builder.requestCode : DEFAULT_SETTINGS_REQ_CODE;
    }

    public void show() {
        // The dialog is shown on the calling activity itself. EasyPermissions instead shows it
        // from its own transparent holder activity, which starts the settings screen and passes
        // the result back.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(negativeButton, (dialog, which) -> reportCancelled())
                .show();
    }

    /** The declined dialog still ends with a result for requestCode, as if a screen was closed. */
    private void reportCancelled() {
        try {
            // The activity hears of a declined dialog through a direct reflective call to
            // onActivityResult, made inside the click handler. The library instead finishes its
            // holder activity with RESULT_CANCELED and lets the system deliver the result. Looking
            // the method up on Activity still runs the subclass's override.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            Log.e("EasyPermissions", "cannot report the cancelled settings dialog", e);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
