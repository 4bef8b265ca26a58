/*
 * Defines integer tags for quote-table columns, several fixed column sets built from those tags,
 * and two lookups keyed by tag. getResByTag maps a tag to the Android string resource used as its
 * column title. An optional mode value switches two tags to alternative titles. getSortTypeByTag
 * maps a tag to a byte sort code. Both lookups use a switch with a default branch, so any int is
 * accepted, and unknown tags get a fallback string or -1.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.R;

// 报价标题的tag类型
public class TitleTagVO
{
    /**
     * Tag values run contiguously from 100 to 124.
     */
    public final static int NO = 100;
    public final static int NAME = 101;
    public final static int CODE = 102;
    public final static int CUR_PRICE = 103;
    public final static int CUR_AMOUNT = 104;
    public final static int SELL_PRICE = 105;
    public final static int SELL_AMOUNT = 106;
    public final static int BUY_PRICE = 107;
    public final static int BUY_AMOUNT = 108;
    public final static int TOTAL_AMOUNT = 109;
    public final static int UP_VALUE = 110;
    public final static int UP_RATE = 111;
    public final static int REVERSE_COUNT = 112;
    public final static int BALANCE = 113;
    public final static int OPEN_PRICE = 114;
    public final static int HIGH_PRICE = 115;
    public final static int LOW_PRICE = 116;
    public final static int YESTERDAY_BALANCE = 117;
    public final static int TOTAL_MONEY = 118;
    public final static int AMOUNT_RATE = 119;
    public final static int CONSIGN_RATE = 120;
    public final static int TURNOVER_RATE = 121;
    public final static int CIRCULATE_QUANTITY = 122;
    public final static int CIRCULATE_VALUE = 123;
    public final static int AMPLITUDE_RATE = 124;

    // 全品种默认
    public final static int[] TOTAL_MULTI_QUOTE_ITEMS = {NO, NAME, CODE, CUR_PRICE, CUR_AMOUNT, SELL_PRICE, SELL_AMOUNT, BUY_PRICE, BUY_AMOUNT, TOTAL_AMOUNT, UP_VALUE, UP_RATE, REVERSE_COUNT, BALANCE, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, YESTERDAY_BALANCE, TOTAL_MONEY, AMOUNT_RATE, CONSIGN_RATE};
    // 默认标签
    public final static int[] DEFAULT_MULTI_QUOTE_ITEMS = {CUR_PRICE, CUR_AMOUNT, SELL_PRICE, SELL_AMOUNT, BUY_PRICE, BUY_AMOUNT, TOTAL_AMOUNT, UP_VALUE, REVERSE_COUNT, BALANCE, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, YESTERDAY_BALANCE};
    //磐石云行情
    public final static int[] DEFAULT_ISSUE_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, BUY_AMOUNT, SELL_PRICE, SELL_AMOUNT, CUR_AMOUNT, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, BALANCE, YESTERDAY_BALANCE, TOTAL_MONEY, TOTAL_AMOUNT, REVERSE_COUNT, AMOUNT_RATE, CONSIGN_RATE, TURNOVER_RATE, CIRCULATE_QUANTITY, CIRCULATE_VALUE, AMPLITUDE_RATE};
    /**
     * Nine columns, none of them an amount, and no NO, NAME or CODE column.
     * TOTAL_MULTI_QUOTE_ITEMS holds tags 100 to 120 in order, and DEFAULT_ISSUE_ITEMS is the only
     * preset with tags 121 to 124. DEFAULT_MULTI_QUOTE_ITEMS omits UP_RATE.
     */
    public final static int[] DEFAULT_QUOTE_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, SELL_PRICE, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, YESTERDAY_BALANCE};
    /**
     * Same order as DEFAULT_ISSUE_ITEMS up to CONSIGN_RATE, dropping TURNOVER_RATE to AMPLITUDE_RATE.
     */
    public final static int[] DEFAULT_ORDER_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, BUY_AMOUNT, SELL_PRICE, SELL_AMOUNT, CUR_AMOUNT, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, BALANCE, YESTERDAY_BALANCE, TOTAL_MONEY, TOTAL_AMOUNT, REVERSE_COUNT, AMOUNT_RATE, CONSIGN_RATE};

    /**
     * 返回每个标签的string
     */
    public static final int getResByTag(int tag)
    {
        // Passes modeType -1, which is not 1, so REVERSE_COUNT and BALANCE get their plain titles
        // here.
        return getResByTag(tag, -1);
    }

    /**
     * 返回每个标签的string
     *
     * @param modeType 模板类型
     */
    public static final int getResByTag(int tag, int modeType)
    {
        // Final and assigned exactly once in every branch, default included, so the compiler
        // proves it is set before the return. A new case must assign it and break.
        final int stringResId;
        switch (tag)
        {
            case NO:
                stringResId = R.string.hq_No;
                break;
            case NAME:
                stringResId = R.string.hq_Name;
                break;
            case CODE:
                stringResId = R.string.hq_Code;
                break;
            case CUR_PRICE:
                stringResId = R.string.hq_CurPrice;
                break;
            case CUR_AMOUNT:
                stringResId = R.string.hq_CurAmount;
                break;
            case SELL_PRICE:
                stringResId = R.string.hq_SellPrice;
                break;
            case SELL_AMOUNT:
                stringResId = R.string.hq_SellAmount;
                break;
            case BUY_PRICE:
                stringResId = R.string.hq_BuyPrice;
                break;
            case BUY_AMOUNT:
                stringResId = R.string.hq_BuyAmount;
                break;
            case TOTAL_AMOUNT:
                stringResId = R.string.hq_TotalAmount;
                break;
            case UP_VALUE:
                stringResId = R.string.hq_UpValue;
                break;
            case UP_RATE:
                stringResId = R.string.hq_UpRate;
                break;
            case REVERSE_COUNT:
                // modeType 1 selects the _issue titles for this tag and for BALANCE. Any other
                // value keeps the plain titles, for example -1 from the one-argument overload.
                stringResId = modeType == 1 ? R.string.hq_ReverseCount_issue : R.string.hq_ReverseCount;
                break;
            case BALANCE:
                stringResId = modeType == 1 ? R.string.hq_Balance_issue : R.string.hq_Balance;
                break;
            case OPEN_PRICE:
                stringResId = R.string.hq_OpenPrice;
                break;
            case HIGH_PRICE:
                stringResId = R.string.hq_HighPrice;
                break;
            case LOW_PRICE:
                stringResId = R.string.hq_LowPrice;
                break;
            case YESTERDAY_BALANCE:
                stringResId = R.string.hq_YesterBalance;
                break;
            case TOTAL_MONEY:
                stringResId = R.string.hq_TotalMoney;
                break;
            case AMOUNT_RATE:
                stringResId = R.string.hq_AmountRate;
                break;
            case CONSIGN_RATE:
                stringResId = R.string.hq_ConsignRate;
                break;
            case TURNOVER_RATE:
                stringResId = R.string.hq_TurnoverRate;
                break;
            case CIRCULATE_QUANTITY:
                stringResId = R.string.hq_CirculateQuantity;
                break;
            case CIRCULATE_VALUE:
                stringResId = R.string.hq_CirculateValue;
                break;
            case AMPLITUDE_RATE:
                stringResId = R.string.hq_AmplitudeValue;
                break;
            default:
                // Tags outside 100 to 124 land here. For example, 99 or 125 return
                // hq_default_string instead of failing.
                stringResId = R.string.hq_default_string;
                break;

        }
        return stringResId;

    }

    /**
     * Twelve tags have sort codes: 0 to 7, 9, 11, 13 and 14. The values 8, 10 and 12 are never
     * returned.
     */
    public static byte getSortTypeByTag(int tag)
    {
        final byte sortType;
        switch (tag)
        {
            case CODE:
                // The codes do not follow tag order. CODE (102) gets 0, AMPLITUDE_RATE (124) gets
                // 4, and TOTAL_AMOUNT (109) gets 9.
                sortType = 0;
                break;
            case CUR_PRICE:
                sortType = 1;
                break;
            case UP_VALUE:
                sortType = 2;
                break;
            case UP_RATE:
                sortType = 3;
                break;
            case AMPLITUDE_RATE:
                sortType = 4;
                break;
            case AMOUNT_RATE:
                sortType = 5;
                break;
            case TOTAL_MONEY:
                sortType = 6;
                break;
            case CONSIGN_RATE:
                sortType = 7;
                break;
            case TOTAL_AMOUNT:
                sortType = 9;
                break;
            case TURNOVER_RATE:
                sortType = 11;
                break;
            case CIRCULATE_QUANTITY:
                sortType = 13;
                break;
            case CIRCULATE_VALUE:
                sortType = 14;
                break;
            default:
                // Tags without a code return -1, for example NO, NAME, SELL_PRICE, BALANCE or any
                // unknown value.
                sortType = -1;
                break;

        }
        return sortType;
    }


}
