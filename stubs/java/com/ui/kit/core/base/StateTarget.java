// Stand-in for com.ui.kit.core.base.StateTarget (a UI-kit interface found in no registry): only the member this app calls.
package com.ui.kit.core.base;

/** Something that shows a state value, in a small or a full-size form. */
public interface StateTarget {
    void bind(int value, boolean isSmall);
}
