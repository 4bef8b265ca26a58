/*
 * Plain holder for a commodity's ID, market ID and trade mode, passed to gotoCommodityQuote. The
 * IDs are strings that default to null, and the trade mode is an int that defaults to 0.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 交易模块打开商品行情时传给行情模块的商品
 */
public class CommodityVO {
    private String commodityId;
    private String marketId;
    private int tradeMode;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public int getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(int tradeMode) {
        this.tradeMode = tradeMode;
    }
}
