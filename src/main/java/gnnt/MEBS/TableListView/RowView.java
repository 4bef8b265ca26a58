/*
 * Builds one table row from a fixed-width name cell and a horizontal LinearLayout that takes the
 * remaining width. That layout holds a variable number of fixed-width column TextViews.
 * setColumnCount grows or trims those cells at the end. Scrolling moves the whole column container
 * with scrollTo, so all cells shift together while the name cell stays put. Widths are given in dp
 * and converted with the screen density.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格的一行：左侧固定的名称列，右侧可横向滚动的数据列
 */
public class RowView extends LinearLayout {
    /** 名称列宽(dp) */
    public static final int NAME_WIDTH = 110;
    /** 数据列宽(dp) */
    public static final int COLUMN_WIDTH = 80;

    private NameTextView mNameView;
    private LinearLayout mColumnLayout;
    private List<TextView> mColumnViews = new ArrayList<>();

    public RowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mNameView = new NameTextView(context);
        mNameView.setGravity(Gravity.CENTER);
        mNameView.setMaxLines(2);
        addView(mNameView, new LayoutParams(dip(NAME_WIDTH), LayoutParams.MATCH_PARENT));
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives the columns whatever space the name cell leaves. Cells
        // beyond that width sit past the right edge until scrolled into view.
        addView(mColumnLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 名称列的文字：名称，下一行为代码(为空时只有名称)
     */
    public void setHeadText(String name, String code) {
        mNameView.setText(TextUtils.isEmpty(code) ? name : name + "\n" + code);
    }

    public void setColumnCount(int count) {
        // Trims from the end, so the cells that remain keep their index and text.
        while (mColumnViews.size() > count) {
            mColumnLayout.removeView(mColumnViews.remove(mColumnViews.size() - 1));
        }
        while (mColumnViews.size() < count) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            // Takes the name cell's colors as they are now. Later color changes on the name cell
            // do not reach cells already made.
            textView.setTextColor(mNameView.getTextColors());
            mColumnLayout.addView(textView, new LayoutParams(dip(COLUMN_WIDTH), LayoutParams.MATCH_PARENT));
            mColumnViews.add(textView);
        }
    }

    public int getColumnCount() {
        return mColumnViews.size();
    }

    public NameTextView getNameView() {
        return mNameView;
    }

    public TextView getColumnTextView(int index) {
        return mColumnViews.get(index);
    }

    /**
     * 数据列横向滚动到scrollX
     */
    public void scrollColumnsTo(int scrollX) {
        mColumnLayout.scrollTo(scrollX, 0);
    }

    /**
     * 数据列可以滚动的最大距离
     */
    public int getMaxColumnScroll() {
        // For example, density 2 and five columns give 800 px of content, and a 500 px container
        // leaves 300. Before layout getWidth() is 0, so the whole content width is returned.
        return Math.max(0, mColumnViews.size() * dip(COLUMN_WIDTH) - mColumnLayout.getWidth());
    }

    private int dip(float dp) {
        // The 0.5 rounds to the nearest pixel: 110 dp at density 2.75 is 302.5, and adding 0.5
        // gives 303 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 名称列：文字大小不超过setMaxTextSize设置的大小(像素)
     */
    public static class NameTextView extends TextView {
        private int mMaxTextSize;

        public NameTextView(Context context) {
            super(context);
        }

        public void setMaxTextSize(int maxTextSize) {
            mMaxTextSize = maxTextSize;
        }

        @Override
        public void setTextSize(int unit, float size) {
            float px = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
            // A cap of 0, the default, turns the limit off. For example, 18 sp at scaled density 2
            // is 36 px, cut to 30 when the cap is 30. The cap applies only to later calls, not to
            // the current size.
            if (mMaxTextSize > 0 && px > mMaxTextSize) {
                px = mMaxTextSize;
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
}
