/*
 * Models a saved watch-list entry and converts lists of such entries to and from JSON with Gson.
 * An entry holds a trade type, a market id and named groups of commodity ids. Both converters
 * catch any exception and only log it, so callers get null or an empty string instead of an error.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 自选品种数据
 */
public class MyCommodityVO
{
    //交易品种类型
    public String tradeType;
    //磐石市场id
    public String marketId;

    public int getTradeType()
    {
        // Gives Integer.MIN_VALUE when tradeType is null or empty. A non-numeric value such as "a"
        // still throws NumberFormatException.
        return TextUtils.isEmpty(tradeType)?Integer.MIN_VALUE:Integer.parseInt(tradeType);
    }

    public static final List<MyCommodityVO> getMyCommodityListFromJson(String jsonStr)
    {
        List<MyCommodityVO> myCommodityList = null;
        // Null or empty text, or JSON that Gson cannot parse, yields null rather than an empty
        // list.
        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                Gson gson = new Gson();
                myCommodityList = gson.fromJson(jsonStr, new TypeToken<List<MyCommodityVO>>()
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
        // Stays an empty string if Gson throws. A null list serializes as the text null.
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

  //自选商品分组
    public List<MyCommodityGroup> groupList;

    /**
     * One named group inside a watch-list entry. Commodity ids are kept as strings.
     */
    public static class MyCommodityGroup
    {
        //分组名称
        public String name;
        //是否收起该分组
        public boolean isShow;
        //分组ID
        public int groupId;
        //所包含的品种id
        public List<String> commodityIdList;
    }
}
