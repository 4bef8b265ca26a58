/*
 * Collects what the framework hands the quotation module at start: user and session details, a
 * server address and ports, a list of quotation markets, trade types and optional UI
 * customization. FrameMarketInfo and ChangeInfo are static nested classes with public fields, so
 * they can be created and filled without an outer instance.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架启动行情模块时传入的信息
 */
public class QuotationStartInfoVO {
    private String fileServerUrl;
    private String userID;
    private String userName;
    private String pinsCode;
    private long sessionID;
    /**
     * The ports are boxed Integers, so null can mark a port that was never set, unlike the int
     * fields, which default to 0.
     */
    private Integer httpPort;
    private String ip;
    private Integer socketPort;
    private String scheme;
    private String huibaUrl;
    /**
     * The setter takes an ArrayList and the getter exposes it as a List. The same list object is
     * stored and returned, so changes made by either side are seen by both.
     */
    private ArrayList<FrameMarketInfo> marketList;
    /**
     * false until set.
     */
    private boolean singleMarket;
    /**
     * The array reference is stored and returned as is, so either side sees changes made to its
     * elements.
     */
    private int[] tradeTypes;
    private ChangeInfo changeInfo;

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPinsCode(String pinsCode) {
        this.pinsCode = pinsCode;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(Integer socketPort) {
        this.socketPort = socketPort;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setHuibaUrl(String huibaUrl) {
        this.huibaUrl = huibaUrl;
    }

    public List<FrameMarketInfo> getMarketList() {
        return marketList;
    }

    public void setMarketList(ArrayList<FrameMarketInfo> marketList) {
        this.marketList = marketList;
    }

    public boolean isSingleMarket() {
        return singleMarket;
    }

    public void setSingleMarket(boolean singleMarket) {
        this.singleMarket = singleMarket;
    }

    public int[] getTradeTypes() {
        return tradeTypes;
    }

    public void setTradeTypes(int[] tradeTypes) {
        this.tradeTypes = tradeTypes;
    }

    /**
     * 界面的定制，没有定制时为null
     */
    public ChangeInfo getChangeInfo() {
        return changeInfo;
    }

    /**
     * 一个行情市场
     */
    public static class FrameMarketInfo {
        /** 业务类型 */
        public int tradeType;
        /** 行情市场ID */
        public String hqMarketID;
        public String marketName;
        public String marketLogo;
        /**
         * The numeric framework market ID, while hqMarketID identifies the quotation market as a
         * string.
         */
        public int marketID;
    }

    /**
     * 行情界面的定制
     */
    public static class ChangeInfo {
        /** 标题背景资源，0为默认 */
        public int titleBg;
        /** 标题，空为默认 */
        public String titleStr;
    }
}
