/*
 * Holds the start and end points of the three line segments drawn for one bar.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 美国线：左侧开盘横线(1)、右侧收盘横线(2)、最高最低竖线(3)
 */
public class USAPaintUnit
{
    public float startX1, endX1, startY1, endY1;
    public float startX2, endX2, startY2, endY2;
    public float startX3, endX3, startY3, endY3;
}
