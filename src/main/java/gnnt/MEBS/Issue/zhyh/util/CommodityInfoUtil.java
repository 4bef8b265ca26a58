/*
 * Lookup helpers for display names: fixed maps from buy/sell and order state codes to labels, and
 * a commodity name taken from MemoryData's commodity map.
 */
package gnnt.MEBS.Issue.zhyh.util;

import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品信息和状态码的显示名称
 */
public class CommodityInfoUtil {
    /** 买卖：1买入，2卖出（买入的名称与 R.string.i_buy 相同） */
    public static final Map<Integer, String> BS_STATELIST = new HashMap<>();
    /** 委托状态：1已委托，2部分成交，3全部成交，4已撤单 */
    public static final Map<Integer, String> ORDER_STATELIST = new HashMap<>();

    static {
        BS_STATELIST.put(1, "买入");
        BS_STATELIST.put(2, "卖出");
        ORDER_STATELIST.put(1, "已委托");
        ORDER_STATELIST.put(2, "部分成交");
        ORDER_STATELIST.put(3, "全部成交");
        ORDER_STATELIST.put(4, "已撤单");
    }

    /** 状态码的名称；未知的码原样显示 */
    public static String getValueByID(Map<Integer, String> stateList, int id) {
        String value = stateList.get(id);
        // Example: id 5 looked up in ORDER_STATELIST has no entry, so the text "5" is returned.
        return value == null ? String.valueOf(id) : value;
    }

    /** 商品名称，未知商品为null */
    public static String getCommodityNameByID(String commodityID) {
        // The lookup only finds commodities already in MemoryData's map. Callers must handle the
        // null result, as the placement list does by showing the ID.
        CommodityQueryRepVO.M_CommodityInfo info = MemoryData.getInstance().getCommodityMap().get(commodityID);
        return info == null ? null : info.getCommodityName();
    }
}
