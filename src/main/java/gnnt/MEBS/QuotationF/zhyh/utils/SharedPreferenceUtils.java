/*
 * Stores the quotation module's settings for each user in one private SharedPreferences file. Most
 * keys begin with the user ID taken from QuotationManager's start info, and the methods that use
 * it call refreshUserId first, so an ID that was not available at construction is picked up on a
 * later call. The watchlist is kept as a JSON string of MyCommodityVO entries. When no such string
 * exists, getMyCommodityVOList builds a default layout from the market list, moves any old-format
 * data into it, and saves it. Adding and deleting both read the whole list, change it in memory,
 * and write it all back.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.OldMyCommodity;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance keeps its own cached user ID, so two instances can build different key prefixes if
 * one was created before the ID was available.
 */
public class SharedPreferenceUtils
{
    /** 文件名 */
    private static final String SHARE_NAME = "QuotationFSharedPreferences";

    /** 最多存储的自选商品数量 */
    private static final int MY_COMMODITY_MAX_SIZE = 100;

    /**
     * This is both the separator used when joining title IDs and the pattern passed to
     * String.split. A semicolon has no special meaning in a regex, so split cuts on each literal
     * ';'.
     */
    public static final String REGULAR_EXPRESSION = ";";

    /** 用户自选的标题 key */
    private static final String KEY_TITLE = "title";

    /** 商品自选列表 key */
    private static final String KEY_MY_COMMODITY = "myCommodity";

    /** 市场排序列表 key */
    private static final String KEY_MARKET_SORT = "marketSort";

    /** 最后选中的MarketId key */
    private static final String KEY_LAST_CHECKED_MARKET_ID = "lastCheckedMarketId";

    /** 最后选中的Type key */
    private static final String KEY_LAST_CHECKED_TYPE = "lastCheckedType";

    /** 定时请求数据的时间间隔 key */
    private static final String KEY_ASK_DATA_FOR_TIME_SPACE = "askDataForTimeSpace";

    /** 标记是否第一次进入分时界面 key */
    private static final String IS_FIRST_GO_MINLINE = "isFirstGoMinLine";

    /** K线周期 key */
    private static final String KEY_KLINE_CYCLE = "kLineCycle";

    /** k线类型 key */
    private static final String KEY_KLINE_TYPE = "kLineType";

    /** K线指标 key */
    private static final String KEY_KLINE_INDICATOR = "kLineIndicator";

    /** 颜色风格 key */
    private static final String KEY_COLOR_STYLE = "colorStyle";

    /** 自选分组 key */
    private static final String KEY_MY_COMMODITY_NEW = "myCommodity_new";

    /** 品种搜索历史 key */
    private static final String KEY_SEARCH_HISTORY = "searchHistory";

    /** 名称缓存 key */
    private static final String KEY_NAME_CACHE = "nameCache";

    /** 未选中品种 key */
    private static final String KEY_UNSELECT_BREED = "unselectBreed";

    private SharedPreferences mSharedPreferences;

    /**
     * While this is null, string concatenation makes every prefixed key start with the text
     * "null". Once it holds a non-empty value, refreshUserId never replaces it.
     */
    private String mUserId;

    private Context mContext;

    public SharedPreferenceUtils(Context context)
    {
        this.mContext = context;
        mSharedPreferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Any exception from the lookup leaves mUserId null, and refreshUserId tries again on a
        // later call.
        try
        {
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        }
        catch (Exception e)
        {
            //DO NOT UPDATE
        }
    }

    /**
     * 读取存储的用户自选的标题
     */
    public int[] getTitleArray()
    {
        // Keys are read under the current user's prefix. The stored form is joined by
        // setTitleArray, so "3;5;7" comes back as {3, 5, 7}.
        refreshUserId();
        String titleString = mSharedPreferences.getString(mUserId + KEY_TITLE, "");
        int[] titleArray;
        if (TextUtils.isEmpty(titleString))
        {
            // This returns the shared default array itself, not a copy, so callers that change the
            // result change the default.
            titleArray = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        }
        else
        {
            String[] titleStringArray = titleString.split(REGULAR_EXPRESSION);
            // split never returns null here, but it can return zero elements. For example,
            // ";".split(";") has length 0 because trailing empty strings are dropped, so the
            // default is used.
            if (titleStringArray == null || titleStringArray.length == 0)
            {
                titleArray = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
            }
            else
            {
                titleArray = new int[titleStringArray.length];
                for (int i = 0; i < titleStringArray.length; i++)
                {
                    // Every entry must be an integer string, because Integer.parseInt throws
                    // NumberFormatException otherwise and nothing here catches it.
                    titleArray[i] = Integer.parseInt(titleStringArray[i]);
                }
            }
        }
        return titleArray;
    }

