package gnnt.MEBS.shareSDK.entity;

/**
 * 分享平台：分享面板中的一项（图标和名称）
 */
public abstract class Platform {
    /**
     * @return 图标资源
     */
    public abstract int getIcon();

    /**
     * @return 名称（字符串资源）
     */
    public abstract int getName();

    /**
     * @return 接收分享内容的应用包名；null 表示不经其他应用（复制链接、保存图片）
     */
    public String getPackageName() {
        return null;
    }
}
