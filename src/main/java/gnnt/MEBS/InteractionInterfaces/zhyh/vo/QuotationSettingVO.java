/*
 * Holds the quotation settings passed through getQuotationSettings and setQuotationSettingVO: an
 * update interval, a style code and two JSON strings. All are plain fields with getters and
 * setters and no validation, so ints default to 0 and strings to null.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情配置
 */
public class QuotationSettingVO {
    /** 行情数据更新的时间间隔 */
    private int askDataForTimeSpace;
    /** 我关注的商品列表(JSON) */
    private String myCommodity;
    /** 行情主题样式 */
    private int style;
    /** 市场排序(JSON) */
    private String marketSort;

    public int getAskDataForTimeSpace() {
        // The unit is not fixed by this class; the value is 0 until set.
        return askDataForTimeSpace;
    }

    public void setAskDataForTimeSpace(int askDataForTimeSpace) {
        this.askDataForTimeSpace = askDataForTimeSpace;
    }

    public String getMyCommodity() {
        return myCommodity;
    }

    public void setMyCommodity(String myCommodity) {
        this.myCommodity = myCommodity;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getMarketSort() {
        return marketSort;
    }

    public void setMarketSort(String marketSort) {
        this.marketSort = marketSort;
    }
}
