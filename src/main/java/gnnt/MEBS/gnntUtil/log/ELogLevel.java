/*
 * GnntLog compares levels by declaration order, so the constants must stay sorted by severity.
 */
package gnnt.MEBS.gnntUtil.log;

/**
 * 日志级别，由低到高
 */
public enum ELogLevel {
    DEBUG, INFO, WARN, ERROR
}
