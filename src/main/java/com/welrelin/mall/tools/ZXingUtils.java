/*
 * Renders a string as a QR code bitmap of the requested pixel size. It returns null for null or
 * empty content, and also when encoding throws WriterException. Otherwise it encodes with UTF-8, a
 * one-module quiet margin and the highest error-correction level. It then copies the bit matrix
 * into an opaque black-and-white ARGB_8888 bitmap.
 */
package com.welrelin.mall.tools;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码工具类
 */
public class ZXingUtils {

    /**
     * 高度和宽度都需要处理
     *
     * @param content   二维码内容
     * @param widthPix  宽度（像素）
     * @param heightPix 高度（像素）
     * @return 二维码图片，内容为空或生成失败时为null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
        // Stays null if encoding fails, which is what the method then returns.
        Bitmap bitmap = null;
        try {
            //判断内容是否为空
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text, such as Chinese, encode correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码四周空白区域的大小
            hints.put(EncodeHintType.MARGIN, 1);
            // Level H tolerates the most damage but needs the most modules, so long content yields
            // a denser code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The writer is asked for the exact pixel size, so the matrix can be read for every x
            // below widthPix and every y below heightPix.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
                    heightPix, hints);
            // Row-major buffer: with width 200, pixel (x=5, y=2) lands at index 2*200+5 = 405.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white, so
                        // the bitmap has no transparency.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because rows in the buffer are packed with no padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

        } catch (WriterException e) {
            // The failure is only logged, so callers must handle a null result.
            e.printStackTrace();
        }
        return bitmap;
    }

}
