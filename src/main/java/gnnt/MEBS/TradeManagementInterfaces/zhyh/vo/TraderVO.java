/*
 * A getter/setter bean in which each setter just stores its value. The strings stay null and
 * sessionID stays 0 until they are set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易员：登录用户、会话号和交易服务器地址（框架登录后交给交易模块）
 */
public class TraderVO {
    private String userID;
    private long sessionID;
    private String tradeUrl;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }
}
