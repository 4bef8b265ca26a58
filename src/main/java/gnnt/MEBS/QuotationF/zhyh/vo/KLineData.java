/*
 * Holds one bar's date, time, open, high, low and close prices and total amount, as filled by
 * KLineResponseVO.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一根K线(日线或分钟线)
 */
public class KLineData
{
    /**
     * 日期 yyyyMMdd，与大事件的日期(去掉'-')同一格式
     */
    public int date;
    /**
     * 分钟线的时间 HHmm，日线为0
     */
    public int time;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float closePrice;
    public long totalAmount;
}
