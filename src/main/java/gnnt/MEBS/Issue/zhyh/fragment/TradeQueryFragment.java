/*
 * Shows the signed-in user's trade records in a pull-to-refresh list, with filters for trading
 * session (all-day, day or night) and buy/sell side. Each fetch builds a TradeQueryReqVO and
 * queues a CommunicateTask on MemoryData. The reply comes back through onReceiveRepVOListener,
 * which merges it into the trade list cached in MemoryData (index 0 is the newest trade). That
 * listener then rebuilds mDataList, one key/value map per shown row, for CommodityListAdapter to
 * draw. A full reload empties the cache first, while pulling up or down keeps it and sends the
 * oldest or newest trade number as the anchor.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommodityTypeAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.util.CommodityInfoUtil;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.TradeQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeQueryFragment extends BaseFragment {
	/** 当前类的标识 **/
	public static final String TAG = "TradeQueryFragment";
	/**
	 * Both the adapter and the reply handler use this same list instance, so clearing and
	 * refilling it and then calling notifyDataSetChanged redraws the list without a new adapter.
	 */
	private CommodityListAdapter mAdapter;
	private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String,Object>>();
	private TextView mTvTitle, mTvScreen;
	private PullToRefreshListView mLvCommodity;
	private RadioGroup mRgType;
	private LinearLayout mLlEmpty, mLlScreen;
	private ImageButton mBtnBack;
	/**
	 * Positions in this array are the same numbers stored in mBuySellType, so position 0 (no
	 * filter) must stay first in the resource array.
	 */
	private String[] mTypeArray;
	/**
	 * Held only while the filter drop-down is open; set back to null after a choice so a later
	 * dismiss is not repeated.
	 */
	private PopupWindow mPopupWindow;

	// 买卖类别筛选，0=不分买卖
	private int mBuySellType;
	// 交易类型，A：全天；B：夜盘；W：日盘
	private String mType = "A";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.i_fragment_trade_query, container, false);

		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
		mLvCommodity = (PullToRefreshListView) view
				.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

		mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
		mRgType = (RadioGroup) view.findViewById(R.id.rg_type);
		mTvTitle.setText(getActivity().getResources().getString(
				R.string.i_title_query_trade));
		mBtnBack.setVisibility(View.VISIBLE);
		// BOTH lets the list be pulled down for newer trades and pulled up for older ones, and
		// both gestures go to onRefreshOrMore.
		mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
		mLlScreen.setVisibility(View.VISIBLE);

		mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

		mBtnBack.setOnClickListener(onClickListener);
		mLlScreen.setOnClickListener(onClickListener);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshOrMore(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshOrMore(false);
			}
		});

		// The adapter is given mDataList itself, which the reply handler later refills.
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.i_item_trade, mDataList);
		mLvCommodity.setAdapter(mAdapter);

		// 买卖类别筛选项
		mTypeArray = getResources().getStringArray(R.array.i_buy_sell_type);

		//注册监听器：当接有数据包时，接口会发出广播
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		// Each radio button sets the session code sent in the request; a change triggers a full
		// reload because the cached trades belong to the previous session choice.
		mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtn_all) {
					mType = "A";
				} else if (checkedId == R.id.rbtn_daytime) {
					mType = "W";
				} else if (checkedId == R.id.rbtn_night) {
					mType = "B";
				}
				updateData();
			}
		});

		return view;
	}
	
	//更新1次数据
	@Override
	public void initData() {
		super.initData();
		// The first load of the screen is a full reload through updateData.
		updateData();
	}
	
	//更新数据
	private void updateData() {
		// 清空内存中的数据
		MemoryData.getInstance().setTradeInfoList(new ArrayList<TradeQueryRepVO.M_TradeInfo>());
		// 入参
		TradeQueryReqVO queryReqVO = new TradeQueryReqVO();
		// Full reload: the cache was just replaced with an empty list, so the reply handler treats
		// every returned trade as new. The reply comes back asynchronously through
		// onReceiveRepVOListener.
		queryReqVO.setUserID(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
		queryReqVO.setLastTradeID(getLastTradeID());
		// A positive count, unlike the negative one used when loading older records in
		// onRefreshOrMore.
		queryReqVO.setRecordCount(20);
		queryReqVO.setType(mType);

		MemoryData.getInstance().addTask(new CommunicateTask(this, queryReqVO, false)); //获取成交查询信息
	}



	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Only these three refresh types reload the list; any other type is ignored.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			updateData();
		}
	}

	/**
	 * Pull-down keeps the newest trade number as anchor and asks for 20 records. Pull-up flips the
	 * count to -20 and anchors on the oldest cached trade. For example, with 40 cached trades,
	 * pull-up sends the trade number at index 39 and -20. The cache is not cleared, so the reply
	 * handler merges the result.
	 */
	private boolean onRefreshOrMore(boolean isRefresh) {
		String lastTradeID = getLastTradeID();// 传最新一条
		int recordCount = 20;// 请求20条
		if (!isRefresh) {
			// 加载更多，传递0-20，传递0减去请求条数，即可获取更多的数据
			recordCount = 0 - recordCount;
			// If the cache is empty, the anchor stays the null returned by getLastTradeID.
			List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
			if (tradeInfoList != null && tradeInfoList.size() > 0) {
				// 传最后一条数据的tradeNO
				lastTradeID = tradeInfoList.get(tradeInfoList.size() - 1).getTradeNO();
			}
		}

		TradeQueryReqVO tradeQueryReqVO = new TradeQueryReqVO();
		tradeQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
		tradeQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
		tradeQueryReqVO.setLastTradeID(lastTradeID);
		tradeQueryReqVO.setRecordCount(recordCount);
		tradeQueryReqVO.setType(mType);

		CommunicateTask task = new CommunicateTask(this, tradeQueryReqVO, false);
		task.setDialogType(2);
		MemoryData.getInstance().addTask(task);
		
		// The result is a constant false; both refresh callbacks ignore it.
		return false;
	}

	/**
	 * Returns the trade number at index 0, or null when the cache is missing or empty, so a first
	 * request carries no anchor.
	 */
	public String getLastTradeID() {
		List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
		if (tradeInfoList == null || tradeInfoList.size() <= 0) {
			return null;
		}
		// List中0位置放置的是最新的数据
		return tradeInfoList.get(0).getTradeNO();
	}

	/**
	 * 显示买卖类别筛选窗口
	 */
	private void showPopupWindow() {
		// Builds a fresh popup on every tap, listing mTypeArray as the buy/sell choices.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.i_ppw_commodity_type, null);
		ListView lvType = (ListView) view.findViewById(R.id.lv_type);
		// 选择筛选项后刷新数据并关闭窗口
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position becomes the filter value. For example, choosing position 1
				// later keeps only trades whose getBuySell() equals 1.
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);
				updateData();
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));

		// 窗口宽度为90dp换算后的像素值
		mPopupWindow = new PopupWindow(view,
				Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
						getResources().getDisplayMetrics())),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击窗口外部可关闭
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// The background is a fully transparent colour, so only the inflated layout's own look
		// shows.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_screen) {
				// 显示下拉框，供用户选择买卖类别
				showPopupWindow();
			} else if (id == R.id.imgBtn_back) {
				// Going back only pops the fragment back stack when it has entries; otherwise the
				// tap does nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// 下拉刷新数据完成
			mLvCommodity.onRefreshComplete();
			// onRefreshComplete runs before this type check, so the pull spinner stops for any
			// reply, including failures and other reply types.
			if (repVO instanceof TradeQueryRepVO) {
				TradeQueryRepVO tradeQueryRepVO = (TradeQueryRepVO) repVO;
				List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
				// A present result with retcode 0 counts as success; any other reply goes to the
				// error dialog below.
				if (tradeQueryRepVO.getResult() != null
						&& tradeQueryRepVO.getResult().getRetcode() == 0) {

					List<TradeQueryRepVO.M_TradeInfo> tempListData = tradeQueryRepVO.getResultList().getTradeInfoList();
					if (tempListData != null && tempListData.size() > 0) {

						if (tradeInfoList != null && tradeInfoList.size() > 0) {
							// 服务器返回重复数据，程序判重后移除
							if (tradeQueryRepVO.getResult().getQueryFlag() > 0) {
								// Newer records go in front of the cache, so the reply is trimmed
								// from its end while its last entry compares at or above the
								// cached index-0 trade.
								while (tempListData.size() > 0
										&& tempListData.get(tempListData.size() - 1)
										.compareTo(tradeInfoList.get(0)) >= 0) {
									GnntLog.w(mTag, "重复成交号＝" + tempListData.get(tempListData.size() - 1).getTradeNO());
									tempListData.remove(tempListData.size() - 1);
								}
							} else {
								// Older records go behind the cache, so the reply is trimmed from
								// its start while its first entry compares at or below the last
								// cached trade.
								while (tempListData.size() > 0
										&& tempListData.get(0).compareTo(
												tradeInfoList.get(tradeInfoList.size() - 1)) <= 0) {
									GnntLog.w(mTag, "重复成交号＝" + tempListData.get(0).getTradeNO());
									tempListData.remove(0);
								}
							}
						}
						if (tradeQueryRepVO.getResult().getQueryFlag() > 0) {
							// 0<查询标记时，新的数据插在前端（新的成交）
							List<TradeQueryRepVO.M_TradeInfo> tempTradeInfoList = new ArrayList<TradeQueryRepVO.M_TradeInfo>();
							// The reply goes first so index 0 keeps holding the newest trade that
							// getLastTradeID reads.
							tempTradeInfoList.addAll(tempListData);
							tempTradeInfoList.addAll(tradeInfoList);
							tradeInfoList = tempTradeInfoList;
						} else {
							// 查询标记小于0时，旧的数据插在后面
							tradeInfoList.addAll(tempListData);
						}

						// The merged list is stored back only when the reply held records after
						// trimming; an empty reply leaves the cache unchanged.
						MemoryData.getInstance().setTradeInfoList(tradeInfoList);
					}

					// 刷新列表显示的数据
					mDataList.clear();
					// Collapses any expanded row before rebuilding, since row positions change.
					if (tradeInfoList.size() > 0) {
						mAdapter.setUnfoldedPos(-1);// 设置无展开的item
						for (int i = 0; i < tradeInfoList.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							TradeQueryRepVO.M_TradeInfo tradeInfo = tradeInfoList.get(i);
							String commodityName = CommodityInfoUtil.getCommodityNameByID(tradeInfo.getCommodityID());
							// The buy/sell filter only hides rows in this view; filtered-out
							// trades stay in the cache and still act as anchors for paging.
							if (mBuySellType > 0) {
								// 是筛选后的数据，0表示无筛选条件
								if (mBuySellType != tradeInfo.getBuySell()) {
									continue;
								}
							}
							// Uses the commodity ID as the shown name when no name is found for
							// it.
							if (TextUtils.isEmpty(commodityName)) {
								map.put("getCommodityName", tradeInfo.getCommodityID());
							} else {
								map.put("getCommodityName", commodityName);
							}
							map.put("getCommodityID", tradeInfo.getCommodityID());
							map.put("getBuySell", CommodityInfoUtil.getValueByID(
									CommodityInfoUtil.BS_STATELIST, tradeInfo.getBuySell()));
							map.put("getTradePrice", tradeInfo.getTradePrice());
							map.put("getTradeQuantity", tradeInfo.getTradeQuantity());
							try {
								// Keeps only the time-of-day part of the trade time. If the text
								// does not match yyyy-MM-dd HH:mm:ss, the error is logged and this
								// row has no getTradeTime entry.
								map.put("getTradeTime", StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tradeInfo.getTradeTime())));
							} catch (ParseException e) {
								GnntLog.e(mTag, e.getMessage());
							}
							map.put("getTransferPL", tradeInfo.getTransferPL());
							map.put("getTransferPrice", tradeInfo.getTransferPrice());
							map.put("getComm", tradeInfo.getComm());
							map.put("getTradeNO", tradeInfo.getTradeNO());
							mDataList.add(map);
						}
					}
					// The empty-state view shows when nothing is left to display, including when
					// the filter hides every cached trade.
					if (mDataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// On a failed query the list and cache stay as they were; only the server
					// message is shown, or the connection error for a reply without a result.
					DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.i_confirm_dialog_title),
							tradeQueryRepVO.getResult() == null ? getActivity().getString(R.string.i_connect_error)
									: tradeQueryRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.i_ok), "", null,
							null, -1).show();
				}
			}
		}
	};

	/**
	 * Binds one row map from mDataList to the i_item_trade layout. Tapping a row shows or hides
	 * its extra-information section.
	 */
	private class CommodityListAdapter extends
			CommonAdapter<HashMap<String, Object>> {

		public CommodityListAdapter(Context context, int resourcesId,
				List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(final ViewHolder holder, HashMap<String, Object> map, final int position) {
			LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
			ImageView imgPrompt = holder.getView(R.id.iv_prompt);

			// The index counts shown rows from 1, so it stays continuous even when the filter
			// skips trades.
			holder.setText(R.id.tv_index, String.valueOf(position + 1));

			//点击view展开其他信息
			setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);

			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("getCommodityName"), Format.NONE)).
					setToastWhenTooLong(R.id.tv_commodity_name, getActivity());

			TextView tvBuySell = holder.getView(R.id.tv_buy_sell);
			// Shows only the first character of the buy/sell label. The red badge is used when the
			// full label equals the i_buy string, and blue otherwise.
			tvBuySell.setText(getFormatResult(map.get("getBuySell").toString().substring(0, 1), Format.NONE));
			// 根据不同状态设置不同的背景颜色
			if (map.get("getBuySell").equals(
					TradeQueryFragment.this.getResources().getString(
							R.string.i_buy))) {
				tvBuySell.setBackgroundResource(R.drawable.i_circle_bg_red);
			} else {
				tvBuySell.setBackgroundResource(R.drawable.i_circle_bg_blue);
			}

			// Prices, profit/loss, transfer price and commission use the YUAN format, and quantity
			// uses DOUBLE0. The profit/loss text is coloured by the sign of its value.
			holder.setText(R.id.tv_trade_price, getFormatResult(map.get("getTradePrice"), Format.YUAN)).
					setText(R.id.tv_trade_quantity, getFormatResult(map.get("getTradeQuantity"), Format.DOUBLE0)).
					setText(R.id.tv_transfer_pl, getFormatResult(map.get("getTransferPL"), Format.YUAN)).
					setTextColor(R.id.tv_transfer_pl, getTextColor(map.get("getTransferPL"))).
					setText(R.id.tv_transfer_price, getFormatResult(map.get("getTransferPrice"), Format.YUAN)).
					setText(R.id.tv_comm, getFormatResult(map.get("getComm"), Format.YUAN)).
					setText(R.id.tv_commodity_id, getFormatResult(map.get("getCommodityID"), Format.NONE)).
					setText(R.id.tv_trade_no, getFormatResult(map.get("getTradeNO"), Format.NONE)).
					setText(R.id.tv_trade_time, getFormatResult(map.get("getTradeTime"), Format.NONE));
		}
	}

	/**
	 * 获取text颜色
	 * @param value	数据的值
	 * @return 正数为红色 负数：绿色 0：黑色
	 */
	private int getTextColor(Object value) {
		// Black is the default and stays for an empty value or zero. For example, "12.5" gives red
		// and "-3" gives green.
		int color = getResources().getColor(R.color.i_black);
		if (!TextUtils.isEmpty(value.toString())) {
			if (Double.parseDouble(value.toString()) > 0) {
				color = getResources().getColor(R.color.i_red);
			} else if (Double.parseDouble(value.toString()) < 0) {
				color = getResources().getColor(R.color.i_green);
			}
		}
		return color;
	}

}
