/*
 * Holds one public static text that any code may assign; it stays null until something sets it.
 */
package gnnt.MEBS.bankinterface.zhyh;

public class Constants {
    /** 加载提示 */
    public static String LOAD_TITLE;
}
