/*
 * Turns a string into a square QR code bitmap. ZXing encodes the text into a bit matrix, each set
 * module becomes a black pixel and each clear one a white pixel, and the pixel array is copied
 * into a new ARGB bitmap.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {
    /** 二维码边长（像素） */
    private static final int SIZE = 400;

    /**
     * @return 内容的二维码图片，生成失败时为 null
     */
    public static Bitmap createQRCode(String content) {
        // UTF-8 lets non-ASCII text such as Chinese encode correctly, and a margin of 1 keeps the
        // quiet zone narrower than the library default.
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            // An encoding failure, for example content too long for a QR code, gives null instead
            // of an exception.
            return null;
        }
        // The layout is row-major, so pixel (x, y) sits at index y * SIZE + x. For example, (3, 2)
        // lands at 803, which matches the stride SIZE given to setPixels.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
