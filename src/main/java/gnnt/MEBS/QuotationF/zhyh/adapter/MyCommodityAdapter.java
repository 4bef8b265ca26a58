/*
 * Backs the watch-list table with two row kinds: market header rows drawn as a plain TextView, and
 * commodity rows drawn as a RowView whose columns follow mColumnTags. The owner supplies the list,
 * the column tags, the property table and the palette through setters. Names and precision come
 * from the property table, and the name cache keeps the last known name for when the property is
 * absent. getValue formats each column by tag, and getValueColor colours price columns against
 * yesterday's balance price.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的行情表格：市场行(类型0)显示市场名称；品种行(类型1)为名称代码，再按标题tag每列一个值
 */
public class MyCommodityAdapter extends BaseAdapter {
    private static final String NO_VALUE = "--";

    private Context mContext;
    /**
     * The caller's map, written here whenever a property is found, so names survive while the
     * property table lacks the entry.
     */
    private Map<String, String> mNameCache;
    private Map<CommodityInfo, CommodityProperty> mCommodityTable;
    /**
     * Empty by default, so commodity rows have no value columns until setColumnTagArrays is
     * called.
     */
    private int[] mColumnTags = new int[0];
    private List<MyCommodityQuote> mList = new ArrayList<>();
    /**
     * The dark palette (style 0) is used until setColor supplies another.
     */
    private RHColor mColor = new RHColor(0);

    /**
     * @param nameCache 名称缓存(市场ID_品种ID → 名称)，显示时由属性表补充
     */
    public MyCommodityAdapter(Context context, Map<String, String> nameCache) {
        mContext = context;
        mNameCache = nameCache;
    }

    public void setCommodityTable(Map<CommodityInfo, CommodityProperty> commodityTable) {
        mCommodityTable = commodityTable;
    }

    public void setColumnTagArrays(int[] titleTags) {
        mColumnTags = titleTags;
    }

    public void setMyCommodityList(List<MyCommodityQuote> list) {
        mList = list;
    }

