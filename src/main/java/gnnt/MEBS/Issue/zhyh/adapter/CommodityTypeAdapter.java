/*
 * Feeds a fixed array of type names to the list in the type-selection popup, one row per string; a
 * row's position, item id and array index are the same number, so a click at position 2 means
 * mTypes[2].
 */
package gnnt.MEBS.Issue.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.Issue.zhyh.R;

/**
 * 类型选择弹窗的列表，一行一个字符串，位置即数组下标
 */
public class CommodityTypeAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mTypes;

    public CommodityTypeAdapter(Context context, String[] types) {
        mContext = context;
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return mTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to TextView below, so this layout must be a single
            // TextView; recycled rows skip inflation and only get new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.i_item_commodity_type, parent, false);
        }
        ((TextView) convertView).setText(mTypes[position]);
        return convertView;
    }
}
