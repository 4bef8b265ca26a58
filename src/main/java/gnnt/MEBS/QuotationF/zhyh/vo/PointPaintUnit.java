/*
 * Pairs a drawing position x, y with the news text shown there.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 大事件实体
 */
public class PointPaintUnit
{
    public float x;
    public float y;
    public String news;
}
