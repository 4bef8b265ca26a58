/*
 * Converts dp to pixels by screen density; the added 0.5 rounds before the cast, e.g. 10.5 dp at
 * 1.5 is 15.75, plus 0.5 gives 16.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

public class DisplayUtil {
    /**
     * dp转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
