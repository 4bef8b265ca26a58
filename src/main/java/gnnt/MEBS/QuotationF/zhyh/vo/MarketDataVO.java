/*
 * Holds one market's ID, display name and int trade type, as filled by MarketResponseVO.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 行情市场信息
 */
public class MarketDataVO
{
    public String marketID;
    public String marketName;
    public int tradeType;
}