    public void setColor(RHColor color) {
        mColor = color;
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

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle headers only as headers and commodity rows only as
        // commodity rows, which the casts in getView rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).isMarketLine ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCommodityQuote quote = mList.get(position);
        if (quote.isMarketLine) {
            TextView marketView = (TextView) convertView;
            if (marketView == null) {
                marketView = new TextView(mContext);
                marketView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(mContext, 30)));
                marketView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, 0, 0);
                marketView.setGravity(android.view.Gravity.CENTER_VERTICAL);
            }
            marketView.setText(quote.marketName);
            marketView.setTextColor(mColor.clNumber);
            marketView.setBackgroundColor(mColor.clDivider_list);
            return marketView;
        }
        RowView rowView = (RowView) convertView;
        if (rowView == null) {
            rowView = new RowView(mContext);
            rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(mContext, 48)));
        }
        // A null table or a missing entry falls back to the name cache and the default precision
        // of 2.
        CommodityProperty property = mCommodityTable == null ? null
                : mCommodityTable.get(new CommodityInfo(quote.marketID, quote.commodityID));
        // The cache key joins the IDs with an underscore, for example market "1" and code "CU"
        // give "1_CU".
        String nameKey = quote.marketID + "_" + quote.commodityID;
        String name;
        int precision = 2;
        if (property != null) {
            name = property.commodityName;
            precision = property.getPrecision();
            mNameCache.put(nameKey, name);
        } else {
            name = mNameCache.get(nameKey);
        }
        rowView.setHeadText(name == null ? NO_VALUE : name, quote.commodityID);
        rowView.getNameView().setTextColor(mColor.clNumber);
        // The column count is set before the columns are filled so that every index below exists.
        rowView.setColumnCount(mColumnTags.length);
        for (int i = 0; i < mColumnTags.length; i++) {
            TextView columnView = rowView.getColumnTextView(i);
            columnView.setText(getValue(mColumnTags[i], quote, position, name, precision));
            columnView.setTextColor(getValueColor(mColumnTags[i], quote));
        }
        return rowView;
    }

    /**
     * 一列的显示值；没有行情(现价为0)时价格相关的列为"--"
     */
    private String getValue(int tag, MyCommodityQuote quote, int position, String name, int precision) {
        // A current price of 0 or less counts as having no quote.
        boolean hasQuote = quote.curPrice > 0;
        float yb = quote.yesterBalancePrice;
        switch (tag) {
            case TitleTagVO.NO:
                // The row number is the list position plus 1, and market header rows count as
                // positions too.
                return String.valueOf(position + 1);
            case TitleTagVO.NAME:
                return name == null ? NO_VALUE : name;
            case TitleTagVO.CODE:
                return quote.commodityID;
            case TitleTagVO.CUR_PRICE:
                return price(quote.curPrice, precision);
            case TitleTagVO.CUR_AMOUNT:
                return String.valueOf(quote.curAmount);
            case TitleTagVO.SELL_PRICE:
                return price(quote.sellPrice, precision);
            case TitleTagVO.SELL_AMOUNT:
                return String.valueOf(quote.sellAmount);
            case TitleTagVO.BUY_PRICE:
                return price(quote.buyPrice, precision);
            case TitleTagVO.BUY_AMOUNT:
                return String.valueOf(quote.buyAmount);
            case TitleTagVO.TOTAL_AMOUNT:
                return String.valueOf(quote.totalAmount);
            case TitleTagVO.UP_VALUE:
                // Needs both a quote and a positive balance price; current 10.5 against a balance
                // of 10 shows 0.5.
                return hasQuote && yb > 0 ? CommonUtils.FloatToString(quote.curPrice - yb, precision) : NO_VALUE;
            case TitleTagVO.UP_RATE:
                // Example: current 11 against a balance of 10 gives 10%. A zero balance shows 0%
                // instead of dividing.
                return hasQuote ? CommonUtils.FloatToString(yb == 0 ? 0 : (quote.curPrice - yb) / yb * 100f, 2) + "%" : NO_VALUE;
            case TitleTagVO.REVERSE_COUNT:
                return String.valueOf(quote.reserveCount);
            case TitleTagVO.BALANCE:
                return price(quote.balancePrice, precision);
            case TitleTagVO.OPEN_PRICE:
                return price(quote.openPrice, precision);
            case TitleTagVO.HIGH_PRICE:
                return price(quote.highPrice, precision);
            case TitleTagVO.LOW_PRICE:
                return price(quote.lowPrice, precision);
            case TitleTagVO.YESTERDAY_BALANCE:
                return price(yb, precision);
            case TitleTagVO.TOTAL_MONEY:
                return CommonUtils.FloatToString((float) quote.totalMoney, 2);
            case TitleTagVO.AMOUNT_RATE:
                return CommonUtils.FloatToString(quote.amountRate, 2);
            case TitleTagVO.CONSIGN_RATE:
                return CommonUtils.FloatToString(quote.consignRate, 2) + "%";
            case TitleTagVO.TURNOVER_RATE:
                double circulate = quote.getCirculateQuantity();
                // Turnover is total volume over circulating quantity as a percentage, for example
                // 500 over 10000 gives 5%; without a circulating quantity the column shows "--".
                return circulate > 0 ? CommonUtils.FloatToString((float) (quote.totalAmount / circulate * 100), 2) + "%" : NO_VALUE;
            case TitleTagVO.CIRCULATE_QUANTITY:
                return CommonUtils.FloatToString((float) quote.getCirculateQuantity(), 0);
            case TitleTagVO.CIRCULATE_VALUE:
                return CommonUtils.FloatToString((float) quote.getCirculateValue(), 2);
            case TitleTagVO.AMPLITUDE_RATE:
                // Amplitude is (high − low) / balance × 100, so a high of 11, a low of 9 and a
                // balance of 10 give 20%.
                return hasQuote ? CommonUtils.FloatToString(yb == 0 ? 0 : (quote.highPrice - quote.lowPrice) / yb * 100f, 2) + "%" : NO_VALUE;
            default:
                // Tags that are not listed here show "--".
                return NO_VALUE;
        }
    }

    private String price(float value, int precision) {
        // Prices of 0 or below show as "--" instead of a number.
        return value > 0 ? CommonUtils.FloatToString(value, precision) : NO_VALUE;
    }

    /**
     * 价格和涨跌列按与昨结比较着色(涨、跌、平)，其他列用数字色
     */
    private int getValueColor(int tag, MyCommodityQuote quote) {
        float value;
        switch (tag) {
            case TitleTagVO.CUR_PRICE:
            case TitleTagVO.UP_VALUE:
            case TitleTagVO.UP_RATE:
                value = quote.curPrice;
                break;
            case TitleTagVO.SELL_PRICE:
                value = quote.sellPrice;
                break;
            case TitleTagVO.BUY_PRICE:
                value = quote.buyPrice;
                break;
            case TitleTagVO.OPEN_PRICE:
                value = quote.openPrice;
                break;
            case TitleTagVO.HIGH_PRICE:
                value = quote.highPrice;
                break;
            case TitleTagVO.LOW_PRICE:
                value = quote.lowPrice;
                break;
            default:
                return mColor.clNumber;
        }
        // The flat colour is used when either price is missing or the two are equal. Change and
        // rate take their colour from the current price, so they match the sign of the change; for
        // example, current 10.5 against a balance of 10 is drawn in the rise colour.
        if (value <= 0 || quote.yesterBalancePrice <= 0 || value == quote.yesterBalancePrice) {
            return mColor.clKLineEqual;
        }
        return value > quote.yesterBalancePrice ? mColor.clKLineUp : mColor.clKLineDown;
    }
}
