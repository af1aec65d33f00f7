package com.welrelin.mall.tools;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc  : 处理 精度问题
 * </pre>
 */

public class BigDecimalUtils {

    public synchronized static String bigDecimalToString(BigDecimal value){
       if(value == null || value.compareTo(BigDecimal.ZERO)==0){
          return "0";
       } else {
           //去掉小数点后面的零
           return value.stripTrailingZeros().toPlainString();
       }
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */

    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }



    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }



    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }



    //====================================除法相关====================================

    /**
     * 定义除法运算的默认精度
     */

    private static final int DEF_DIV_SCALE = 10;



    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The  scale  must  be  a  positive  integer  or  zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



    /**
     * 当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     * @param v 需要四舍五入的数字
     * @param scale
     * 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "The  scale  must  be  a  positive  integer  or  zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 比较两个BigDecimal大小
     * @param b1
     * @param b2
     * @return b1 < b2 -1; b1 = b2 0; b1 > b2 1
     */
    public static int compareTo(BigDecimal b1,BigDecimal b2){

            return b1.compareTo(b2);

    }

    /**
     * 向下截取保留两位小数
     * @param v
     */
    public static String bigDecimalDownSwitch(double v){
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(2,BigDecimal.ROUND_DOWN).toString();
    }

    /**
     *  向下截取保留n位小数
     * @param b
     * @param n
     * @return
     */
    public static String bigDecimalDownSwitch(BigDecimal b,int n){
        return b.setScale(n,BigDecimal.ROUND_DOWN).toString();
    }


    /**
     * 向下截取保留两位小数
     * @param v
     */
    public static String bigDecimalDownSwitch(String v){
        BigDecimal b = new BigDecimal(v);
        return b.setScale(2,BigDecimal.ROUND_DOWN).toString();
    }


    /**
     * 四舍五入保留两位小数
     * @param v
     */
    public static String bigDecimalUpSwitch(double v){
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 四舍五入保留两位小数
     * @param v
     */
    public static String bigDecimalUpSwitch(String v){
        BigDecimal b = new BigDecimal(v);
        return b.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }

}
