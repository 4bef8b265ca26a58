/*
 * Holds two public, non-final app IDs that any code can reassign at runtime.
 */
package gnnt.MEBS.newsprodamation.zhyh;

public class NPConstants {
    /** QQ分享appID */
    public static String QQ_APPID = "YOUR_QQ_APP_ID";
    /** 微信分享appID */
    public static String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
}
