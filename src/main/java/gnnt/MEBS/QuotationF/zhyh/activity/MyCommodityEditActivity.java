/*
 * Lets the user reorder, rename, hide or show, pin and delete saved watchlist commodities for one
 * market type, then persist the result. It loads the saved list from SharedPreferenceUtils into
 * mLocalList, picks the entry whose trade type matches the radio selection, and flattens its
 * groups into mAdapterList as a header row followed by that group's commodity rows. Every edit
 * changes mLocalList in place and then rebuilds mAdapterList through initMyCommodityData, so
 * adapter positions are only valid until the next rebuild. Visible commodity rows that lack
 * property data trigger requests to the connection service. Back or the back button writes
 * mLocalList to storage and sets RESULT_OK.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityEditAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.CustomDragListView;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO.MyCommodityGroup;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @目的:自选品种编辑
 */
public class MyCommodityEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key that getStartIntent writes and onCreate reads to choose the initially
	 * selected market type.
	 */
	public static final String EXTRA_TYPE = "type";
	private CustomDragListView mDragListView;
	private MyCommodityEditAdapter mMyCommodityAdapter;
	private MarketTypeRadioGroup mRgMarketType;
	private ImageButton mImgBtnBack;

	/**
	 * Written by onScrollStateChanged and read there only to detect the idle state.
	 */
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;// 记录列表滑动状态
	private QuotationConnectionService mConnectionService;
	/**
	 * Stays -1 until the radio group callback fires; every lookup in mLocalList compares
	 * getTradeType() with this value, so edits only touch the selected type.
	 */
	private int mCurModeType = -1;// 当前选择品种
	/**
	 * The persisted watchlist, edited in place by every callback; changes reach storage only
	 * through saveMyCommodityList.
	 */
	private List<MyCommodityVO> mLocalList;
	/**
	 * Flat list of header and commodity rows, rebuilt on every initMyCommodityData call; drop,
	 * remove and group callbacks index it by adapter position.
	 */
	private List<MyCommodityQuote> mAdapterList;
	private SharedPreferenceUtils mShareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_activity_my_commodity_edit);
		mShareUtil = new SharedPreferenceUtils(this);
		mConnectionService = QuotationConnectionService.getInstance();
		// Registered before any data loads, so a response arriving early can still fill the list;
		// onDestroy unregisters it.
		mConnectionService.registerQuotationReceiveListener(quotationListener);
		// If this is null or empty, initMyCommodityData returns early and the list stays blank.
		mLocalList = mShareUtil.getMyCommodityVOList();// 获取本地保存的自选品种
		initView();
		int[] types = QuotationManager.getInstance().getQuotationStartInfo().getTradeTypes();
		mRgMarketType.setMarketTypes(types, R.string.hq_my_commodity_edit);

		int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
		mRgMarketType.checkRadioByType(type);// 设置选择品种类型,触发mOnTypeCheckedChangedListener监听回调
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (mConnectionService != null) {
			mConnectionService.unregisterQuotationReceiveListener(quotationListener);
		}
		super.onDestroy();
	}

	private void initView() {
		View titleLayout = findViewById(R.id.title_layout);
		QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
		// A titleBg of 0 keeps the layout's own title background.
		if (changeInfo != null && changeInfo.titleBg != 0) {
			titleLayout.setBackgroundResource(changeInfo.titleBg);
		}
		
		// The colour scheme comes from the saved colour style and sets the list background and
		// divider colour.
		RHColor rhColor=new RHColor(new SharedPreferenceUtils(this).getColorStyle());

		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		mRgMarketType = (MarketTypeRadioGroup) findViewById(R.id.rg_myCommodity_edit_mode);
		mDragListView = (CustomDragListView) findViewById(R.id.dragLv_edit);

		mRgMarketType.setOnTypeCheckedChangedListener(onTypeChangedListener);
		mImgBtnBack.setOnClickListener(this);
		mDragListView.setOnScrollListener(onListScrollListener);
		mDragListView.setDropListener(onDropListener);
		mDragListView.setBackgroundColor(rhColor.clBackGround);
		mDragListView.setDivider(new ColorDrawable(rhColor.clDivider_list));
		// The 0.5 dp divider height is converted to pixels for the current screen density.
		mDragListView.setDividerHeight(DisplayUtil.dip2px(this, 0.5f));
	}

	/**
	 * @param type 品种类型
	 * @isNeedRequest 是否需要请求数据
	 * @目的: 加载本地自选品种编辑列表
	 */
	private void initMyCommodityData(int type, boolean isNeedRequest) {
		// Without a connection service the adapter is never created, and nothing is shown.
		if (mConnectionService == null) {
			return;
		}
		// The adapter, remove listener and float view manager are created only on the first call;
		// later calls only swap in a new list.
		if (mMyCommodityAdapter == null) {
			mMyCommodityAdapter = new MyCommodityEditAdapter(this);
			mMyCommodityAdapter.setOnMyCommodityEditListener(onMyCommodityEditListener);
			mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
			mDragListView.setAdapter(mMyCommodityAdapter);

			mDragListView.setRemoveListener(onCommodityRemoveListener);
			mDragListView.setFloatViewManager(new SectionController(mDragListView, mMyCommodityAdapter));
		}
		Map<String, MarketDataVO> marketMap = mConnectionService.getMarketDataTable();// 获取市场数据
		Map<CommodityInfo, MyCommodityQuote> myCommodityQuoteMap = mConnectionService.getMyCommodityMap();
		// These early returns happen before mAdapterList is reassigned, so the previous list (or
		// null) stays; the protocol 1 handler retries while it is null or empty.
		if (marketMap == null || marketMap.size() <= 0) {
			return;
		}
		if (mLocalList == null || mLocalList.isEmpty()) {
			return;
		}
		// Only the first saved entry whose trade type matches is used.
		MyCommodityVO myCommodityMarket = null; // 根据选择的品种类型，获取相应自选列表
		for (MyCommodityVO myCommodityVO : mLocalList) {
			if (myCommodityVO.getTradeType() == type) {
				myCommodityMarket = myCommodityVO;
				break;
			}
		}

		// A fresh list on each call, so positions taken before a rebuild must not be reused after
		// it.
		mAdapterList = new ArrayList<MyCommodityQuote>();
		if (myCommodityMarket != null) {
			String marketId = myCommodityMarket.marketId;
			for (MyCommodityGroup myCommodityGroup : myCommodityMarket.groupList) {// 分类列表
				List<String> commodityIdList = myCommodityGroup.commodityIdList;
				if (commodityIdList != null) {
					MarketDataVO marketDataVO = marketMap.get(marketId);
					// Placeholder name used when the market id is missing from the market table.
					String marketName = "--";
					if (marketDataVO != null) {
						marketName = marketDataVO.marketName;
					}
					List<MyCommodityQuote> marketMyCommodityList = new ArrayList<MyCommodityQuote>();
					for (String commodityId : commodityIdList) {// 品种列表
						CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
						MyCommodityQuote myCommodityQuote = myCommodityQuoteMap.get(commodityInfo);
						// A stub holding only the ids is put into the map from getMyCommodityMap,
						// so every listed commodity has an entry there.
						if (myCommodityQuote == null) {
							myCommodityQuote = new MyCommodityQuote();
							myCommodityQuote.marketID = marketId;
							myCommodityQuote.commodityID = commodityId;
							myCommodityQuoteMap.put(commodityInfo, myCommodityQuote);
						}
						// Each row gets its own object, so a commodity in two groups keeps each
						// group's id.
						MyCommodityQuote row = new MyCommodityQuote();
						row.marketID = marketId;
						row.commodityID = commodityId;
						row.groupId = myCommodityGroup.groupId;
						row.marketName = marketName;
						marketMyCommodityList.add(row);
					}
					// Header row: isMarketLine marks it, marketName holds the group name and
					// showGroup carries the group's visibility. A group with an empty id list
					// still gets a header, while a group whose id list is null gets none. For
					// groups G1 [a,b] and G2 [c], the list becomes [G1,a,b,G2,c].
					MyCommodityQuote myCommodityQuote = new MyCommodityQuote();
					myCommodityQuote.groupId = myCommodityGroup.groupId;
					myCommodityQuote.showGroup = myCommodityGroup.isShow;
					myCommodityQuote.isMarketLine = true;
					myCommodityQuote.marketName = myCommodityGroup.name;
					mAdapterList.add(myCommodityQuote);
					mAdapterList.addAll(marketMyCommodityList);
				}
			}
		}

		if (mAdapterList.size() > 0) {
			// The property request waits for the next layout pass so the visible positions reflect
			// the new list; the listener clears itself, so it runs once.
			if (isNeedRequest) {
				mDragListView.setOnCustomLayoutChangedListener(new CustomDragListView.OnCustomLayoutChangedListener() {
					@Override
					public void onLayoutChanged() {
						getCommodityData(mDragListView.getFirstVisiblePosition(), mDragListView.getLastVisiblePosition());
						mDragListView.setOnCustomLayoutChangedListener(null);
					}
				});
			}
		}
		// When no entry matched the type, the adapter receives an empty list.
		mMyCommodityAdapter.setMyCommodityList(mAdapterList);
		mMyCommodityAdapter.notifyDataSetChanged();
	}

	MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
		@Override
		public void onTypeCheckedChange(int type) {
			// Stored before loading so later edits and deletions act on this type.
			mCurModeType = type;
			initMyCommodityData(mCurModeType, true);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBtn_back) {// 返回上一界面
			saveMyCommodityList();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key saves the same way as the title button; returning true consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveMyCommodityList();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @目的:品种行情动态数据监听回调
	 */
	QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {

		@Override
		public void onReceive(ResponseVO repVO) {
			switch (repVO.getProtocolName()) {
			case 1:
				 // Protocol 1 rebuilds the list without a property request, only while it is still
				 // empty.
				 if (mAdapterList == null || mAdapterList.isEmpty()) {// 防止一开始自选列表数据为空
					initMyCommodityData(mCurModeType, false);
				}
				break;
			case 3:
				// Protocol 3 only redraws, since the adapter was given the service's property
				// table at creation.
				if (mMyCommodityAdapter != null) {
					mMyCommodityAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	DragSortListView.RemoveListener onCommodityRemoveListener = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			showToast(R.string.hq_delete_success);
			// which is an adapter position, so the row is read before the rebuild below replaces
			// mAdapterList.
			MyCommodityResponseVO.MyCommodityQuote myCommodity = mAdapterList.get(which);
			deleteCommodity(myCommodity.marketID, myCommodity.groupId, myCommodity.commodityID);
			initMyCommodityData(mCurModeType, false);

			// After the rebuild, properties are requested for whatever rows are now visible.
			getCommodityData(mDragListView.getFirstVisiblePosition(), mDragListView.getLastVisiblePosition());
		}
	};

	MyCommodityEditAdapter.OnMyCommodityEditListener onMyCommodityEditListener = new MyCommodityEditAdapter.OnMyCommodityEditListener() {
		/**
		 * @目的:分类名称置顶
		 */
		@Override
		public void onMarketSticky(int position) {
			// position is a header row, whose groupId identifies the group to move.
			int groupId = mAdapterList.get(position).groupId;
			for (MyCommodityVO myCommodityVO : mLocalList) {
				if (myCommodityVO.getTradeType() == mCurModeType) {
					for (MyCommodityGroup myCommodityGroup : myCommodityVO.groupList) {
						if (groupId == myCommodityGroup.groupId) {
							// Removing and re-inserting at 0 moves the group to the top; the
							// return that follows stops the for-each loop from continuing over the
							// modified list.
							myCommodityVO.groupList.remove(myCommodityGroup);
							myCommodityVO.groupList.add(0, myCommodityGroup);
							initMyCommodityData(mCurModeType, true);
							return;
						}
					}
					// Only the first entry of the selected type is searched, whether or not the
					// group was found.
					return;
				}
			}
		}

		/**
		 * @目的:编辑分类名称
		 */
		@Override
		public void onEditName(int position) {
			// editGroup is a header row, so its marketName is the group name set during the
			// rebuild.
			final MyCommodityQuote editGroup = mAdapterList.get(position);
			View view = LayoutInflater.from(MyCommodityEditActivity.this).inflate(R.layout.hq_dialog_edit_name, null, false);
			final EditText inputName = (EditText) view.findViewById(R.id.edt_name);
			inputName.setText(editGroup.marketName);
			// Places the cursor after the current name.
			inputName.setSelection(editGroup.marketName.length());
			AlertDialog.Builder builder = new AlertDialog.Builder(MyCommodityEditActivity.this);
			// A null listener on the negative button just closes the dialog.
			builder.setTitle(R.string.My_Commodity_Group_Edit_Name).setView(view).setNegativeButton(R.string.hq_kline_cancel, null).setPositiveButton(R.string.Quotation_HomeFragment_java_7, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty name is rejected with a toast, and the dialog closes without
					// changes.
					if (TextUtils.isEmpty(inputName.getText())) {
						showToast(R.string.My_Commodity_Group_Edit_Name_Null);
						return;
					}
					// Every entry of the selected type is scanned; the break below leaves only the
					// inner group loop.
					for (MyCommodityVO myCommodityVO : mLocalList) {
						if (myCommodityVO.getTradeType() == mCurModeType) {
							for (MyCommodityGroup myCommodityGroup : myCommodityVO.groupList) {
								if (editGroup.groupId == myCommodityGroup.groupId) {
									// Only mLocalList changes here; the new name is stored when
									// the screen is left through back.
									myCommodityGroup.name = inputName.getText().toString();
									initMyCommodityData(mCurModeType, false);
									break;
								}
							}
						}
					}
				}
			});
			builder.show();
		}

		/**
		 * @目的:显示/隐藏
		 */
		@Override
		public void onShowChanged(int position) {
			final MyCommodityQuote editGroup = mAdapterList.get(position);
			for (MyCommodityVO myCommodityVO : mLocalList) {
				if (myCommodityVO.getTradeType() == mCurModeType) {
					for (MyCommodityGroup myCommodityGroup : myCommodityVO.groupList) {
						if (editGroup.groupId == myCommodityGroup.groupId) {
							// Toggles the saved visibility, which the rebuild copies into the
							// header's showGroup.
							myCommodityGroup.isShow = !myCommodityGroup.isShow;
							initMyCommodityData(mCurModeType, false);
							break;
						}
					}
				}
			}

		}
	};

	/**
	 * @目的:更改品种列表监听回调
	 */
	DragSortListView.DropListener onDropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// When from equals to, the reorder is skipped, but visible properties are still
			// requested below.
			if (from != to) {
				MyCommodityQuote fromCommodity = mAdapterList.get(from);
				MyCommodityQuote toCommodity = mAdapterList.get(to);
				// Market and group come from the dragged row. A header target has no commodity id,
				// so the contains check below fails and nothing moves.
				String marketId = fromCommodity.marketID;
				int groupId = fromCommodity.groupId;
				String fromCommodityId = fromCommodity.commodityID;
				String toCommodityId = toCommodity.commodityID;
				for (MyCommodityVO myCommodityVO : mLocalList) {
					if (myCommodityVO.getTradeType() == mCurModeType && TextUtils.equals(marketId, myCommodityVO.marketId)) {
						for (MyCommodityGroup myCommodityGroup : myCommodityVO.groupList) {
							if (myCommodityGroup.groupId == groupId) {
								List<String> myCommodityIdList = myCommodityGroup.commodityIdList;
								if (myCommodityIdList.contains(fromCommodityId) && myCommodityIdList.contains(toCommodityId)) {
									int fromIndex = myCommodityIdList.indexOf(fromCommodityId);
									int toIndex = myCommodityIdList.indexOf(toCommodityId);
									// Inserting before the old position shifts it down one, so the
									// old copy is then at fromIndex + 1. For [A,B,C,D], moving D
									// (3) onto B (1): add at 1 gives [A,D,B,C,D], then remove 4
									// gives [A,D,B,C].
									if (toIndex < fromIndex) {
										myCommodityIdList.add(toIndex, fromCommodityId);
										myCommodityIdList.remove(fromIndex + 1);
									} else {
										// Moving down inserts after the target, and the old copy
										// stays at fromIndex. For [A,B,C,D], moving A (0) onto C
										// (2): add at 3 gives [A,B,C,A,D], then remove 0 gives
										// [B,C,A,D].
										myCommodityIdList.add(toIndex + 1, fromCommodityId);
										myCommodityIdList.remove(fromIndex);
									}
									// Rebuilds with a deferred property request so the new order
									// is shown and fetched.
									initMyCommodityData(mCurModeType, true);
								}
								break;
							}
						}
						break;
					}
				}
			}
			getCommodityData(mDragListView.getFirstVisiblePosition(), mDragListView.getLastVisiblePosition());
		}
	};

	AbsListView.OnScrollListener onListScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
			// Properties are requested only once scrolling stops, not on every scroll frame.
			if (mScrollState == SCROLL_STATE_IDLE) {
				int firstPosition = view.getFirstVisiblePosition();
				int lastPosition = view.getLastVisiblePosition();
				getCommodityData(firstPosition, lastPosition);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 启动自选编辑界面
	 * 
	 * @param context
	 * @param type 启动时选中的品种
	 * @return
	 */
	public static Intent getStartIntent(Context context, int type) {
		Intent intent = new Intent(context, MyCommodityEditActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		return intent;
	}

	/**
	 * @目的:获取列表中可见的品种详细数据
	 */
	private void getCommodityData(int firstPosition, int lastPosition) {
		// Skips empty or inverted ranges and ranges that start past the list; the loop also stops
		// at the list's end.
		if (mConnectionService != null && mAdapterList != null && lastPosition >= firstPosition && firstPosition < mAdapterList.size()) {
			for (int i = firstPosition; i <= lastPosition; i++) {
				if (i >= mAdapterList.size()) {
					break;
				}
				MyCommodityQuote myCommodity = mAdapterList.get(i);
				if (!myCommodity.isMarketLine) {// 是品种类型
					CommodityInfo commodityInfo = new CommodityInfo(myCommodity.marketID, myCommodity.commodityID);
					CommodityPropertyResponseVO.CommodityProperty commodityProperty = mConnectionService.getCommodityPropertyTable().get(commodityInfo);
					// A request is sent only when no property is cached for this commodity.
					if (commodityProperty == null) {// 无品种属性数据时发送请求
						CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
						commodityPropertyRequestVO.marketID = commodityInfo.marketID;
						commodityPropertyRequestVO.commodityID = commodityInfo.commodityID;
						commodityPropertyRequestVO.date = 0;
						commodityPropertyRequestVO.time = 0;
						mConnectionService.askForData(commodityPropertyRequestVO);// 添加品种请求数据
					}
				}
			}
		}
	}

	/**
	 * @目的:保存自选品种列表
	 */
	private void saveMyCommodityList() {
		// Saves and reports RESULT_OK whenever the list was loaded, even if nothing was edited.
		if (mLocalList != null) {
			mShareUtil.setMyCommodityVOList(mLocalList);
			setResult(RESULT_OK);
		}
	}

	private void deleteCommodity(String marketId, int groupId, String commodityId) {
		if (mLocalList != null) {
			for (MyCommodityVO myCommodityVO : mLocalList) {
				// Only the first entry matching both the current type and the market is edited;
				// List.remove(Object) drops the first equal id.
				if (myCommodityVO.getTradeType() == mCurModeType && TextUtils.equals(myCommodityVO.marketId, marketId)) {
					List<MyCommodityGroup> groupList = myCommodityVO.groupList;
					if (groupList != null) {
						for (MyCommodityGroup myCommodityGroup : groupList) {
							if (groupId == myCommodityGroup.groupId) {
								List<String> commodityIdList = myCommodityGroup.commodityIdList;
								if (commodityIdList != null) {
									commodityIdList.remove(commodityId);
								}
								break;
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Drag controller that lets a drag start only from the drag handle of certain rows, and keeps
	 * the floating row between its group's header and the next header.
	 */
	private class SectionController extends DragSortController {

		private int currentMarketPosition, nextMarketPosition;
		DragSortListView mDslv;
		private MyCommodityEditAdapter mAdapter;

		public SectionController(DragSortListView dslv, MyCommodityEditAdapter adapter) {
			// Fling and swipe removal through this controller is turned off.
			super(dslv, R.id.drag_handle, 0, 0);
			setRemoveEnabled(false);
			this.mDslv = dslv;
			this.mAdapter = adapter;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// Rows whose view type is 0 never start a drag. Other rows must be touched in the left
			// third of the list: at a width of 900 px, x must be below 300.
			int res = super.dragHandleHitPosition(ev);
			int type = mAdapter.getItemViewType(res);
			if (type == 0) {
				res = -1;
			} else {
				int width = mDslv.getWidth();
				int xPos = (int) ev.getX();
				if (xPos >= width / 3) { // 判断手指位置
					res = -1;
				}
			}
			return res;
		}

		@Override
		public View onCreateFloatView(int position) {
			// Reset for each drag; -1 means no header was found in that direction.
			currentMarketPosition = -1;
			nextMarketPosition = -1;
			// 记录当前顶部所处分类位置
			for (int i = position; i >= 0; i--) {
				MyCommodityQuote current = mAdapterList.get(i);
				if (current.isMarketLine) {
					currentMarketPosition = i;
					break;
				}
			}
			// 记录下方所属分类位置
			for (int i = position; i < mAdapterList.size(); i++) {
				MyCommodityQuote current = mAdapterList.get(i);
				if (current.isMarketLine) {
					nextMarketPosition = i;
					break;
				}
			}

			return super.onCreateFloatView(position);
		}

		int origHeight = -1;

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
			final int first = mDslv.getFirstVisiblePosition();
			int lvDivHeight = mDslv.getDividerHeight();

			// remember original Float View height.
			if (origHeight == -1) {
				origHeight = floatView.getHeight();
			}

			// 限制拖动范围在当前分类内
			if (currentMarketPosition != -1) {
				// getChildAt takes an index among visible children, so the first visible position
				// is subtracted; when the header is scrolled off, the result is null and that side
				// is not limited.
				View currentMarketView = mDslv.getChildAt(currentMarketPosition - first);
				if (currentMarketView != null) {
					// For a header bottom of 200 and a divider of 1, floatTop is 201, so a float y
					// of 150 is raised to 201.
					int floatTop = currentMarketView.getBottom() + lvDivHeight;
					if (floatPoint.y < floatTop) {
						floatPoint.y = floatTop;
					}
				}
			}
			if (nextMarketPosition != -1) {
				View nextMarketView = mDslv.getChildAt(nextMarketPosition - first);
				if (nextMarketView != null) {
					// For a next header top of 800, a divider of 1 and a float height of 100,
					// floatTop is 699, so the row cannot overlap that header.
					int floatTop = nextMarketView.getTop() - lvDivHeight - floatView.getHeight();
					if (floatPoint.y > floatTop) {
						floatPoint.y = floatTop;
					}
				}
			}

		}
	}
}
