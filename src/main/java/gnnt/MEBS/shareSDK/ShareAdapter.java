/*
 * Adapts a list of Platform entries to a grid, one cell per entry from the ssdk_item_platform
 * layout, showing the entry's icon and its name resource.
 */
package gnnt.MEBS.shareSDK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.shareSDK.entity.Platform;

import java.util.ArrayList;

/**
 * 分享面板的平台列表：图标和名称
 */
public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; ShareSDK.show passes a fresh copy, so changes to its platform list do not
     * reach a sheet that is already open.
     */
    private ArrayList<Platform> mList;

    public ShareAdapter(Context context, ArrayList<Platform> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, which matches the id ShareScreensTest passes to
        // performItemClick.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; icon and name are set on every call, so no values from a
        // previous row remain.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives correct layout params without
            // adding the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ssdk_item_platform, parent, false);
        }
        Platform platform = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.img_platform_icon)).setImageResource(platform.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_platform_name)).setText(platform.getName());
        return convertView;
    }
}
