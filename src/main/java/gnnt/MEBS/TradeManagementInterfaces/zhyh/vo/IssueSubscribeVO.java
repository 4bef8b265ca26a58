/*
 * Declares a type with no fields or methods; its instances carry no data.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

public class IssueSubscribeVO {
}
