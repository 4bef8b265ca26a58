/*
 * WeChat entry in the share sheet; ShareSDK sends its plain text to the package returned here. The
 * constructor arguments are kept in private fields.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * 微信：分享内容发给微信应用
 */
public class WeiXin extends Platform {
    private String appId;
    /** 分享场景 */
    private int scene;

    public WeiXin(String appId, int scene) {
        this.appId = appId;
        this.scene = scene;
    }

    @Override
    public int getIcon() {
        return R.drawable.ssdk_ic_weixin;
    }

    @Override
    public int getName() {
        return R.string.ssdk_weixin;
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mm";
    }
}