    /**
     *SharedPreferences 存储用户自选的标题
     *
     * @param titleArray 标题的数组
     */
    public void setTitleArray(String[] titleArray)
    {
        // A null or empty array writes nothing, so this method cannot clear titles that were saved
        // before.
        if (titleArray != null && titleArray.length != 0)
        {
            StringBuffer titleStrBuffer = new StringBuffer();
            // Joins the entries without a trailing separator: {"3","5","7"} becomes "3;5;7", which
            // getTitleArray splits back apart.
            for (int i = 0; i < titleArray.length; i++)
            {
                titleStrBuffer.append(titleArray[i]);
                if (i < titleArray.length - 1)
                {
                    titleStrBuffer.append(REGULAR_EXPRESSION);
                }
            }

            refreshUserId();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(mUserId + KEY_TITLE, titleStrBuffer.toString());
            // commit writes to disk synchronously before returning.
            editor.commit();
        }
    }

    /**
     * 获取存储的自选商品字符串
     *
     * @return 字符串
     */
    public String getMyCommodityString()
    {
        refreshUserId();
        // Returns null if nothing was ever saved, and an empty string after an empty list was
        // saved. getMyCommodityVOList treats both as "no data".
        return mSharedPreferences.getString(mUserId + KEY_MY_COMMODITY_NEW, null);
    }

    /**
     * 存储自选商品字符串
     *
     * @param myCommodityString 存储自选商品字符串数据
     */
    public boolean setMyCommodityString(String myCommodityString)
    {
        // A null or empty argument is normalised to "", so the stored value is always a string.
        // The boolean returned is the result of commit.
        String s = "";
        if (!TextUtils.isEmpty(myCommodityString))
        {
            s = myCommodityString;
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MY_COMMODITY_NEW, s);
        return editor.commit();
    }

