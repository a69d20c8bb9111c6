/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a bit matrix scaled to the
 * requested size, and each cell is then copied into an ARGB bitmap as a black or white pixel.
 */
package com.brirodor.app.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps.
 */
public class ZXingUtils {

    /** A black-on-white QR code of the text at the given size; null for empty text. */
    public static Bitmap createQRImage(String text, int width, int height) {
        // Non-positive sizes are rejected here, because the pixel array and the bitmap below need
        // both sizes to be at least 1.
        if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module rather than the writer's wider default, so the code fills
        // more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix comes back scaled to width by height, so the loops below can index it
            // with x and y directly.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: pixel (x, y) sits at y * width + x, the layout setPixels reads
                    // with a stride of width.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
