/*
 * Base list adapter that keeps the caller's list by reference. It turns each position into a row
 * through ViewHolder.get and hands the holder, item and position to the subclass's convert. It
 * also tracks one unfolded row index, which setClickToShowExtraInfo reads and toggles and which
 * notifyDataSetChanged redraws.
 */
package gnnt.MEBS.Issue.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 通用列表适配器：子类在 convert 中绑定一行。列表按引用保存，调用方改动列表后 notifyDataSetChanged
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context mAdapterContext;
    private int mLayoutId;
    private List<T> mDataList;
    /** 展开其他信息的行，-1为无 */
    private int mUnfoldedPos = -1;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        mAdapterContext = context;
        mLayoutId = layoutId;
        mDataList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and never reaches getItem.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mAdapterContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public void setUnfoldedPos(int unfoldedPos) {
        mUnfoldedPos = unfoldedPos;
    }

    /**
     * 点击行展开/收起其他信息，同时只展开一行
     */
    public void setClickToShowExtraInfo(final int position, View convertView, LinearLayout otherInfo, ImageView prompt) {
        // Meant to be called from convert on every bind: row views are recycled, so visibility and
        // the listener must be set again each time from mUnfoldedPos. Example: with row 3 open,
        // tapping row 3 sets -1 and closes it; tapping row 5 sets 5, and the redraw closes row 3.
        boolean unfolded = position == mUnfoldedPos;
        otherInfo.setVisibility(unfolded ? View.VISIBLE : View.GONE);
        // 180 degrees flips the prompt icon while its row is open.
        prompt.setRotation(unfolded ? 180 : 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnfoldedPos = mUnfoldedPos == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }
}
