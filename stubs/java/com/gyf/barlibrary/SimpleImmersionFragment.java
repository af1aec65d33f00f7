// Stand-in for ImmersionBar 2.3.3 (com.gyf.barlibrary), not served in a support-library form: only the members this app calls.
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Calls initImmersionBar() whenever the fragment's activity has been created and the fragment is
 * visible to the user (ViewPager pages and show/hide included), and drops its bar on destroy.
 */
public abstract class SimpleImmersionFragment extends Fragment implements SimpleImmersionOwner {
    private boolean activityCreated;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        applyIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        applyIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyIfVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityCreated = false;
        if (getActivity() != null && immersionBarEnabled()) {
            try {
                ImmersionBar.with(this).destroy();
            } catch (IllegalArgumentException ignored) {
                // The host never had a bar, so there is nothing to drop.
            }
        }
    }

    private void applyIfVisible() {
        if (activityCreated && getUserVisibleHint() && immersionBarEnabled()) {
            initImmersionBar();
        }
    }
}
