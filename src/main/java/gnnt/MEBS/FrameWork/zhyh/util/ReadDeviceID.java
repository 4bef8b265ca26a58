/*
 * Reads the device's ANDROID_ID from the system secure settings through the given context's
 * content resolver.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 读取设备号
 */
public class ReadDeviceID {
    /**
     * @return 设备号（ANDROID_ID），没有时返回 null
     */
    public static String getReadDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
