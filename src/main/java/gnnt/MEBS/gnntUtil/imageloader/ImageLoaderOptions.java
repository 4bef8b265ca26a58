/*
 * Carries the placeholder for GnntImageLoader.displayImage; 0, the field's default, means no
 * placeholder is set.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;

/**
 * 图片加载选项
 */
public class ImageLoaderOptions {
    /** 加载中和加载失败时显示的图片资源 */
    private int defaultImageRes;

    /**
     * The context is not read; the result has no placeholder until setDefaultImageRes is called.
     */
    public static ImageLoaderOptions getDefaultOptions(Context context) {
        return new ImageLoaderOptions();
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }
}
