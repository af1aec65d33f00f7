package com.welrelin.mall.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String date2String(String dateFormat,long millSec){
        String date="";
        Date date1=new Date(millSec);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        date=sdf.format(date1);
        return date;
    }

}
