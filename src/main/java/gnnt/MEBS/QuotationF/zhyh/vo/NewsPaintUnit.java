/*
 * Pairs a drawing position x, y with the word drawn there.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 大事件的实体
 */
public class NewsPaintUnit
{
    public float x;
    public float y;
    public String word;
}
