/*
 * Lists the kinds of page refresh that a screen update can be tagged with.
 */
package gnnt.MEBS.Issue.zhyh.vo;

/**
 * 页面刷新类型：REFRESH刷新，SHOW页面重新显示，TRADE_DATA_CHANGE交易数据有变化
 */
public enum ERefreshDataType {
    REFRESH, SHOW, TRADE_DATA_CHANGE
}
