/*
 * Reads the older watch-list layout from JSON with Gson. In that layout each trade type holds a
 * list of markets, and each market holds its commodity ids. getJSONString takes MyCommodityVO
 * items rather than this type, so what it writes is the MyCommodityVO layout.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 老的自选商品数据
 */
public class OldMyCommodity
{
    public String tradeType;
    public List<MyCommodityMarket> marketList;

    public int getTradeType()
    {
        // Gives Integer.MIN_VALUE for a null or empty tradeType. Non-numeric text throws
        // NumberFormatException.
        return TextUtils.isEmpty(tradeType)?Integer.MIN_VALUE:Integer.parseInt(tradeType);
    }

    public static final List<OldMyCommodity> getMyCommodityListFromJson(String jsonStr)
    {
        List<OldMyCommodity> myCommodityList = null;
        // Null or empty text, or any parse exception, yields null. Errors are logged under the
        // MyCommodityVO tag.
        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                Gson gson = new Gson();
                myCommodityList = gson.fromJson(jsonStr, new TypeToken<List<OldMyCommodity>>()
                {
                }.getType());
            }

            catch (Exception e)
            {
                GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
            }
        }
        return myCommodityList;
    }

    public static final String getJSONString(List<MyCommodityVO> myCommodityList)
    {
        // Stays empty if Gson throws. A null list gives the text null.
        String jsonStr = "";
        try
        {
            Gson gson = new Gson();
            jsonStr = gson.toJson(myCommodityList);
        }
        catch (Exception e)
        {
            GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
        }
        return jsonStr;
    }

    /**
     * 描述：自选-市场
     */
    public static class MyCommodityMarket
    {
        public String marketId;
        public List<String> commodityIdList;
    }
}
