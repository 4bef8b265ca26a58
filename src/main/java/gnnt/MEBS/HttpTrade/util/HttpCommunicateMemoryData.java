/*
 * A process-wide holder, created lazily under the class lock, for data shared by HTTP requests.
 * HTTPCommunicate reads its language for each request header.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

/**
 * HTTP通讯的公共数据
 */
public class HttpCommunicateMemoryData {
    private static HttpCommunicateMemoryData instance;
    private Context context;
    /** 语言：1简体，2繁体；随每个请求发送 */
    private int language;

    public static synchronized HttpCommunicateMemoryData getInstance() {
        if (instance == null) {
            instance = new HttpCommunicateMemoryData();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public int getLanguage() {
        // Returns 0 until setLanguage is called.
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
