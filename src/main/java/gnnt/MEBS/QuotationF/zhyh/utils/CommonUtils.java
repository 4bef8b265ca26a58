/*
 * Formats a float with a fixed number of decimals in US locale, so the separator is always a dot;
 * a negative count gives 0 decimals, e.g. (4.6f, -1) gives "5".
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import java.util.Locale;

/**
 * 行情通用工具
 */
public class CommonUtils {

    /**
     * 按小数位数multiple格式化价格，如 (4.5f, 2) 为 "4.50"
     */
    public static String FloatToString(float value, int multiple) {
        return String.format(Locale.US, "%." + Math.max(multiple, 0) + "f", value);
    }
}
