/*
 * Gathers the data behind one commodity's K-line screens: quote, info, property and market data,
 * day, five-minute and month K-line arrays, bill data, an update time, and three file numbers that
 * start at -1. The only logic is getDayLineNewsMap. On its first call that finds news text, it
 * parses commodityProperty.newsJson into DayLineNewsVO objects keyed by date and caches the map
 * for later calls. commodityProperty must therefore be set before the map is first asked for.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineCommodityData
{
    public QuoteResponseVO.Quote quote;
    public CommodityInfo commodityInfo;
    public CommodityPropertyResponseVO.CommodityProperty commodityProperty;
    public CommodityMarketData commodityMarketData;
    public KLineData[] dayKLine;
    public KLineData[] min5KLine;
    public KLineData[] monthKLine;
    public Vector<BillDataResponseVO.BillData> billDataList;
    public long lastUpdateTime;
    //分时数据上一交易日文件的编号
    public short preDayKLineFileNo = -1;
    //5分钟K线数据上一交易日文件的编号
    public short preMin5KLineFileNo = -1;
    //当日5分钟k线数据文件的编号
    public short todayMin5KLineFileNo = -1;

    /**
     * Lazily built cache. It stays null until newsJson parses at least as far as the array itself.
     */
    private Map<String, DayLineNewsVO> dayLineNewsMap;

    public Map<String, DayLineNewsVO> getDayLineNewsMap()
    {
        // Returns null while there is no property or no news text. Once the map exists it is
        // returned as is, even if newsJson changes later.
        if (dayLineNewsMap == null && commodityProperty != null && !TextUtils.isEmpty(commodityProperty.newsJson))
        {
            try
            {
                JSONArray dayLineNewsArray = new JSONArray(commodityProperty.newsJson);
                dayLineNewsMap = new HashMap<String, DayLineNewsVO>();
                JSONObject tempJson;
                DayLineNewsVO tempDayLineNewsVO;
                for (int i = 0; i < dayLineNewsArray.length(); i++)
                {
                    tempJson = dayLineNewsArray.getJSONObject(i);
                    tempDayLineNewsVO = new DayLineNewsVO();
                    // Dashes are stripped so a date like YYYY-MM-DD becomes the key YYYYMMDD.
                    // Callers must look up dates in that form.
                    tempDayLineNewsVO.date = tempJson.getString("KDATE").replaceAll("-", "");
                    tempDayLineNewsVO.word = tempJson.getString("LETTER");
                    tempDayLineNewsVO.content = tempJson.getString("TXT");
                    tempDayLineNewsVO.englishContent = tempJson.getString("ETXT");
                    // A later entry with the same date replaces an earlier one, so the last one in
                    // the array wins.
                    dayLineNewsMap.put(tempDayLineNewsVO.date, tempDayLineNewsVO);
                }
            }
            catch (JSONException e)
            {
                // If the text is not a JSON array, the map stays null and the next call parses
                // again. If one element fails, the entries put before it are kept and no later
                // call retries.
                e.printStackTrace();
            }
        }
        return dayLineNewsMap;
    }
}
