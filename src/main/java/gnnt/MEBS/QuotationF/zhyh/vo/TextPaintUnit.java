/*
 * Holds a label's text, its color, and the float x, y position to draw it at.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 价格标签
 */
public class TextPaintUnit
{
    public String text;
    public int color;
    public float x;
    public float y;
}
