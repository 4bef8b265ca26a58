/*
 * Stores, for each trade type, the list of selected market IDs. It converts lists of these entries
 * to and from JSON with Gson. Both converters log exceptions and swallow them, so callers get null
 * or an empty string instead of an error.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 市场排序
 */
public class MarketSortVO
{
    //交易品种类型
    public String tradeType;
    //选中的行情市场id
    public List<String> selectedMarketList;

    public int getTradeType()
    {
        // An empty or null tradeType yields Integer.MIN_VALUE. A non-numeric string makes parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(tradeType) ? Integer.MIN_VALUE : Integer.parseInt(tradeType);
    }

    public static final List<MarketSortVO> getMarketSortListFromJson(String jsonStr)
    {
        List<MarketSortVO> marketSortList = null;
        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                // The anonymous TypeToken subclass keeps the List<MarketSortVO> element type at
                // runtime, so Gson builds MarketSortVO objects rather than maps.
                marketSortList = new Gson().fromJson(jsonStr, new TypeToken<List<MarketSortVO>>()
                {
                }.getType());
            }
            catch (Exception e)
            {
                GnntLog.e(MarketSortVO.class.getSimpleName(), e.getMessage());
            }
        }
        // Null when the input is empty or null, or when parsing failed.
        return marketSortList;
    }

    public static final String getJSONString(List<MarketSortVO> marketSortList)
    {
        String jsonStr = "";
        try
        {
            // Gson writes a null list as the text null.
            jsonStr = new Gson().toJson(marketSortList);
        }
        catch (Exception e)
        {
            GnntLog.e(MarketSortVO.class.getSimpleName(), e.getMessage());
        }
        return jsonStr;
    }
}
