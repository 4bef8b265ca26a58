/*
 * Identifies a commodity by market ID plus commodity ID so that it can serve as a hash key. equals
 * and hashCode both compare the two strings and treat two nulls as equal.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

/**
 * 商品信息（市场ID + 商品ID），作为缓存表的key
 */
public class CommodityInfo
{
    public String marketID;
    public String commodityID;

    public CommodityInfo(String marketId, String commodityId)
    {
        this.marketID = marketId;
        this.commodityID = commodityId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CommodityInfo))
        {
            return false;
        }
        CommodityInfo other = (CommodityInfo) o;
        return TextUtils.equals(marketID, other.marketID) && TextUtils.equals(commodityID, other.commodityID);
    }

    @Override
    public int hashCode()
    {
        // A null field counts as 0, matching TextUtils.equals. For example ("A","B") gives
        // 65*31+66 = 2081. Changing either public field while the object sits in a hash map moves
        // its hash.
        return (marketID == null ? 0 : marketID.hashCode()) * 31 + (commodityID == null ? 0 : commodityID.hashCode());
    }
}
