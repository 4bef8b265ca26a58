/*
 * Backs the editable watch list, where each MyCommodityQuote is drawn either as a market group row
 * or as a commodity row, depending on isMarketLine. Group rows show the market name and a show
 * checkbox. They pass sticky, rename and show clicks to OnMyCommodityEditListener as list
 * positions. Commodity rows look up their display name in the commodity table by market ID and
 * commodity ID, and hand deletion to the enclosing DragSortListView. The list and the table are
 * kept by reference and setMyCommodityList does not refresh the view, so callers notify the
 * adapter after changing either one.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自选编辑列表：分组行(类型0，置顶、改名、显示按钮)和品种行(拖动把手、删除按钮)
 */
public class MyCommodityEditAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so getCount and getItemViewType work before any list is set.
     */
    private List<MyCommodityQuote> mList = new ArrayList<>();
    /**
     * May stay null; commodity rows then show "--" as their name.
     */
    private Map<CommodityInfo, CommodityProperty> mCommodityTable;
    /**
     * Every callback receives the adapter position of the row that was clicked.
     */
    private OnMyCommodityEditListener mOnMyCommodityEditListener;

    public interface OnMyCommodityEditListener {
        void onMarketSticky(int position);

        void onEditName(int position);

        void onShowChanged(int position);
    }

    public MyCommodityEditAdapter(Context context) {
        mContext = context;
    }

    public void setOnMyCommodityEditListener(OnMyCommodityEditListener listener) {
        mOnMyCommodityEditListener = listener;
    }

    public void setCommodityTable(Map<CommodityInfo, CommodityProperty> commodityTable) {
        mCommodityTable = commodityTable;
    }

    public void setMyCommodityList(List<MyCommodityQuote> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyCommodityQuote getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two layouts, one for each value that getItemViewType returns, so ListView recycles group
     * rows and commodity rows separately and a reused convertView always has the matching layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 0为分组行，1为品种行；列表外的位置(如-1)按品种行返回
     */
    @Override
    public int getItemViewType(int position) {
        return position >= 0 && position < mList.size() && mList.get(position).isMarketLine ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is only reused for rows of the same view type, so the findViewById calls
        // below always find the ids of the layout inflated in this branch.
        MyCommodityQuote quote = mList.get(position);
        if (quote.isMarketLine) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_my_commodity_edit_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(quote.marketName);
            ((CheckBox) convertView.findViewById(R.id.cb_group_show)).setChecked(quote.showGroup);
            // Click listeners are set again on every bind because a recycled view would otherwise
            // report the position of the row it showed before.
            convertView.findViewById(R.id.btn_group_sticky).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMyCommodityEditListener.onMarketSticky(position);
                }
            });
            convertView.findViewById(R.id.btn_group_edit_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMyCommodityEditListener.onEditName(position);
                }
            });
            // The checkbox flips its own checked state on click, but the listener only receives
            // the position. Unless the listener stores the new state in quote.showGroup, the next
            // bind resets the box from showGroup.
            convertView.findViewById(R.id.cb_group_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMyCommodityEditListener.onShowChanged(position);
                }
            });
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_my_commodity_edit, parent, false);
            }
            // The lookup builds a fresh CommodityInfo key, so it depends on CommodityInfo matching
            // the keys the table was filled with by its two IDs.
            CommodityProperty property = mCommodityTable == null ? null : mCommodityTable.get(new CommodityInfo(quote.marketID, quote.commodityID));
            ((TextView) convertView.findViewById(R.id.tv_commodity_name)).setText(property == null ? "--" : property.commodityName);
            ((TextView) convertView.findViewById(R.id.tv_commodity_code)).setText(quote.commodityID);
            // 删除经由列表的removeItem，到达列表的RemoveListener
            convertView.findViewById(R.id.btn_commodity_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DragSortListView) parent).removeItem(position);
                }
            });
        }
        return convertView;
    }
}
