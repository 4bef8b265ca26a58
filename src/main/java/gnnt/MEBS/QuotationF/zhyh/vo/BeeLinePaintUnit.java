/*
 * Holds the start and end coordinates of one dashed line as public floats for drawing.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 横向虚线
 */
public class BeeLinePaintUnit
{
    public float startX;
    public float endX;
    public float startY;
    public float endY;
}
