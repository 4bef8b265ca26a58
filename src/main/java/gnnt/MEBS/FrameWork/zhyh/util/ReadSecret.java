package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;

/**
 * 读取通讯密钥
 */
public class ReadSecret {
    /**
     * 与服务器的通讯不加密（JSON 明文），没有要读取的密钥
     */
    public static void readSecret(Context context) {
    }
}
