/*
 * QQ entry in the share sheet; ShareSDK sends its plain text to the package returned here. The
 * constructor arguments are kept in private fields.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * QQ：分享内容发给QQ应用
 */
public class QQ extends Platform {
    private String appId;
    /** 分享类型 */
    private int type;

    public QQ(String appId, int type) {
        this.appId = appId;
        this.type = type;
    }

    @Override
    public int getIcon() {
        return R.drawable.ssdk_ic_qq;
    }

    @Override
    public int getName() {
        return R.string.ssdk_qq;
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mobileqq";
    }
}
