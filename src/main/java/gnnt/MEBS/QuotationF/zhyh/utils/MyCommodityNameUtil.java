/*
 * Saves and loads a string-to-string map as one JSON string in SharedPreferenceUtils' name cache,
 * using Gson in both directions.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Map;

/**
 * 商品快捷名称缓存（存在SharedPreferenceUtils的名称缓存中，JSON格式）
 */
public class MyCommodityNameUtil
{
    /**
     * 没有缓存或解析失败时返回null
     */
    public static Map<String, String> getNameCacheMap(Context context)
    {
        Map<String, String> nameCache = null;
        String nameCacheString = new SharedPreferenceUtils(context).getNameCacheString();
        if (!TextUtils.isEmpty(nameCacheString))
        {
            try
            {
                // The anonymous TypeToken subclass captures Map<String, String>, so Gson builds a
                // string map; malformed JSON throws, is logged, and the method returns null.
                nameCache = new Gson().fromJson(nameCacheString, new TypeToken<Map<String, String>>()
                {
                }.getType());
            }
            catch (Exception e)
            {
                GnntLog.e(MyCommodityNameUtil.class.getSimpleName(), e.getMessage());
            }
        }
        return nameCache;
    }

    public static void setNameCacheMap(Context context, Map<String, String> nameCache)
    {
        // A null map is written as the text "null", which getNameCacheMap parses back to null.
        new SharedPreferenceUtils(context).setNameCacheString(new Gson().toJson(nameCache));
    }
}
