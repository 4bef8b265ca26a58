/*
 * Builds a fixed title row above a table list, with a thin overlay TextView at the top of the
 * list. Scrolling the list sideways scrolls the title row's columns to the same offset. Vertical
 * scrolling, when enabled, updates the overlay to name the market group that the first visible row
 * belongs to. Colours come from the saved colour style on construction and in refreshTheme, which
 * also passes them to the adapter.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 我的行情表格：标题行(RowView)在上，表格列表(TableListView)在下；
 * 标题行的数据列随列表横向滚动，多市场时列表顶部浮动显示当前市场行
 */
public class MyCommodityView extends LinearLayout {
    private RowView mTitleView;
    private TableListView mQuotationListView;
    private TextView mFloatView;
    private MyCommodityAdapter mAdapter;
    private boolean mFloatViewEnabled;

    public MyCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new RowView(context);
        // Title row 40dp tall.
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40)));
        // A FrameLayout, so the float view lies over the top of the list instead of taking its own
        // space.
        FrameLayout listLayout = new FrameLayout(context);
        mQuotationListView = new TableListView(context);
        listLayout.addView(mQuotationListView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFloatView = new TextView(context);
        mFloatView.setGravity(Gravity.CENTER_VERTICAL);
        mFloatView.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
        // Hidden until it is enabled and a market row is found.
        mFloatView.setVisibility(GONE);
        listLayout.addView(mFloatView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 30), Gravity.TOP));
        // Height 0 with weight 1 gives the list all height left below the title row.
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // This listener is added first; extra ones come through addOnCustomScrollListener.
        mQuotationListView.addOnCustomScrollListener(new TableListView.OnCustomScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateFloatView(firstVisibleItem);
            }

            @Override
            public void onHorizontalScroll(int scrollX) {
                mTitleView.scrollColumnsTo(scrollX);
            }

            @Override
            public void onHorizontalScrollStop() {
            }
        });
        // Runs while mAdapter is still null, so only the views are coloured here.
        refreshTheme();
    }

    public TableListView getQuotationListView() {
        return mQuotationListView;
    }

    public RowView getTitleView() {
        return mTitleView;
    }

    public void addOnCustomScrollListener(TableListView.OnCustomScrollListener listener) {
        mQuotationListView.addOnCustomScrollListener(listener);
    }

    public void setAdapter(MyCommodityAdapter adapter) {
        mAdapter = adapter;
        mQuotationListView.setAdapter(adapter);
    }

    /**
     * 是否在列表顶部浮动显示当前所在市场的市场行
     */
    public void enableFloatView(boolean enable) {
        mFloatViewEnabled = enable;
        // Updates at once so enabling or disabling takes effect without waiting for a scroll.
        updateFloatView(mQuotationListView.getFirstVisiblePosition());
    }

    /**
     * 按当前的颜色风格重设颜色
     */
    public void refreshTheme() {
        RHColor color = new RHColor(new SharedPreferenceUtils(getContext()).getColorStyle());
        setBackgroundColor(color.clBackGround);
        mFloatView.setBackgroundColor(color.clDivider_list);
        mFloatView.setTextColor(color.clNumber);
        mTitleView.getNameView().setTextColor(color.clNumber);
        for (int i = 0; i < mTitleView.getColumnCount(); i++) {
            mTitleView.getColumnTextView(i).setTextColor(color.clNumber);
        }
        mQuotationListView.setDivider(new ColorDrawable(color.clDivider_list));
        // Set after setDivider, which replaces the divider height with the drawable's own.
        mQuotationListView.setDividerHeight(1);
        if (mAdapter != null) {
            mAdapter.setColor(color);
            // Rebinds the visible rows so they pick up the new colours.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 横向滚动和列表位置回到开始
     */
    public void restoreScrollStatus() {
        // The list columns and the title columns are both reset to 0 so they stay aligned.
        mQuotationListView.setColumnScrollX(0);
        mTitleView.scrollColumnsTo(0);
        mQuotationListView.setSelection(0);
    }

    private void updateFloatView(int firstVisibleItem) {
        MyCommodityResponseVO.MyCommodityQuote marketLine = null;
        if (mFloatViewEnabled && mAdapter != null) {
            // Walks back from the first visible row to the nearest market row. For rows [market A,
            // c1, c2, market B, c3], first visible 2 shows A and 4 shows B. The min keeps the
            // start index within range; with no rows it starts at -1 and the loop does not run.
            for (int i = Math.min(firstVisibleItem, mAdapter.getCount() - 1); i >= 0; i--) {
                if (mAdapter.getItem(i).isMarketLine) {
                    marketLine = mAdapter.getItem(i);
                    break;
                }
            }
        }
        // Null when the overlay is disabled, there is no adapter, or no market row lies at or
        // above the first visible row.
        if (marketLine == null) {
            mFloatView.setVisibility(View.GONE);
        } else {
            mFloatView.setText(marketLine.marketName);
            mFloatView.setVisibility(View.VISIBLE);
        }
    }
}
