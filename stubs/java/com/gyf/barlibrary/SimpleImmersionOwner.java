// Stand-in for ImmersionBar 2.3.3 (com.gyf.barlibrary), not served in a support-library form: only the members this app calls.
package com.gyf.barlibrary;

/** A fragment that sets up its own status bar once it is created and visible. */
public interface SimpleImmersionOwner {

    void initImmersionBar();

    boolean immersionBarEnabled();
}
