/*
 * Plain holder for one dated news item, filled by KLineCommodityData from JSON.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

public class DayLineNewsVO
{
    public String date;
    public String word;
    public String content;
    public String englishContent;
}
