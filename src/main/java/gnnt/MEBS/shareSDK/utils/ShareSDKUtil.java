/*
 * Writes a bitmap as a PNG into the shared Pictures directory and reports the outcome as a boolean
 * instead of throwing.
 */
package gnnt.MEBS.shareSDK.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享工具
 */
public class ShareSDKUtil {
    /**
     * 把图片以 PNG 存入图片目录，文件名为 title
     *
     * @return 保存成功为 true
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the directory if it is missing, and gives up only if it neither exists nor can
        // be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The name comes from the title alone, so a file with the same title is overwritten,
            // e.g. title "share" always writes share.png.
            out = new FileOutputStream(new File(dir, title + ".png"));
            // PNG is lossless, so the quality value has no effect; compress's own false result is
            // returned unchanged.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 已写完，关闭失败不影响结果
                }
            }
        }
    }
}
