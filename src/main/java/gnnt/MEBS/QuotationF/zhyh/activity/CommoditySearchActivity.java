/*
 * Search screen over the commodities of the markets in the start info. On create it registers a
 * listener and requests the commodity properties of every market. Each text change, and each
 * property reply (protocol 3), reruns search. search filters the service's property table by those
 * markets and by text, sorts the result and refreshes the adapter. Tapping a row opens the detail
 * screen, and a row's button adds the commodity through CommodityDetailActivity.addMyCommodity.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * @目的:商品搜索：按代码、名称或拼音查找启动信息中各市场的商品
 */
public class CommoditySearchActivity extends BaseActivity {
	public static final String EXTRA_FROM_PAGE = "fromPage";

	private QuotationConnectionService mConnectionService;
	private EditText mEdtSearch;
	/**
	 * Shared by search, the click handler and the adapter. It is cleared and refilled in place, so
	 * the adapter always reads the same list object.
	 */
	private List<CommodityProperty> mResultList = new ArrayList<>();
	private SearchAdapter mAdapter;
	private int mFromPage;

	public static Intent getStartIntent(Context context, int fromPage) {
		Intent intent = new Intent(context, CommoditySearchActivity.class);
		intent.putExtra(EXTRA_FROM_PAGE, fromPage);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_activity_commodity_search);
		// Defaults to 0 when no source page was passed; the value is forwarded to the detail
		// screen on each tap.
		mFromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, 0);
		mConnectionService = QuotationConnectionService.getInstance();
		QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
		if (changeInfo != null && changeInfo.titleBg != 0) {
			findViewById(R.id.title_layout).setBackgroundResource(changeInfo.titleBg);
		}
		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_search_result);
		mAdapter = new SearchAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommodityProperty property = mResultList.get(position);
				Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
				intent.putExtras(CommodityDetailActivity.getIntentBundle(mFromPage, property.marketID,
						property.commodityID, E_KLineOrMin.MINLINE, property.commodityName, true));
				startActivity(intent);
			}
		});

		// Registered before the requests go out so that their replies trigger search.
		mConnectionService.registerQuotationReceiveListener(quotationListener);
		// 属性表中可能只有市场的部分商品(如自选)，所以每次都请求各市场的全部商品属性
		for (QuotationStartInfoVO.FrameMarketInfo marketInfo : QuotationManager.getInstance()
				.getQuotationStartInfo().getMarketList()) {
			CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
			requestVO.marketID = marketInfo.hqMarketID;
			requestVO.commodityID = "";
			mConnectionService.askForData(requestVO);
		}
	}

	@Override
	protected void onDestroy() {
		mConnectionService.unregisterQuotationReceiveListener(quotationListener);
		super.onDestroy();
	}

	/**
	 * 代码、名称或拼音(不分大小写)包含输入文字的商品；没有输入时为空
	 */
	private void search() {
		// Trimmed and upper-cased with Locale.US, so " cu " becomes "CU"; matches upper-cases the
		// candidates the same way. Input of only spaces becomes empty and leaves the list empty.
		String text = mEdtSearch.getText().toString().trim().toUpperCase(Locale.US);
		mResultList.clear();
		if (text.length() > 0) {
			// Rebuilt on every search; properties in the table that belong to other markets are
			// skipped.
			Set<String> marketIds = new HashSet<>();
			for (QuotationStartInfoVO.FrameMarketInfo marketInfo : QuotationManager.getInstance()
					.getQuotationStartInfo().getMarketList()) {
				marketIds.add(marketInfo.hqMarketID);
			}
			for (CommodityProperty property : mConnectionService.getCommodityPropertyTable().values()) {
				if (marketIds.contains(property.marketID) && matches(property, text)) {
					mResultList.add(property);
				}
			}
			// Sorted by market ID and then by code, as strings, so market "10" comes before market
			// "2".
			Collections.sort(mResultList, new Comparator<CommodityProperty>() {
				@Override
				public int compare(CommodityProperty o1, CommodityProperty o2) {
					int result = o1.marketID.compareTo(o2.marketID);
					return result != 0 ? result : o1.commodityID.compareTo(o2.commodityID);
				}
			});
		}
		// Called even for empty input, so clearing the box also clears the list on screen.
		mAdapter.notifyDataSetChanged();
	}

	private static boolean matches(CommodityProperty property, String text) {
		// commodityName is null-checked, but commodityID and pinyinList are dereferenced directly,
		// so the table's properties must have both.
		if (property.commodityID.toUpperCase(Locale.US).contains(text)
				|| (property.commodityName != null && property.commodityName.toUpperCase(Locale.US).contains(text))) {
			return true;
		}
		// Any one pinyin form that contains the text is enough for a match.
		for (String pinyin : property.pinyinList) {
			if (pinyin.toUpperCase(Locale.US).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private QuotationConnectionService.OnQuotationReceiveListener quotationListener =
			new QuotationConnectionService.OnQuotationReceiveListener() {
		@Override
		public void onReceive(ResponseVO repVO) {
			// Only property replies rerun the search with the current text, so the results grow as
			// each market's properties arrive.
			if (repVO.getProtocolName() == 3) {
				search();
			}
		}
	};

	private class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mResultList.size();
		}

		@Override
		public CommodityProperty getItem(int position) {
			return mResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CommoditySearchActivity.this)
						.inflate(R.layout.hq_item_commodity_search, parent, false);
			}
			final CommodityProperty property = mResultList.get(position);
			((TextView) convertView.findViewById(R.id.tv_commodity_name)).setText(property.commodityName);
			((TextView) convertView.findViewById(R.id.tv_commodity_code)).setText(property.commodityID);
			// The listener is set again on each bind, so a recycled row acts on the property it
			// now shows.
			convertView.findViewById(R.id.btn_add_my_commodity).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommodityDetailActivity.addMyCommodity(CommoditySearchActivity.this, property.marketID,
							property.commodityID);
				}
			});
			return convertView;
		}
	}
}
