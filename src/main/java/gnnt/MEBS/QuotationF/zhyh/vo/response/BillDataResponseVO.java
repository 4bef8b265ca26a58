/*
 * Declares only an empty nested BillData class; neither type has fields or methods.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

/**
 * 成交明细(详情界面尚未请求，只用其明细类型)
 */
public class BillDataResponseVO
{
    public static class BillData
    {
    }
}
