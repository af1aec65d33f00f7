// Stand-in for the hbw020 AndroidCustomizeDialogAndPopupWindow library (presenter package), not served by any registry: only the members this app calls; no resources of its own.
package com.hbw020.androidcustomizedialogandpopupwindow.presenter;

import android.view.View;

/** A shown dialog, as handed to the app's listeners. */
public interface IDialog {

    void dismiss();

    /** Called once the dialog's view exists, to fill it in. layoutRes is 0 for the default view. */
    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }

    /** A default-dialog button was tapped. The dialog stays until the listener dismisses it. */
    interface OnClickListener {
        void onClick(IDialog dialog);
    }
}
