/*
 * Holds one candle's paint color, the float edges of its body rectangle, and the top and bottom
 * ends of its wick.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 蜡烛线：实体(rectTop到rectBottom)和影线(lineTop最高到lineBottom最低)
 */
public class CandlePaintUnit
{
    public int color;
    public float rectLeft;
    public float rectRight;
    public float rectTop;
    public float rectBottom;
    public float lineTop;
    public float lineBottom;
}
