/*
 * Formats epoch milliseconds with a pattern the caller supplies, building a new formatter on each
 * call.
 */
package com.welrelin.mall.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String date2String(String dateFormat,long millSec){
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(millSec));
    }

}
