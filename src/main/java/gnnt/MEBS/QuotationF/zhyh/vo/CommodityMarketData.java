package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 商品的市场数据(详情界面尚未使用其内容)
 */
public class CommodityMarketData
{
}
