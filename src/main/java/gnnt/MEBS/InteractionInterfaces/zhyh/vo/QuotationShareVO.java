/*
 * Holds the settings for quotation sharing: a show flag, an int bitmap value, logo and share URLs,
 * and app IDs for three social platforms. The class declares setters only, and every field keeps
 * its Java default until set.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情分享的配置
 */
public class QuotationShareVO {
    private boolean showShare;
    private int bitmap;
    private String logoURL;
    private String shareURL;
    private String qqAppID;
    private String weixinAppID;
    private String weiboAppID;

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setQqAppID(String qqAppID) {
        this.qqAppID = qqAppID;
    }

    public void setWeixinAppID(String weixinAppID) {
        this.weixinAppID = weixinAppID;
    }

    public void setWeiboAppID(String weiboAppID) {
        this.weiboAppID = weiboAppID;
    }
}