    /**
     * 获取自选商品列表
     *
     * @return 自选商品列表
     */
    public List<MyCommodityVO> getMyCommodityVOList()
    {
        List<MyCommodityVO> myCommodityVOList;
        // New-format JSON takes priority. The old key is read only when this returns null or
        // empty.
        String myCommodityString = getMyCommodityString();
        if (!TextUtils.isEmpty(myCommodityString))
        {
            myCommodityVOList = MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
        }
        else
        {
            // mUserId has already been refreshed by getMyCommodityString, so the old key uses the
            // same user prefix.
            String oldDataString = mSharedPreferences.getString(mUserId + KEY_MY_COMMODITY, null);
            List<OldMyCommodity> oldDataList = null;
            if (!TextUtils.isEmpty(oldDataString))
            {
                oldDataList = OldMyCommodity.getMyCommodityListFromJson(oldDataString);
            }

            myCommodityVOList = new ArrayList<>();
            // Builds one default entry per market in the start info, and fills it from the old
            // data where a match exists.
            List<QuotationStartInfoVO.FrameMarketInfo> marketInfoList = QuotationManager.getInstance()
                    .getQuotationStartInfo().getMarketList();
            // With no market list, an empty list is returned and nothing is saved, so this branch
            // runs again on the next call.
            if (marketInfoList != null)
            {
                for (QuotationStartInfoVO.FrameMarketInfo marketInfo : marketInfoList)
                {
                    MyCommodityVO myCommodityVO = new MyCommodityVO();
                    myCommodityVO.marketId = marketInfo.hqMarketID;
                    myCommodityVO.tradeType = String.valueOf(marketInfo.tradeType);
                    myCommodityVO.groupList = new ArrayList<>();
                    MyCommodityVO.MyCommodityGroup group;
                    // Creates five groups with IDs 0 to 4. Their names are the group string
                    // resource followed by 1 to 5, so ID 0 is shown with suffix 1.
                    for (int i = 0; i < 5; i++)
                    {
                        group = new MyCommodityVO.MyCommodityGroup();
                        group.groupId = i;
                        group.name = mContext.getString(R.string.My_Commodity_Group) + (i + 1);
                        group.isShow = true;
                        group.commodityIdList = new ArrayList<>();

                        myCommodityVO.groupList.add(group);
                    }

                    myCommodityVOList.add(myCommodityVO);

                    // Old data is matched on tradeType first, then on marketId within that entry's
                    // marketList. The first match found is copied into group 0.
                    if (oldDataList != null)
                    {
                        List<String> oldCommodityList = null;
                        for (OldMyCommodity oldMyCommodity : oldDataList)
                        {
                            if (oldMyCommodity.marketList != null && TextUtils
                                    .equals(oldMyCommodity.tradeType, myCommodityVO.tradeType))
                            {
                                for (OldMyCommodity.MyCommodityMarket market : oldMyCommodity.marketList)
                                {
                                    if (TextUtils.equals(market.marketId, myCommodityVO.marketId))
                                    {
                                        oldCommodityList = market.commodityIdList;
                                        break;
                                    }
                                }
                                // If an entry with the matching tradeType lacks this market,
                                // oldCommodityList stays null and the search moves on to the next
                                // old entry. The break below stops at the first hit.
                                if (oldCommodityList != null)
                                {
                                    myCommodityVO.groupList.get(0).commodityIdList.addAll(oldCommodityList);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Saving the built list means later calls take the JSON branch, so the migration
                // happens only once. The exception is an empty market list, which saves "" and
                // leads to a rebuild.
                setMyCommodityVOList(myCommodityVOList);
            }
        }
        return myCommodityVOList;
    }

    /**
     * 存储自选商品列表
     *
     * @param list 商品自选列表
     */
    public boolean setMyCommodityVOList(List<MyCommodityVO> list)
    {
        // A null or empty list is saved as "". getMyCommodityVOList then sees no data and rebuilds
        // the default groups.
        String myCommodityString = "";
        if (list != null && list.size() > 0)
        {
            myCommodityString = MyCommodityVO.getJSONString(list);
        }
        return setMyCommodityString(myCommodityString);
    }

    /**
     * 添加自选商品，如果有分组，则显示分组选择对话框进行选择
     *
     * @param context   context
     * @param tradeType 品种类型
     * @param marketId  市场ID
     * @param commodity 品种ID
     */
    public void addMyCommodity(final Context context, final int tradeType, final String marketId, final String commodity)
    {
        // The entry is matched on both tradeType and marketId. If there is no match or the entry
        // has no groups, the method returns without showing a dialog or adding anything.
        List<MyCommodityVO> list = getMyCommodityVOList();
        MyCommodityVO myCommodityMarket = null;
        for (MyCommodityVO myCommodityVO : list)
        {
            if (myCommodityVO.getTradeType() == tradeType && TextUtils.equals(myCommodityVO.marketId, marketId))
            {
                myCommodityMarket = myCommodityVO;
                break;
            }
        }

        if (myCommodityMarket != null && myCommodityMarket.groupList != null && !myCommodityMarket.groupList.isEmpty())
        {
            final List<MyCommodityVO.MyCommodityGroup> groupList = myCommodityMarket.groupList;
            List<String> groupNameList = new ArrayList<>();
            for (MyCommodityVO.MyCommodityGroup group : groupList)
            {
                groupNameList.add(group.name);
            }

            String[] items = new String[groupNameList.size()];
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(R.string.My_Commodity_Group_Select);
            // Dialog item indexes follow groupList order because the names were collected in that
            // order, so index i maps back to groupList.get(i).
            alertBuilder.setItems(groupNameList.toArray(items), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i)
                {
                    dialogInterface.dismiss();

                    MyCommodityVO.MyCommodityGroup group = groupList.get(i);
                    // Passes the group's own groupId, not the dialog index. The overload then
                    // looks the group up again in a freshly read list.
                    int res = addMyCommodity(tradeType, marketId, group.groupId, commodity);
                    // The result is a string resource ID, so this Toast.makeText overload shows
                    // the resource text.
                    Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
                }
            });
            alertBuilder.setNegativeButton(R.string.hq_kline_cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * 添加自选品种
     *
     * @param tradeType 品种类型
     * @param marketId  市场ID
     * @param groupId   分组ID
     * @param commodity 品种ID
     * @return 提示信息的字符串资源ID
     */
    public int addMyCommodity(int tradeType, String marketId, int groupId, String commodity)
    {
        // Both IDs must be non-empty; otherwise the failure message ID is returned and nothing is
        // read or written.
        if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(commodity))
        {
            return R.string.hq_my_commodity_add_fail;
        }
        List<MyCommodityVO> list = getMyCommodityVOList();
        if (null == list)
        {
            list = new ArrayList<>();
        }

        // 我的自选添加最多100只品种控制
        int totalSize = 0;
        for (MyCommodityVO myCommodityVO : list)
        {
            if (myCommodityVO.groupList != null)
            {
                for (MyCommodityVO.MyCommodityGroup group : myCommodityVO.groupList)
                {
                    if (group.commodityIdList != null)
                    {
                        totalSize += group.commodityIdList.size();
                    }
                }
            }
        }

        // This check runs before the duplicate check. At 99 stored IDs an add is allowed and
        // brings the total to 100. At 100, every add returns the limit message, even one for an ID
        // that is already stored.
        if (totalSize >= MY_COMMODITY_MAX_SIZE)
        {
            return R.string.hq_my_commodity_add_max;
        }

        MyCommodityVO currentMyCommodityVO = null;
        for (MyCommodityVO myCommodityVO : list)
        {
            if (myCommodityVO.getTradeType() == tradeType && TextUtils.equals(myCommodityVO.marketId, marketId))
            {
                currentMyCommodityVO = myCommodityVO;
                break;
            }
        }

        // A market not in the list gets a new entry with no groups. The branch below creates its
        // group list.
        if (currentMyCommodityVO == null)
        {
            currentMyCommodityVO = new MyCommodityVO();
            currentMyCommodityVO.tradeType = String.valueOf(tradeType);
            currentMyCommodityVO.marketId = marketId;
            list.add(currentMyCommodityVO);
        }

        List<MyCommodityVO.MyCommodityGroup> groupList = currentMyCommodityVO.groupList;
        MyCommodityVO.MyCommodityGroup currentGroup = null;
        if (groupList != null)
        {
            for (MyCommodityVO.MyCommodityGroup group : currentMyCommodityVO.groupList)
            {
                if (group.groupId == groupId)
                {
                    currentGroup = group;
                    break;
                }
            }
        }
        else
        {
            groupList = new ArrayList<>();
            currentMyCommodityVO.groupList = groupList;
        }

        // A missing group is created on demand. Its name suffix is groupId itself, while the
        // default groups use groupId + 1.
        if (currentGroup == null)
        {
            currentGroup = new MyCommodityVO.MyCommodityGroup();
            currentGroup.groupId = groupId;
            currentGroup.name = mContext.getString(R.string.My_Commodity_Group) + groupId;

            groupList.add(currentGroup);
        }

        List<String> commodityIdList = currentGroup.commodityIdList;
        if (commodityIdList == null)
        {
            commodityIdList = new ArrayList<>();
            currentGroup.commodityIdList = commodityIdList;
        }

        // A duplicate in the same group is skipped silently. The list is still saved and success
        // is still returned.
        if (!commodityIdList.contains(commodity))
        {
            commodityIdList.add(commodity);
        }

        // Writes the whole list back. A failed commit is not reflected in the returned message ID.
        setMyCommodityVOList(list);

        return R.string.hq_my_commodity_add_success;
    }

    /**
     * 删除自选品种
     *
     * @param marketId  市场ID
     * @param commodity 品种ID
     */
    public boolean deleteMyCommodity(String marketId, String commodity)
    {
        if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(commodity))
        {
            return false;
        }

        List<MyCommodityVO> list = getMyCommodityVOList();
        if (null == list)
            return false;

        // Matches on marketId only and ignores tradeType. The first entry for that market with a
        // non-empty group list decides the result.
        for (MyCommodityVO myCommodityVO : list)
        {
            if (TextUtils.equals(marketId, myCommodityVO.marketId))
            {
                List<MyCommodityVO.MyCommodityGroup> groupList = myCommodityVO.groupList;
                if (groupList != null && !groupList.isEmpty())
                {
                    boolean removed = false;
                    // Removes the commodity from every group of the entry. List.remove(Object)
                    // drops only the first occurrence in each group.
                    for (MyCommodityVO.MyCommodityGroup myCommodityGroup : groupList)
                    {
                        List<String> commodityIdList = myCommodityGroup.commodityIdList;
                        if (commodityIdList != null && commodityIdList.remove(commodity))
                        {
                            removed = true;
                        }
                    }
                    if (removed)
                    {
                        return setMyCommodityVOList(list);
                    }
                    else
                    {// 没找到品种 本次操作不对文件修改处理
                        // Not finding the commodity still counts as success, and nothing is
                        // written.
                        return true;
                    }
                }
            }
        }
        // Reached when no entry for the market has any groups.
        return false;
    }

    /**
     * 判断是否已经在自选中
     *
     * @param marketId   市场ID
     * @param commodity 品种ID
     * @return 是否自选品种
     */
    public boolean isMyCommodity(String marketId, String commodity)
    {
        // Parses the stored JSON directly, without the old-data fallback or default building in
        // getMyCommodityVOList. Old-format data is therefore not seen until that method has
        // migrated it.
        String myCommodityString = getMyCommodityString();
        if (!TextUtils.isEmpty(myCommodityString))
        {
            List<MyCommodityVO> list = MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
            if (list != null && !list.isEmpty())
            {
                for (MyCommodityVO myCommodityVO : list)
                {
                    if (TextUtils.equals(myCommodityVO.marketId, marketId))
                    {
                        if (myCommodityVO.groupList != null && !myCommodityVO.groupList.isEmpty())
                        {
                            for (MyCommodityVO.MyCommodityGroup myCommodityGroup : myCommodityVO.groupList)
                            {
                                if (myCommodityGroup.commodityIdList.contains(commodity))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public int getAskDataForTimeSpace()
    {
        refreshUserId();
        // Returns 3000 when no value is stored for the current user.
        return mSharedPreferences.getInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, 3000);
    }

    public void setAskDataForTimeSpace(int time)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, time);
        editor.commit();
    }

    /**
     * 存储市场排序列表
     *
     * @param marketSortList 市场排序列表
     * @return 是否保存成功
     */
    public boolean setMarketSort(List<MarketSortVO> marketSortList)
    {
        // A null or empty list is saved as "", which getMarketSortList then reports as null.
        String marketSortString = "";
        if (marketSortList != null && marketSortList.size() > 0)
        {
            marketSortString = MarketSortVO.getJSONString(marketSortList);
        }

        return setMarketSortString(marketSortString);
    }

    /**
     * 获取市场排序列表
     */
    public List<MarketSortVO> getMarketSortList()
    {
        String marketSortString = getMarketSortString();
        // Stays null when nothing is stored or the stored string is empty. Callers must handle
        // null, not just an empty list.
        List<MarketSortVO> marketSortList = null;
        if (!TextUtils.isEmpty(marketSortString))
        {
            marketSortList = MarketSortVO.getMarketSortListFromJson(marketSortString);
        }
        return marketSortList;
    }

    /**
     * 获取市场排序字符串
     */
    public String getMarketSortString()
    {
        refreshUserId();
        return mSharedPreferences.getString(mUserId + KEY_MARKET_SORT, null);
    }

    /**
     * 存储市场排序字符串
     *
     * @param marketSortString 市场排序字符串
     * @return 是否保存成功
     */
    public boolean setMarketSortString(String marketSortString)
    {
        String s = "";
        if (!TextUtils.isEmpty(marketSortString))
        {
            s = marketSortString;
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MARKET_SORT, s);
        return editor.commit();
    }

    /**
     * 获取用户最后选中的MarketId
     *
     * @return MarketId（市场ID）
     */
    public String getLastCheckedMarketId()
    {
        refreshUserId();
        // An empty string, not null, means no market has been saved.
        return mSharedPreferences.getString(mUserId + KEY_LAST_CHECKED_MARKET_ID, "");
    }

    /**
     * 获取用户最后选中的Type
     *
     * @return Type(品种类型)
     */
    public int getLastCheckedType()
    {
        refreshUserId();
        // A return of -1 means no type has been saved for this user.
        return mSharedPreferences.getInt(mUserId + KEY_LAST_CHECKED_TYPE, -1);
    }


    /**
     * 存储用户最后选中的MarketId
     *
     * @param marketId 市场ID
     */
    public void setLastCheckedMarketId(String marketId)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_LAST_CHECKED_MARKET_ID, marketId);
        editor.commit();
    }

    /**
     * 存储用户最后选中的Type
     *
     * @param marketType 品种类型
     */
    public void setLastCheckedType(int marketType)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_LAST_CHECKED_TYPE, marketType);
        editor.commit();
    }

    /**
     * 设置是否第一次进入分时界面
     */
    public void setIsFirstGoMinLine(boolean isFirstGoMinLine)
    {
        // This key has no user prefix and skips refreshUserId, so the flag is shared by every user
        // of this preference file.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_GO_MINLINE, isFirstGoMinLine);
        editor.commit();
    }

    /**
     * 获取是否第一次进入分时界面
     */
    public boolean getIsFirstGoMinLine()
    {
        // Defaults to true until setIsFirstGoMinLine stores a value.
        return mSharedPreferences.getBoolean(IS_FIRST_GO_MINLINE, true);
    }

    public void setKLineCycle(int cycle)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_CYCLE, cycle);
        editor.commit();
    }

    public int getKLineCycle()
    {
        refreshUserId();
        // Returns 1 when no cycle is stored for the current user.
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_CYCLE, 1);
    }

    public void setKLineIndicator(int indicator)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_INDICATOR, indicator);
        editor.commit();
    }

    public int getKLineIndicator()
    {
        refreshUserId();
        // Returns 22 when no indicator is stored for the current user.
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_INDICATOR, 22);
    }

    public void setKLineType(int type)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_TYPE, type);
        editor.commit();
    }

    public int getKLineType()
    {
        refreshUserId();
        // Returns 1 when no K-line type is stored for the current user.
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_TYPE, 1);
    }

    public void setColorStyle(int colorStyle)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_COLOR_STYLE, colorStyle);
        editor.commit();
    }

    public int getColorStyle()
    {
        refreshUserId();
        // Returns 0 when no colour style is stored for the current user.
        return mSharedPreferences.getInt(mUserId + KEY_COLOR_STYLE, 0);
    }

    public String getSearchHistoryString()
    {
        refreshUserId();
        // An empty string, not null, is returned when no history has been saved.
        return mSharedPreferences.getString(mUserId + KEY_SEARCH_HISTORY, "");
    }

    public boolean setSearchHistoryString(String historyString)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_SEARCH_HISTORY, historyString);
        return editor.commit();
    }

    public String getNameCacheString()
    {
        refreshUserId();
        // An empty string, not null, is returned when no name cache has been saved.
        return mSharedPreferences.getString(mUserId + KEY_NAME_CACHE, "");
    }

    public boolean setNameCacheString(String nameCacheString)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_NAME_CACHE, nameCacheString);
        return editor.commit();
    }

    public Set<String> getUnselectBreed()
    {
        refreshUserId();
        // A new empty HashSet is created on each call as the default when nothing is stored.
        return mSharedPreferences.getStringSet(mUserId + KEY_UNSELECT_BREED, new HashSet<>());
    }

    public boolean setUnselectBreed(Set<String> breedSet)
    {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(mUserId + KEY_UNSELECT_BREED, breedSet);
        return editor.commit();
    }

    private void refreshUserId()
    {
        // Assigns the ID only while the cached one is empty and the start info exists. After that
        // the cached value is kept, so a later change of user is not picked up by this instance.
        if (TextUtils.isEmpty(mUserId) && QuotationManager.getInstance().getQuotationStartInfo() != null)
        {
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        }
    }

}
