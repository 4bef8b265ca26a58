/*
 * Caches the inflated view of one list row and the child views found in it, so each child id is
 * searched with findViewById once per row view. The holder is stored as the row view's tag. get
 * inflates a new row when there is nothing to recycle, and otherwise returns the holder kept in
 * the recycled view's tag.
 */
package gnnt.MEBS.Issue.zhyh.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 列表一行的控件缓存
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back, so any convertView passed to get must have been built by this
        // class.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first request for an id searches the row; later requests for the same id come from
        // the SparseArray.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 文字显示不全时，点击以Toast显示全部文字
     */
    public void setToastWhenTooLong(int viewId, final Context context) {
        final TextView tv = getView(viewId);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = tv.getLayout();
                // Layout is null until the text view has been laid out. An ellipsis count above
                // zero on the last line means the text was cut, and only then is the full text
                // toasted.
                if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    Toast.makeText(context, tv.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
