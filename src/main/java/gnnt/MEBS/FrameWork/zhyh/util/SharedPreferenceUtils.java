/*
 * Stores framework settings in one private preferences file: language, the first-run flag, the
 * market update time and whether a default quotation market was set. Each setter uses commit(), so
 * the value is written before the call returns.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的本地设置
 */
public class SharedPreferenceUtils {
    private static final String NAME = "FrameWorkSharedPreferences";
    private static final String LANGUAGE = "language";
    private static final String FIRST_LOAD = "firstLoad";
    private static final String MARKET_UPDATE_TIME = "marketUpdateTime";
    private static final String DEFAULT_HQ_MARKET = "defaultHqMarket";
    private SharedPreferences preferences;

    public SharedPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 语言（国家代码），未设置时为空串
     */
    public String getLanguage() {
        return preferences.getString(LANGUAGE, "");
    }

    public void setLanguage(String language) {
        // commit() blocks until the value is written, and its boolean result is ignored here.
        preferences.edit().putString(LANGUAGE, language).commit();
    }

    /**
     * 是否第一次运行
     */
    public boolean isFirstLoad() {
        // Defaults to true, so a fresh install reads as a first run until setFirstLoad(false) is
        // stored.
        return preferences.getBoolean(FIRST_LOAD, true);
    }

    public void setFirstLoad(boolean firstLoad) {
        preferences.edit().putBoolean(FIRST_LOAD, firstLoad).commit();
    }

    public long getMarketUpdateTime() {
        // Returns 0 when nothing has been stored yet.
        return preferences.getLong(MARKET_UPDATE_TIME, 0);
    }

    public void setMarketUpdateTime(long marketUpdateTime) {
        preferences.edit().putLong(MARKET_UPDATE_TIME, marketUpdateTime).commit();
    }

    /**
     * 是否已经设置过默认行情市场
     */
    public boolean getDefaultHqMarket() {
        return preferences.getBoolean(DEFAULT_HQ_MARKET, false);
    }

    /**
     * Only ever sets the flag to true; no method here sets it back to false.
     */
    public void setDefaultHqMarket() {
        preferences.edit().putBoolean(DEFAULT_HQ_MARKET, true).commit();
    }
}
