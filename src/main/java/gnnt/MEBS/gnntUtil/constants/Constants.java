/*
 * Holds one process-wide Context; it is null until assigned, as the test helper StandIns does
 * before screens start.
 */
package gnnt.MEBS.gnntUtil.constants;

import android.content.Context;

public class Constants {
    /** 应用的Context */
    public static Context context;
}
