/*
 * Names the display formats for values; the enum itself formats nothing.
 */
package gnnt.MEBS.Issue.zhyh.vo;

/**
 * 数据显示格式：NONE原样，YUAN金额（两位小数，千分位），DOUBLE0整数，DOUBLE两位小数
 */
public enum Format {
    NONE, YUAN, DOUBLE0, DOUBLE
}
