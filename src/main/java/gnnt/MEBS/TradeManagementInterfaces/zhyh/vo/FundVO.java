/*
 * A plain getter/setter bean that keeps both amounts as text, so callers parse or format them.
 * Each getter returns null until its setter is called.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 资金：交易商权益和未提货的总数量（文本）
 */
public class FundVO {
    private String quanyi;
    private String totalUnDown;

    public String getQuanyi() {
        return quanyi;
    }

    public void setQuanyi(String quanyi) {
        this.quanyi = quanyi;
    }

    public String getTotalUnDown() {
        return totalUnDown;
    }

    public void setTotalUnDown(String totalUnDown) {
        this.totalUnDown = totalUnDown;
    }
}
