package com.welrelin.mall.tools;

import java.util.Collection;

/**
 * isEmpty for text and for lists. Files that import this class use it in place of
 * android.text.TextUtils.
 */
public class TextUtils {

    /**
     * The same as android.text.TextUtils.isEmpty: true for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }

    /**
     * True for null or a collection with no elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
