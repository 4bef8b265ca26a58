/*
 * Detail screen for one commodity. onCreate reads the extras that getIntentBundle built, takes any
 * cached property from the connection service and wires the views. It then registers a listener
 * and requests the property when it is missing, the quote, and the minute and day lines. The
 * listener routes replies by protocol number 3, 4 or 5 into mKLineCommodityData or mMinLineData
 * and redraws through refreshQuote and refreshChart. onDestroy unregisters the listener and clears
 * the jump target held in QuotationManager. addMyCommodity is shared with the search screen.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.KLine;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.KLineChartView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.KLineRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.QuoteRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.KLineResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

/**
 * @目的:商品详情：名称代码、行情，分时线/日K线/美国线
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These keys are written by getIntentBundle and read back in onCreate, so both sides must use
	 * the same constants.
	 */
	public static final String EXTRA_FROM_PAGE = "fromPage";
	public static final String EXTRA_MARKET_ID = "marketId";
	public static final String EXTRA_COMMODITY_ID = "commodityId";
	public static final String EXTRA_KLINE_OR_MIN = "kLineOrMin";
	public static final String EXTRA_COMMODITY_NAME = "commodityName";
	public static final String EXTRA_SHOW_ADD = "showAdd";

	private QuotationConnectionService mConnectionService;
	private KLineCommodityData mKLineCommodityData;
	/**
	 * Set only by protocol 5 replies with LINE_TYPE_MIN; it stays null until one arrives, and the
	 * chart is given null until then.
	 */
	private KLineData[] mMinLineData;// 当日分钟线
	/**
	 * Starts as the name passed in the extras and is replaced by the property's name in
	 * refreshQuote once the property is known.
	 */
	private String mCommodityName;
	private TextView mTvName, mTvCode, mTvCurPrice, mTvUpValue, mTvOpen, mTvHigh, mTvLow, mTvTotalAmount;
	private RadioGroup mRgLineType;
	private KLineChartView mChartView;

	/**
	 * @param fromPage      来源页面(7为我的自选)
	 * @param kLineOrMin    MINLINE打开分时线，null打开日K线
	 * @param commodityName 已知的商品名称，属性到达前显示(可为null)
	 * @param showAdd       是否显示加自选按钮
	 */
	public static Bundle getIntentBundle(int fromPage, String marketId, String commodityId, E_KLineOrMin kLineOrMin,
			String commodityName, boolean showAdd) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_FROM_PAGE, fromPage);
		bundle.putString(EXTRA_MARKET_ID, marketId);
		bundle.putString(EXTRA_COMMODITY_ID, commodityId);
		// kLineOrMin may be null. onCreate treats any value other than MINLINE as a request for
		// the day K line.
		bundle.putSerializable(EXTRA_KLINE_OR_MIN, kLineOrMin);
		bundle.putString(EXTRA_COMMODITY_NAME, commodityName);
		bundle.putBoolean(EXTRA_SHOW_ADD, showAdd);
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_activity_commodity_detail);
		Bundle extras = getIntent().getExtras();
		mKLineCommodityData = new KLineCommodityData();
		// This CommodityInfo is both the key into the property table and the value compared
		// against every incoming reply.
		mKLineCommodityData.commodityInfo = new CommodityInfo(extras.getString(EXTRA_MARKET_ID),
				extras.getString(EXTRA_COMMODITY_ID));
		mCommodityName = extras.getString(EXTRA_COMMODITY_NAME);
		mConnectionService = QuotationConnectionService.getInstance();
		// May be null when the service has not cached this commodity yet; a property request is
		// then sent further down.
		mKLineCommodityData.commodityProperty = mConnectionService.getCommodityPropertyTable()
				.get(mKLineCommodityData.commodityInfo);

		// getQuotationStartInfo is dereferenced directly, so QuotationManager.init must have run
		// before this screen opens.
		QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
		// A titleBg of 0 keeps the layout's own title background.
		if (changeInfo != null && changeInfo.titleBg != 0) {
			findViewById(R.id.title_layout).setBackgroundResource(changeInfo.titleBg);
		}
		findViewById(R.id.imgBtn_back).setOnClickListener(this);
		View btnAdd = findViewById(R.id.btn_add_my_commodity);
		btnAdd.setOnClickListener(this);
		btnAdd.setVisibility(extras.getBoolean(EXTRA_SHOW_ADD) ? View.VISIBLE : View.GONE);
		mTvName = (TextView) findViewById(R.id.tv_commodity_name);
		mTvCode = (TextView) findViewById(R.id.tv_commodity_code);
		mTvCurPrice = (TextView) findViewById(R.id.tv_cur_price);
		mTvUpValue = (TextView) findViewById(R.id.tv_up_value);
		mTvOpen = (TextView) findViewById(R.id.tv_open_price);
		mTvHigh = (TextView) findViewById(R.id.tv_high_price);
		mTvLow = (TextView) findViewById(R.id.tv_low_price);
		mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		mChartView = (KLineChartView) findViewById(R.id.kline_chart);
		mRgLineType = (RadioGroup) findViewById(R.id.rg_line_type);
		// The listener is attached before the check below so that the selection made there can
		// also run refreshChart.
		mRgLineType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshChart();
			}
		});
		mRgLineType.check(extras.getSerializable(EXTRA_KLINE_OR_MIN) == E_KLineOrMin.MINLINE
				? R.id.rb_min_line : R.id.rb_day_kline);
		// Shows the name and code at once; the quote is still null here, so the method returns
		// before the price fields.
		refreshQuote();

		// Registered before any request is sent, so the replies to these requests reach the
		// listener.
		mConnectionService.registerQuotationReceiveListener(quotationListener);
		CommodityInfo info = mKLineCommodityData.commodityInfo;
		if (mKLineCommodityData.commodityProperty == null) {
			CommodityPropertyRequestVO propertyRequestVO = new CommodityPropertyRequestVO();
			propertyRequestVO.marketID = info.marketID;
			propertyRequestVO.commodityID = info.commodityID;
			mConnectionService.askForData(propertyRequestVO);
		}
		QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
		quoteRequestVO.marketID = info.marketID;
		quoteRequestVO.commodityID = info.commodityID;
		mConnectionService.askForData(quoteRequestVO);
		// Two K-line requests go out, minute and day; case 5 tells their replies apart by
		// lineType.
		for (int lineType : new int[]{KLineRequestVO.LINE_TYPE_MIN, KLineRequestVO.LINE_TYPE_DAY}) {
			KLineRequestVO kLineRequestVO = new KLineRequestVO();
			kLineRequestVO.marketID = info.marketID;
			kLineRequestVO.commodityID = info.commodityID;
			kLineRequestVO.lineType = lineType;
			mConnectionService.askForData(kLineRequestVO);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the service from calling back into this finished activity.
		mConnectionService.unregisterQuotationReceiveListener(quotationListener);
		// 离开详情后我的自选再显示时不再重新打开详情
		QuotationManager quotationManager = QuotationManager.getInstance();
		quotationManager.setJumpToDetailPage(0);
		quotationManager.setJumpMarketId(null);
		quotationManager.setJumpCommodityId(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBtn_back) {
			finish();
		} else if (v.getId() == R.id.btn_add_my_commodity) {
			CommodityInfo info = mKLineCommodityData.commodityInfo;
			addMyCommodity(this, info.marketID, info.commodityID);
		}
	}

	/**
	 * 加自选(选择分组)；已是自选时提示
	 */
	static void addMyCommodity(BaseActivity activity, String marketId, String commodityId) {
		// When the commodity is already in the watch list, only a toast is shown and nothing is
		// added.
		SharedPreferenceUtils shareUtil = new SharedPreferenceUtils(activity);
		if (shareUtil.isMyCommodity(marketId, commodityId)) {
			activity.showToast(R.string.hq_my_commodity_exist);
			return;
		}
		// A market that is missing from the start info gives trade type 0 when the commodity is
		// stored.
		QuotationStartInfoVO.FrameMarketInfo marketInfo = QuotationManager.getInstance().getMarketInfoById(marketId);
		shareUtil.addMyCommodity(activity, marketInfo == null ? 0 : marketInfo.tradeType, marketId, commodityId);
	}

	private int getPrecision() {
		// Prices use 2 decimals until the property, with its own precision, has arrived.
		return mKLineCommodityData.commodityProperty == null ? 2 : mKLineCommodityData.commodityProperty.getPrecision();
	}

	private void refreshQuote() {
		if (mKLineCommodityData.commodityProperty != null) {
			mCommodityName = mKLineCommodityData.commodityProperty.commodityName;
		}
		mTvName.setText(TextUtils.isEmpty(mCommodityName) ? "--" : mCommodityName);
		mTvCode.setText(mKLineCommodityData.commodityInfo.commodityID);
		QuoteResponseVO.Quote quote = mKLineCommodityData.quote;
		if (quote == null) {
			return;
		}
		int precision = getPrecision();
		mTvCurPrice.setText(CommonUtils.FloatToString(quote.curPrice, precision));
		// Example: current 10.5 and yesterday's balance 10 give a change of 0.5 and a rate of 5%.
		// A zero balance shows the rate as 0 instead of dividing by zero.
		float upValue = quote.curPrice - quote.yesterBalancePrice;
		float upRate = quote.yesterBalancePrice == 0 ? 0 : upValue / quote.yesterBalancePrice * 100f;
		mTvUpValue.setText(getString(R.string.hq_UpValue) + " " + CommonUtils.FloatToString(upValue, precision)
				+ "  " + CommonUtils.FloatToString(upRate, 2) + "%");
		mTvOpen.setText(getString(R.string.hq_OpenPrice) + " " + CommonUtils.FloatToString(quote.openPrice, precision));
		mTvHigh.setText(getString(R.string.hq_HighPrice) + " " + CommonUtils.FloatToString(quote.highPrice, precision));
		mTvLow.setText(getString(R.string.hq_LowPrice) + " " + CommonUtils.FloatToString(quote.lowPrice, precision));
		// totalAmount is shown as it is, with no precision formatting.
		mTvTotalAmount.setText(getString(R.string.hq_TotalAmount) + " " + quote.totalAmount);
	}

	/**
	 * 分时为当日分钟线的收盘价折线；日K线和美国线画日线及大事件
	 */
	private void refreshChart() {
		int checkedId = mRgLineType.getCheckedRadioButtonId();
		if (checkedId == R.id.rb_min_line) {
			// The intraday view draws the minute bars as a polyline with no event map.
			mChartView.setData(mMinLineData, KLine.LINE_TYPE_POLY, null, getPrecision());
		} else {
			// Any selection other than the minute line lands here. The USA button picks the USA
			// line type and everything else picks K candles, both over the same day data.
			mChartView.setData(mKLineCommodityData.dayKLine,
					checkedId == R.id.rb_usa_line ? KLine.LINE_TYPE_USA : KLine.LINE_TYPE_K,
					mKLineCommodityData.getDayLineNewsMap(), getPrecision());
		}
	}

	private QuotationConnectionService.OnQuotationReceiveListener quotationListener =
			new QuotationConnectionService.OnQuotationReceiveListener() {
		@Override
		public void onReceive(ResponseVO repVO) {
			CommodityInfo info = mKLineCommodityData.commodityInfo;
			switch (repVO.getProtocolName()) {
				// Protocol 3 is a property reply. The property is read from the service table, not
				// from the reply, and only while it is still missing. Both views are redrawn
				// because the name and the precision change.
				case 3:
					if (mKLineCommodityData.commodityProperty == null) {
						mKLineCommodityData.commodityProperty = mConnectionService.getCommodityPropertyTable().get(info);
						if (mKLineCommodityData.commodityProperty != null) {
							refreshQuote();
							refreshChart();
						}
					}
					break;
				case 4:
					// A quote reply can carry many commodities, so only the one whose IDs match
					// this screen is kept.
					for (QuoteResponseVO.Quote quote : ((QuoteResponseVO) repVO).quoteList) {
						if (info.equals(new CommodityInfo(quote.marketID, quote.commodityID))) {
							mKLineCommodityData.quote = quote;
							refreshQuote();
						}
					}
					break;
				case 5:
					KLineResponseVO kLineResponseVO = (KLineResponseVO) repVO;
					// Lines for other commodities are ignored. Any line type other than minute is
					// stored as the day line.
					if (info.equals(new CommodityInfo(kLineResponseVO.marketID, kLineResponseVO.commodityID))) {
						if (kLineResponseVO.lineType == KLineRequestVO.LINE_TYPE_MIN) {
							mMinLineData = kLineResponseVO.kLineData;
						} else {
							mKLineCommodityData.dayKLine = kLineResponseVO.kLineData;
						}
						refreshChart();
					}
					break;
			}
		}
	};
}
