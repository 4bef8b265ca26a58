/*
 * Wraps MarketInfo, one market's entry as the server sends it. All its fields except M6 are
 * strings named by their JSON keys. Getters convert the numeric ones with StrConvertTool, and
 * setters convert back to strings, so a market can be read from a reply or built locally. Markets
 * compare by their numeric SORT value.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 市场信息
 */
public class MarketResponseVO {

    /**
     * 一个市场；按 SORT 排序
     */
    public class MarketInfo implements Comparable<MarketInfo> {
        private String ID;          //市场ID
        private String NAME;        //市场名称
        private String ST;          //状态 1：可用，其他值删除该市场
        private String SORT;        //排序
        private String LOGO;
        private String ISSHOW;      //Y：连接可用 N：连接不可用
        private String AURL;        //开户连接地址
        private String HQI;         //行情：业务类型|行情市场ID;...
        private String HQI_M6;      //M6行情，非空时优先
        /**
         * The only non-string field. It is set through setIsM6, and this class has no getter for
         * it.
         */
        private boolean M6;
        private String TRADETYPES;  //业务类型id;...

        public int getMarketID() {
            // Parsed again on each call; what a missing or non-numeric ID turns into depends on
            // StrConvertTool.
            return StrConvertTool.strToInt(ID);
        }

        public void setMarketID(int marketID) {
            // Stored as text, so setMarketID(7) followed by getMarketID() gives 7 back.
            ID = String.valueOf(marketID);
        }

        public String getName() {
            return NAME;
        }

        public void setMarketName(String marketName) {
            NAME = marketName;
        }

        public int getState() {
            return StrConvertTool.strToInt(ST);
        }

        public void setState(String state) {
            ST = state;
        }

        public void setSort(String sort) {
            SORT = sort;
        }

        public String getLogo() {
            return LOGO;
        }

        public void setLogo(String logo) {
            LOGO = logo;
        }

        public void setIsShow(String isShow) {
            ISSHOW = isShow;
        }

        public String getAddURL() {
            return AURL;
        }

        public void setAddURL(String addURL) {
            AURL = addURL;
        }

        public String getHQI() {
            // Returns the raw string in the format the field comment gives; splitting it is left
            // to the caller.
            return HQI;
        }

        public void setHQI(String hqi) {
            HQI = hqi;
        }

        public String getHQIM6() {
            return HQI_M6;
        }

        public void setHQIM6(String hqiM6) {
            HQI_M6 = hqiM6;
        }

        public void setIsM6(boolean isM6) {
            M6 = isM6;
        }

        public String getTradeTypes() {
            return TRADETYPES;
        }

        public void setTradeTypes(String tradeTypes) {
            TRADETYPES = tradeTypes;
        }

        @Override
        public int compareTo(MarketInfo another) {
            // Negative when this SORT is smaller, so sorting puts markets in ascending order. For
            // example, "2" against "5" gives -3, and the first market comes first.
            return StrConvertTool.strToInt(SORT) - StrConvertTool.strToInt(another.SORT);
        }
    }
}
