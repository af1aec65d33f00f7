package com.welrelin.mall;

/**
 * Styleable attribute sets used by the custom views, declared in res/values/attrs.xml.
 */
public class Attrs {

    public static class StyleableAttrs {

        /**
         * ItemCheck reads these by index: 0 item_left_icon, 1 item_left_title,
         * 2 item_left_title_color, 3 item_left_title_size, 4 item_right_content,
         * 5 item_right_content_color, 6 item_right_content_size, 7 item_right_icon.
         */
        public static final int[] ItemCheck = R.styleable.ItemCheck;
    }
}
