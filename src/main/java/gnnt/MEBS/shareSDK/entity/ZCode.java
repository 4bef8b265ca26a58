/*
 * Entry for an action on this device, with the null package name of Platform. The flag selects the
 * icon and name: 1 gives the copy-link pair, and every other value gives the save-image pair.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * 本地操作：flag 1 复制链接，其他（2）保存图片
 */
public class ZCode extends Platform {
    private int flag;

    public ZCode(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public int getIcon() {
        return flag == 1 ? R.drawable.ssdk_ic_copy : R.drawable.ssdk_ic_save;
    }

    @Override
    public int getName() {
        return flag == 1 ? R.string.ssdk_copy_link : R.string.ssdk_save_image;
    }
}
