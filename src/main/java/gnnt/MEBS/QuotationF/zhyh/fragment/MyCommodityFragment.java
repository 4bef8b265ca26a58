/*
 * Shows the user's saved commodities for one trade type and one group as a sortable quote table,
 * and keeps the quotes of the rows on screen up to date. Checking a market type rebuilds the
 * column titles and group buttons and sends one quote request for that type; checking a group
 * rebuilds mAdapterList from the saved list, taking each row from the connection service's shared
 * quote map. A runnable on mHandler asks for quotes for the visible rows. Responses from the
 * registered listener are written into that shared map and then the table is rebuilt. Polling
 * starts in onStart or when the fragment is shown, and stops in onStop or when it is hidden.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的行情
 */

public class MyCommodityFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MyCommodityFragment";
    public static final int TITLE_TEXT_SIZE = 15;

    /**
     * Saved entries, one per market, each with its trade type and groups of commodity ids; stays
     * null when nothing is saved, and is re-read from preferences whenever polling starts or the
     * edit screen returns RESULT_OK.
     */
    private List<MyCommodityVO> mLocalList;       //本地用户的自选列表

    /*********************** the back -end message handling ***********************/
    private QuotationConnectionService mConnectionService;
    private SharedPreferenceUtils mShareUtil;   //沙盒数据操作
    /**
     * Shared with the adapter and written back to preferences in onDestroyView, so names the
     * adapter adds while the view exists are kept.
     */
    private Map<String, String> mNameCache;     //沙盒中的快捷中文名缓存
    /**
     * Rows of the table in display order; header rows marked isMarketLine sit in it too, so list
     * positions match adapter positions but not commodity counts.
     */
    private List<MyCommodityResponseVO.MyCommodityQuote> mAdapterList;//展示用的列表
    /**
     * First and last list positions of the last quote request; the scroll listener compares them
     * with the current visible range to decide whether to ask again.
     */
    private int mStartNum = 0, mEndNum = 0;//现在持有的Symbol首尾位置
    /**
     * Holds the latest AbsListView scroll state; requests and notifyDataSetChanged are held back
     * unless it is SCROLL_STATE_IDLE.
     */
    private int mScrollState = 0;//滚动状态
    /**
     * Delay in milliseconds between timed requests, read from preferences in startRequestRunnable;
     * 0 or less and Integer.MAX_VALUE both stop the timer from posting itself again.
     */
    private int mAskDataForTimeSpace = 0;
    /**
     * Trade type of the checked market button; stays -1 until the first market button is checked
     * in onViewCreated.
     */
    private int mCurModeType = -1;

    /*********************** the front -end message handling ***********************/
    private ImageButton mImgBtnRefresh, mImgBtnSearch;
    private TextView mTvEdit;
    private MarketTypeRadioGroup mRgMarketType;
    private RadioGroup mRgGroup;
    private MyCommodityView mMyCommodityView;     //我的行情
    private TableListView mQuotationListView;//我的行情-表格
    private MyCommodityAdapter mMyCommodityAdapter;
    /**
     * One SortType per trade type, so each market tab keeps its own sort column and direction.
     */
    private SparseArray<SortType> mSortTypes;
    /**
     * Radio button id of the checked group, which initGroup sets equal to the group's groupId.
     */
    private int mGroupId;//当前组别id
    private Handler mHandler;

    /**
     * The handler drives both the repeating quote request and the delayed property request after a
     * protocol 3 response.
     */
    public MyCommodityFragment() {
        mHandler = new Handler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mConnectionService = QuotationConnectionService.getInstance();
        mShareUtil = new SharedPreferenceUtils(activity);
        mNameCache = MyCommodityNameUtil.getNameCacheMap(activity);
        // Falls back to an empty map so the adapter and onDestroyView never receive null.
        if (mNameCache == null) mNameCache = new HashMap<>();
        // Needs mShareUtil, so it must run after the line that creates it.
        initLocalMyCommodityData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A changeInfo may replace the default title colour and text; a titleBg of 0 or an empty
        // titleStr keeps the default.
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo()
                .getChangeInfo();
        int titleBg = R.color.hq_theme_color;
        String titleString = getString(R.string.hq_my_commodity);
        if (changeInfo != null) {
            if (changeInfo.titleBg != 0) {
                titleBg = changeInfo.titleBg;
            }

            if (!TextUtils.isEmpty(changeInfo.titleStr)) {
                titleString = changeInfo.titleStr;
            }
        }

        //加载布局
        View rootView = inflater.inflate(R.layout.hq_fragment_my_commodity, container, false);
        LinearLayout titleLayout = (LinearLayout) rootView
                .findViewById(R.id.title_layout);

        //编辑按钮
        mTvEdit = (TextView) rootView.findViewById(R.id.tv_mycommodity_edit);
        //刷新按钮
        mImgBtnRefresh = (ImageButton) rootView.findViewById(R.id.imgBtn_mycommodity_refresh);
        //搜索
        mImgBtnSearch = (ImageButton) rootView.findViewById(R.id.imgBtn_mycommodity_search);
        mTvEdit.setOnClickListener(this);
        mImgBtnRefresh.setOnClickListener(this);
        mImgBtnSearch.setOnClickListener(this);

        mRgMarketType = (MarketTypeRadioGroup) rootView.findViewById(R.id.rg_mycommodity_mode);
        mRgMarketType.setOnTypeCheckedChangedListener(onTypeChangedListener);
        mRgGroup = (RadioGroup) rootView.findViewById(R.id.rg_group);
        mRgGroup.setOnCheckedChangeListener(onGroupChangedListener);

        mMyCommodityView = (MyCommodityView) rootView.findViewById(R.id.myCommodityView);
        mQuotationListView = mMyCommodityView.getQuotationListView();
        mQuotationListView.setOnItemClickListener(onItemClickListener);
        mMyCommodityAdapter = new MyCommodityAdapter(mContext, mNameCache);
        mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
        mMyCommodityView.addOnCustomScrollListener(onListScrollListener);
        mMyCommodityView.setAdapter(mMyCommodityAdapter);

        // The floating header is only enabled when quotes span several markets, which matches the
        // market header rows refreshMyCommodityData adds only in that case.
        boolean isSingleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        mMyCommodityView.enableFloatView(!isSingleMarket);

        // types must hold at least one entry, because types[0] is used below to build the first
        // set of column titles.
        int[] types = QuotationManager.getInstance().getQuotationStartInfo().getTradeTypes();
        mSortTypes = new SparseArray<>();
        // A SortType is created only for the trade types listed here; initColumnTitle and the sort
        // code read it without a null check, so mCurModeType must be one of them.
        for (int i = 0; i < types.length; i++) {
            mSortTypes.put(types[i], new SortType());
        }
        mRgMarketType.setMarketTypes(types, titleString);
        // With a single market type, the group gets 30dp of left padding.
        if (types.length == 1) {
            mRgMarketType.setPadding(DisplayUtil.dip2px(mContext, 30), 0, 0, 0);
        } else {
            mRgMarketType.setPadding(0, 0, 0, 0);
        }

        //title背景色
        titleLayout.setBackgroundResource(titleBg);
        //表头
        initColumnTitle(types[0]);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so responses only reach this fragment while
        // its view exists.
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        // Checking the first market button fires onTypeChangedListener, which sets mCurModeType
        // and builds the titles and groups for it.
        if (mRgMarketType.getChildCount() > 0) {
            ((RadioButton) mRgMarketType.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The name cache is saved here because this is where the view, and the adapter that fills
        // the cache, goes away.
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        MyCommodityNameUtil.setNameCacheMap(mContext, mNameCache);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //隐藏
            stopRequestRunnable();
        } else {
            //展现
            if (QuotationManager.getInstance().getJumpToDetailPage() == QuotationConnectionService.PAGE_MY_COMMODITY) {
                // The jump fields are set by onItemClickListener, so showing this page again after
                // leaving it from a row reopens that commodity's minute chart with no transition
                // animation.
                String marketId = QuotationManager.getInstance().getJumpMarketId();
                String commodityId = QuotationManager.getInstance().getJumpCommodityId();
                if (!TextUtils.isEmpty(marketId) && !TextUtils.isEmpty(commodityId)) {
                    Bundle bundle = CommodityDetailActivity.getIntentBundle(QuotationConnectionService.PAGE_MY_COMMODITY,
                            marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    // A jump flag without both ids leaves the page without refreshing the theme or
                    // starting polling.
                    return;
                }
            }
            // Theme refresh and polling also run after a reopened detail page has been started.
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment keeps polling stopped until onHiddenChanged shows it.
        if (!isHidden()) {
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRequestRunnable();
    }

    /**
     * Trade type 1 uses the issue columns, 3 the quote columns, 4 the order columns, and any other
     * type the multi-market columns; the same tag array is handed to the adapter so cells line up
     * with titles.
     */
    private void initColumnTitle(int modeType) {
        SortType sortType = mSortTypes.get(modeType);
        int[] titleTags;
        switch (modeType) {
            case 1:
                titleTags = TitleTagVO.DEFAULT_ISSUE_ITEMS;
                break;
            case 3:
                titleTags = TitleTagVO.DEFAULT_QUOTE_ITEMS;
                break;
            case 4:
                titleTags = TitleTagVO.DEFAULT_ORDER_ITEMS;
                break;
            default:
                titleTags = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
                break;
        }

        // The name column stays fixed, and the title row gets one text view per tag.
        RowView titleView = mMyCommodityView.getTitleView();
        titleView.setHeadText(getString(R.string.hq_name_and_code), "");
        titleView.setColumnCount(titleTags.length);
        titleView.getNameView().setMaxTextSize(DisplayUtil.dip2px(mContext, 15));
        titleView.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        for (int i = 0; i < titleTags.length; i++) {
            String titleName = getString(TitleTagVO.getResByTag(titleTags[i], modeType));
            // Only the column whose tag matches the saved sort tag gets an arrow: ↑ for sequence
            // 0, ↓ for 1, and none for any other value.
            if (titleTags[i] == sortType.mSortTag) {
                if (sortType.mSequenceType == 0) {
                    titleName += "↑";
                } else if (sortType.mSequenceType == 1) {
                    titleName += "↓";
                }
            }
            TextView tvColumn = titleView.getColumnTextView(i);
            // The tag stored on each title view is what onTitleClickListener parses back into a
            // title tag.
            tvColumn.setTag(titleTags[i]);
            tvColumn.setOnClickListener(onTitleClickListener);
            tvColumn.setText(titleName);
            tvColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        }
        mMyCommodityAdapter.setColumnTagArrays(titleTags);
    }

    /**
     * 初始化组别
     */
    private void initGroup(int modeType) {
        // clearCheck resets the checked id after the old buttons are removed, so checking the
        // first new button below counts as a change and fires onGroupChangedListener.
        mRgGroup.removeAllViews();
        mRgGroup.clearCheck();
        int rbtnPadding = DisplayUtil.dip2px(mContext, 8);
        // With nothing saved, the group bar stays empty and no group gets checked.
        if (mLocalList == null) return;
        // Only the first saved entry of this trade type is used; the break after its groups skips
        // any later entry of the same type.
        for (MyCommodityVO myCommodityVO : mLocalList) {
            if (myCommodityVO.getTradeType() != modeType) {
                continue;
            }
            for (MyCommodityVO.MyCommodityGroup group : myCommodityVO.groupList) {
                // Groups hidden by the user get no button, so their commodities cannot be shown.
                if (!group.isShow) {
                    continue;
                }
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setId(group.groupId);
                radioButton.setText(group.name);
                radioButton.setTag(group.groupId);

                ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                radioButton.setButtonDrawable(drawable);
                radioButton.setBackgroundResource(R.color.hq_transparent);
                radioButton.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
                radioButton.setPadding(rbtnPadding, 0, rbtnPadding, 0);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                mRgGroup.addView(radioButton, params);
            }
            break;
        }
        // Checking the first group fires onGroupChangedListener, which builds and shows that
        // group's rows.
        if (mRgGroup.getChildCount() > 0) {
            ((RadioButton) mRgGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Loads the saved list and drops entries whose market QuotationManager no longer knows.
     */
    private void initLocalMyCommodityData() {
        List<MyCommodityVO> local = mShareUtil.getMyCommodityVOList();
        if (local != null) {
            QuotationManager manager = QuotationManager.getInstance();
            boolean isChanged = false;
            Iterator<MyCommodityVO> myCommodityVOIterator = local.iterator();
            while (myCommodityVOIterator.hasNext()) {
                MyCommodityVO marketVO = myCommodityVOIterator.next();
                // Removing through the iterator is what allows deleting while walking the list.
                if (manager.getMarketInfoById(marketVO.marketId) == null) {
                    myCommodityVOIterator.remove();
                    isChanged = true;
                }
            }
            // Preferences are rewritten only when an entry was removed.
            if (isChanged) {
                mShareUtil.setMyCommodityVOList(local);
            }
            mLocalList = local;
        }
    }

    /**
     * 请求一次自选
     *
     * @param type 买卖商品确定交易类型
     */
    private void refreshMyCommodityData(int type, int groupId, boolean isNeedRequest) {
        // Both tables belong to the connection service; rows created here are stored in its quote
        // map, so later responses written to that map reach the same keys.
        Map<String, MarketDataVO> marketMap = mConnectionService.getMarketDataTable();
        Map<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityQuoteMap = mConnectionService.getMyCommodityMap();
        // No saved data leaves mAdapterList and the adapter as they were.
        if (mLocalList == null || mLocalList.isEmpty()) return; //本地没有自选 不需要再进行下一步处理

        MyCommodityVO currentMarket = null;
        // The first local entry with this trade type is used, the one initGroup took the groups from.
        for (MyCommodityVO myCommodityVO : mLocalList) {
            if (myCommodityVO.getTradeType() == type) {
                currentMarket = myCommodityVO;
                break;
            }
        }
        // A fresh list is built each time, so rows from another group or market type never carry
        // over.
        mAdapterList = new ArrayList<>();
        // Sorting follows the SortType of the checked market type, not of the type passed in.
        SortType sortType = mSortTypes.get(mCurModeType);
        boolean isSingleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        ComparatorMyCommodity comparator = new ComparatorMyCommodity(sortType.mSortType, sortType.mSequenceType);
        findGroup:
        if (currentMarket != null) {
            String marketId = currentMarket.marketId;
            for (MyCommodityVO.MyCommodityGroup myCommodityGroup : currentMarket.groupList) {
                // Groups are matched by id; a group with a null id list is skipped, and if none
                // matches, the list stays empty.
                if (myCommodityGroup.groupId == groupId && myCommodityGroup.commodityIdList != null) {
                    MarketDataVO marketDataVO = marketMap.get(marketId);
                    String marketName = "--";

                    if (marketDataVO != null) {
                        marketName = marketDataVO.marketName;
                    }

                    List<MyCommodityResponseVO.MyCommodityQuote> marketMyCommodityList = new ArrayList<>();
                    for (String commodityId : myCommodityGroup.commodityIdList) {
                        CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
                        MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = myCommodityQuoteMap.get(commodityInfo);
                        // A commodity with no quote yet gets an empty placeholder put into the
                        // shared map, so it still shows up as a row and a later response replaces
                        // it under the same key.
                        if (myCommodityQuote == null) {//注册缓存表
                            myCommodityQuote = new MyCommodityResponseVO.MyCommodityQuote();
                            myCommodityQuote.marketID = marketId;
                            myCommodityQuote.commodityID = commodityId;
                            myCommodityQuoteMap.put(commodityInfo, myCommodityQuote);
                        }
                        myCommodityQuote.marketName = marketName;
                        marketMyCommodityList.add(myCommodityQuote);
                    }
                    //有商品再添加
                    if (marketMyCommodityList.size() > 0) {
                        // The comparator runs only when the sort type is above 0, so a sort type
                        // of 0 keeps the group's saved order.
                        if (sortType.mSortType > 0) {//商品排序
                            Collections.sort(marketMyCommodityList, comparator);
                        }
                        // With several markets, a header row with the market name goes above the
                        // commodities.
                        if (!isSingleMarket) {//不是单市场，添加titile
                            MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = new MyCommodityResponseVO.MyCommodityQuote();
                            myCommodityQuote.marketID = marketId;
                            myCommodityQuote.isMarketLine = true;
                            myCommodityQuote.marketName = marketName;
                            mAdapterList.add(myCommodityQuote);
                        }
                        mAdapterList.addAll(marketMyCommodityList);
                    }
                    // Leaves the labelled block once the matching group is handled, so later
                    // groups with the same id are ignored.
                    break findGroup;
                }
            }
        }

        // The first quote and property requests wait until the table has laid out the new rows,
        // because only then do the visible positions cover them.
        if (mAdapterList.size() > 0 && isNeedRequest) {
            // The listener removes itself after the first layout, so it fires once per refresh
            // that asked for a request.
            mQuotationListView.setOnCustomLayoutChangedListener(new TableListView.OnCustomLayoutChangedListener() {
                @Override
                public void onLayoutChanged() {
                    //发一个市场商品静态数据请求(查询商品刷新周期)
                    getCommodityData(mQuotationListView.getFirstVisiblePosition(), mQuotationListView.getLastVisiblePosition());
                    mAskDataOnTimerRunnable.run();//定时去取一次
                    mQuotationListView.setOnCustomLayoutChangedListener(null);
                }
            });
        }
        // The adapter gets the new list right away; redrawing during a scroll waits until the
        // scroll listener sees the idle state.
        mMyCommodityAdapter.setMyCommodityList(mAdapterList);
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imgBtn_mycommodity_refresh) {
            // Emptying the list sends startRequestRunnable down its branch that rebuilds titles
            // and groups and requests all quotes again.
            if (mAdapterList != null) {
                mAdapterList.clear();
            }
            startRequestRunnable();
        } else if (viewId == R.id.imgBtn_mycommodity_search) {
            Intent intent = CommoditySearchActivity.getStartIntent(mContext, QuotationConnectionService.PAGE_MY_COMMODITY);
            startActivity(intent);
        } else if (viewId == R.id.tv_mycommodity_edit) {
            // The edit screen is started from the host activity with request code 0; this
            // fragment's onActivityResult reloads the groups on RESULT_OK.
            Intent intent = MyCommodityEditActivity.getStartIntent(mContext, mCurModeType);
            getActivity().startActivityForResult(intent, 0);
        }
    }

    //发一个市场商品静态数据请求
    private void getCommodityData(int firstPosition, int lastPosition) {
        // A null list, a reversed range or a start past the end sends nothing.
        if (mAdapterList == null
                || lastPosition < firstPosition || firstPosition >= mAdapterList.size()) {
            return;
        }
        // The upper bound is clamped to the list size; with positions 2 to 5 and 4 rows, only rows
        // 2 and 3 are checked.
        for (int i = firstPosition; i <= lastPosition && i < mAdapterList.size(); i++) {
            MyCommodityResponseVO.MyCommodityQuote myCommodity = mAdapterList.get(i);
            // Market header rows have no commodity id and are skipped.
            if (myCommodity.isMarketLine) continue;
            CommodityInfo commodityInfo = new CommodityInfo(myCommodity.marketID, myCommodity.commodityID);
            CommodityPropertyResponseVO.CommodityProperty commodityProperty =
                    mConnectionService.getCommodityPropertyTable().get(commodityInfo);
            // Static data is requested only for commodities missing from the service's property
            // table, so scrolling back over rows already fetched sends nothing.
            if (commodityProperty == null) {
                //这里发一个市场商品静态数据请求(查询商品刷新周期)
                CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
                commodityPropertyRequestVO.marketID = commodityInfo.marketID;
                commodityPropertyRequestVO.commodityID = commodityInfo.commodityID;
                commodityPropertyRequestVO.date = 0;
                commodityPropertyRequestVO.time = 0;
                mConnectionService.askForData(commodityPropertyRequestVO);
            }
        }
    }

    /**
     * 获取当前所有自选行情数据
     *
     * @param type 当前显示的市场模式
     */
    private void getAllQuoteData(int type) {
        // Reads the list from preferences again rather than using mLocalList, and asks for every
        // commodity of the type in one request, not just the visible rows.
        List<MyCommodityVO> myCommodityVOlist = mShareUtil.getMyCommodityVOList();
        if (myCommodityVOlist == null || myCommodityVOlist.isEmpty()) {
            return;
        }
        MyCommodityRequestVO myCommodityRequestVO = new MyCommodityRequestVO();
        // Only the first saved entry of the type is used, the same one initGroup builds buttons
        // from.
        findGroup:
        for (MyCommodityVO myCommodityVO : myCommodityVOlist) {
            if (myCommodityVO.getTradeType() != type || myCommodityVO.groupList == null) {
                continue;
            }
            String marketId = myCommodityVO.marketId;
            for (MyCommodityVO.MyCommodityGroup group : myCommodityVO.groupList) {
                List<String> commodityIdList = group.commodityIdList;
                // Every group counts, including hidden ones; an id found in two groups is added
                // once per group, and null ids are skipped.
                if (!TextUtils.isEmpty(marketId) && commodityIdList != null) {
                    for (String commodityId : commodityIdList) {
                        if (commodityId != null) {
                            myCommodityRequestVO.myCommodityList.add(new CommodityInfo(marketId, commodityId));
                        }
                    }
                }
            }
            break findGroup;
        }
        //请求所有持有的Symbol数据
        if (myCommodityRequestVO.myCommodityList != null && myCommodityRequestVO.myCommodityList.size() > 0) {
            // An empty list sends no request.
            mConnectionService.askForData(myCommodityRequestVO);
        }
    }

    QuotationConnectionService.OnQuotationReceiveListener quotationListener =
            new QuotationConnectionService.OnQuotationReceiveListener() {
                @Override
                public void onReceive(ResponseVO repVO) {
                    // Protocol 19 responses are stored before the visibility check, so the shared
                    // quote map is kept current while this page is hidden or paused.
                    if (repVO.getProtocolName() == 19) {
                        receiveMyCommodityResponse((MyCommodityResponseVO) repVO);
                    }
                    // Every other protocol is ignored unless the fragment is both resumed and
                    // visible.
                    if (!isResumed() || !isVisible()) return;
                    switch (repVO.getProtocolName()) {
                        case 1:
                            //登录成功回调后才可以发 行情的请求
                            if (isResumed()) {
                                //只启动一次定时器
                                startRequestRunnable();
                            }
                            break;
                        //初始化交易信息
                        case 3:
                            if (mMyCommodityAdapter != null) {
                                mMyCommodityAdapter.notifyDataSetChanged();
                                // After 500 ms, property requests go out for the last requested
                                // range, taken from mStartNum and mEndNum at that time.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCommodityData(mStartNum, mEndNum);
                                    }
                                }, 500);
                            }
                            break;
                    }
                }
            };
    MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
        @Override
        public void onTypeCheckedChange(int type) {
            // Order matters: titles first, then groups, where checking the first group refreshes
            // the rows, then a full quote request for the type.
            mCurModeType = type;
            initColumnTitle(mCurModeType);
            initGroup(mCurModeType);
            getAllQuoteData(mCurModeType);
            mMyCommodityView.restoreScrollStatus();
        }
    };
    RadioGroup.OnCheckedChangeListener onGroupChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids from the group buttons are group ids, so the checked id selects the group
            // directly.
            mGroupId = checkedId;
            refreshMyCommodityData(mCurModeType, mGroupId, true);
        }
    };
    View.OnClickListener onTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title views set up in initColumnTitle carry a tag; other clicks are
            // ignored.
            if (v.getTag() == null) return;
            int titleTag = Integer.parseInt(v.getTag().toString());
            // The turnover rate column and tags with a negative sort type cannot be sorted.
            if (titleTag == TitleTagVO.TURNOVER_RATE) return;
            byte sortType = TitleTagVO.getSortTypeByTag(titleTag);
            if (sortType < 0) return;
            SortType currentSortType = mSortTypes.get(mCurModeType);
            // Clicking the sorted column again flips between 0 and 1; clicking another column
            // sorts by it with sequence 0. For example, two clicks on one column give ↑ then ↓.
            if (sortType == currentSortType.mSortType) {
                if (currentSortType.mSequenceType == 0) {
                    currentSortType.mSequenceType = 1;
                } else {
                    currentSortType.mSequenceType = 0;
                }
            } else {
                currentSortType.mSortType = sortType;
                currentSortType.mSortTag = titleTag;
                currentSortType.mSequenceType = 0;
            }

            // The titles are rebuilt to move the arrow, the rows are re-sorted, and the list goes
            // back to the top.
            initColumnTitle(mCurModeType);
            refreshMyCommodityData(mCurModeType, mGroupId, true);
            mQuotationListView.setSelection(0);
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mAdapterList directly, so it relies on the adapter showing the same
            // list.
            MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = mAdapterList.get(position);
            if (myCommodityQuote.isMarketLine) return;
            String marketId = myCommodityQuote.marketID;
            String commodityId = myCommodityQuote.commodityID;
            // Market header rows and commodity id "200001" do not open a detail page.
            if ("200001".equals(commodityId)) {
                return;
            }
            Bundle bundle = CommodityDetailActivity.getIntentBundle(QuotationConnectionService.PAGE_MY_COMMODITY, marketId, commodityId,
                    E_KLineOrMin.MINLINE, null, true);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // The jump target is stored so onHiddenChanged can reopen the same commodity when this
            // page is shown again.
            QuotationManager quotationManager = QuotationManager.getInstance();
            quotationManager.setJumpToDetailPage(QuotationConnectionService.PAGE_MY_COMMODITY);
            quotationManager.setJumpMarketId(marketId);
            quotationManager.setJumpCommodityId(commodityId);
        }
    };
    TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            // When a scroll ends on a visible range other than the last one requested, the timer
            // runs now; it updates mStartNum and mEndNum before the property request below reads
            // them.
            if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                GnntLog.i(TAG, "first-" + mStartNum + " --- last- " + mEndNum);
                if (mStartNum != mQuotationListView.getFirstVisiblePosition()
                        || mEndNum != mQuotationListView.getLastVisiblePosition()) {
                    mAskDataOnTimerRunnable.run();//定时去取一次
                    getCommodityData(mStartNum, mEndNum);
                    mMyCommodityAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onHorizontalScroll(int scrollX) {
        }

        @Override
        public void onHorizontalScrollStop() {
            // Responses are not applied to the table during a horizontal scroll, so the table is
            // redrawn once it stops.
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Sends one quote request for the visible rows and reschedules itself; it can be run directly
     * or posted on mHandler.
     */
    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first keeps a direct call from leaving a second timer chain
            // running.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            // With no rows, or while hidden, nothing is sent, but the scheduling below still
            // happens.
            if (mAdapterList != null && !mAdapterList.isEmpty() && isVisible()) {
                // During a scroll no request is sent and mStartNum and mEndNum keep their old
                // values, which the scroll listener later compares against.
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mStartNum = mQuotationListView.getFirstVisiblePosition();
                    mEndNum = mQuotationListView.getLastVisiblePosition();
                    // For visible positions 0 to 6 with a header at 0, the request holds the six
                    // commodities at positions 1 to 6; header rows and positions past the list end
                    // are skipped.
                    if (mStartNum >= 0 && mEndNum >= mStartNum) {
                        GnntLog.i(TAG, "request start " + mStartNum + " - end " + mEndNum);
                        MyCommodityRequestVO myCommodityRequestVO = new MyCommodityRequestVO();
                        for (int i = mStartNum; i <= mEndNum; i++) { //发送请求
                            if (i < mAdapterList.size()) {
                                MyCommodityResponseVO.MyCommodityQuote myCommodity = mAdapterList.get(i);
                                if (!myCommodity.isMarketLine) {
                                    myCommodityRequestVO.myCommodityList.add(
                                            new CommodityInfo(myCommodity.marketID, myCommodity.commodityID));
                                }
                            }
                        }
                        mConnectionService.askForData(myCommodityRequestVO);
                    }
                }
            }
            // An interval of 0 or less posts nothing and sets the service's current page to this
            // page; Integer.MAX_VALUE posts nothing and leaves the page as it is; any other value
            // reruns after that many milliseconds, e.g. 3000 gives a request every 3 s.
            if (mAskDataForTimeSpace <= 0 || mAskDataForTimeSpace == Integer.MAX_VALUE) {
                if (mAskDataForTimeSpace <= 0) {
                    mConnectionService.setCurPage(QuotationConnectionService.PAGE_MY_COMMODITY);
                }
            } else {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            }
        }
    };


    /**
     * Orders quotes ascending by the field the sort type picks, and reverses the order when
     * isDescend is not 0.
     */
    public class ComparatorMyCommodity implements Comparator<MyCommodityResponseVO.MyCommodityQuote> {
        /**
         * Sort types 0 to 7, 9, 13 and 14 compare a field; any other value gives 0 for every pair,
         * which leaves the list in its current order.
         */
        private byte sortType;//排序方式
        private byte isDescend;//是否降序

        public ComparatorMyCommodity(byte sortType, byte isDescend) {
            this.sortType = sortType;
            this.isDescend = isDescend;
        }

        @Override
        public int compare(MyCommodityResponseVO.MyCommodityQuote src, MyCommodityResponseVO.MyCommodityQuote dest) {
            int compareResult = 0;
            switch (sortType) {
                // Commodity ids are compared as strings, so "10" comes before "9".
                case 0:
                    compareResult = src.commodityID.compareTo(dest.commodityID);
                    break;
                case 1:
                    if (src.curPrice < dest.curPrice) {
                        compareResult = -1;
                    } else if (src.curPrice > dest.curPrice) {
                        compareResult = 1;
                    }
                    break;
                // A rise counts as 0 unless both the price and yesterBalancePrice are above 0;
                // price 12 against 10 gives 2, price 0 gives 0.
                case 2:
                    float oneUp = 0, otherUp = 0;
                    if (src.yesterBalancePrice > 0 && src.curPrice > 0) {
                        oneUp = src.curPrice - src.yesterBalancePrice;
                    }
                    if (dest.yesterBalancePrice > 0 && dest.curPrice > 0) {
                        otherUp = dest.curPrice - dest.yesterBalancePrice;
                    }
                    if (oneUp < otherUp) {
                        compareResult = -1;
                    } else if (oneUp > otherUp) {
                        compareResult = 1;
                    }
                    break;
                // Percentage change; price 110 against yesterBalancePrice 100 gives 10.0, and a
                // yesterBalancePrice of 0 gives 0 instead of dividing by it.
                case 3:
                    float oneUprate, otherUprate;
                    if (src.yesterBalancePrice == 0) {
                        oneUprate = 0;
                    } else {
                        oneUprate = ((src.curPrice - src.yesterBalancePrice) / src.yesterBalancePrice) * 100f;
                    }
                    if (dest.yesterBalancePrice == 0) {
                        otherUprate = 0;
                    } else {
                        otherUprate = ((dest.curPrice - dest.yesterBalancePrice) / dest.yesterBalancePrice) * 100f;
                    }
                    if (oneUprate < otherUprate) {
                        compareResult = -1;
                    } else if (oneUprate > otherUprate) {
                        compareResult = 1;
                    }
                    break;
                // Percentage range; high 105 and low 95 against yesterBalancePrice 100 give 10.0,
                // and a yesterBalancePrice of 0 gives 0.
                case 4:
                    double oneShakeRate, otherShakeRate;
                    if (src.yesterBalancePrice == 0) {
                        oneShakeRate = 0;
                    } else {
                        oneShakeRate = ((src.highPrice - src.lowPrice) / src.yesterBalancePrice) * 100;
                    }
                    if (dest.yesterBalancePrice == 0) {
                        otherShakeRate = 0;
                    } else {
                        otherShakeRate = ((dest.highPrice - dest.lowPrice) / dest.yesterBalancePrice) * 100;
                    }
                    if (oneShakeRate < otherShakeRate) {
                        compareResult = -1;
                    } else if (oneShakeRate > otherShakeRate) {
                        compareResult = 1;
                    }
                    break;
                case 5:
                    if (src.amountRate < dest.amountRate) {
                        compareResult = -1;
                    } else if (src.amountRate > dest.amountRate) {
                        compareResult = 1;
                    }
                    break;
                case 6:
                    if (src.totalMoney < dest.totalMoney) {
                        compareResult = -1;
                    } else if (src.totalMoney > dest.totalMoney) {
                        compareResult = 1;
                    }
                    break;
                case 7:
                    if (src.consignRate < dest.consignRate) {
                        compareResult = -1;
                    } else if (src.consignRate > dest.consignRate) {
                        compareResult = 1;
                    }
                    break;
                case 9:
                    if (src.totalAmount < dest.totalAmount) {
                        compareResult = -1;
                    } else if (src.totalAmount > dest.totalAmount) {
                        compareResult = 1;
                    }
                    break;
                case 13:
                    if (src.getCirculateQuantity() < dest.getCirculateQuantity()) {
                        compareResult = -1;
                    } else if (src.getCirculateQuantity() > dest.getCirculateQuantity()) {
                        compareResult = 1;
                    }
                    break;
                case 14:
                    if (src.getCirculateValue() < dest.getCirculateValue()) {
                        compareResult = -1;
                    } else if (src.getCirculateValue() > dest.getCirculateValue()) {
                        compareResult = 1;
                    }
                    break;
            }
            // Negating flips -1 and 1 and leaves ties at 0, so descending order keeps equal items
            // in place.
            if (isDescend != 0) {
                compareResult = 0 - compareResult;
            }
            return compareResult;
        }
    }

    /**
     * Stores each received quote in the shared map and rebuilds the table from it.
     */
    private void receiveMyCommodityResponse(MyCommodityResponseVO myCommodityResponseVO) {
        //自选行情回报
        List<MyCommodityResponseVO.MyCommodityQuote> receiveList = myCommodityResponseVO.myCommodityList;
        // An empty response changes nothing and triggers no rebuild.
        if (receiveList.size() == 0) return;

        Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> cacheMap = mConnectionService.getMyCommodityMap();
        for (int i = 0; i < receiveList.size(); i++) {
            MyCommodityResponseVO.MyCommodityQuote receiveData = receiveList.get(i);
            CommodityInfo commodityInfo = new CommodityInfo(receiveData.marketID, receiveData.commodityID);
            // put replaces any placeholder or older quote under the same key; since the rows in
            // mAdapterList are the old objects, the table only shows new values after the rebuild
            // below.
            cacheMap.put(commodityInfo, receiveData);
        }

        // No rebuild happens before a group has been shown, or during a horizontal scroll;
        // onHorizontalScrollStop redraws the table afterwards.
        if (mAdapterList != null) {
            if (!mMyCommodityView.getQuotationListView().isHorizontalScrolling()) {
                refreshMyCommodityData(mCurModeType, mGroupId, false);
            }
        }
    }

    /**
     * 启动定时查询
     */
    private void startRequestRunnable() {
        // Does nothing while hidden, so onStart on a hidden fragment and onHiddenChanged can both
        // call it safely.
        if (!isVisible()) return;
        mAskDataForTimeSpace = mShareUtil.getAskDataForTimeSpace();
        // A positive interval sets the service's current page to -100, and the timer then does the
        // requesting; otherwise the first timer run sets the page to this page.
        if (mAskDataForTimeSpace > 0) {
            mConnectionService.setCurPage(-100);
        }
        // Reloading here picks up edits made on other screens since the groups were last built.
        mLocalList = mShareUtil.getMyCommodityVOList();
        //异常补打
        if (mAdapterList == null || mAdapterList.isEmpty()){
            // An empty table means no successful build yet, so titles, groups and a full quote
            // request are redone before refreshing.
            initColumnTitle(mCurModeType);
            initGroup(mCurModeType);
            getAllQuoteData(mCurModeType);
        }
        refreshMyCommodityData(mCurModeType, mGroupId, true);
        // Removing before posting keeps only one timer chain pending when this is called again.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        mHandler.post(mAskDataOnTimerRunnable);
    }

    /**
     * 停止定时查询
     */
    private void stopRequestRunnable() {
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        // The page is reset only when this page still holds it, so a page set elsewhere is left as
        // it is.
        if (this.mConnectionService.getCurPage() == QuotationConnectionService.PAGE_MY_COMMODITY) {
            mConnectionService.setCurPage(-100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the shown groups unchanged.
        if (resultCode == Activity.RESULT_OK) {
            mLocalList = mShareUtil.getMyCommodityVOList();
            initGroup(mCurModeType);
        }
    }
}
