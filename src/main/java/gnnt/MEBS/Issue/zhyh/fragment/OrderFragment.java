/*
 * Order form for buying or selling. The direction is fixed at creation from the tag argument. The
 * commodity spinner is filled from MemoryData's commodity map, filtered by the session type that
 * MainFragment reports through onDataTypeChanged, and sorted by ID. Picking a commodity fills the
 * price with its previous settlement price. Submitting validates the input, asks for confirmation,
 * and queues an OrderReqVO. A successful reply clears the quantity and reports a trade data change
 * to MemoryData.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 买入/卖出下单界面，标记决定买卖方向
 */
public class OrderFragment extends BaseFragment implements MainFragment.OnDataTypeChangedListener {
    public static final String TAG_BUY = "OrderFragment_Buy";
    public static final String TAG_SELL = "OrderFragment_Sell";

    private static final String ARG_TAG = "tag";

    /** 买卖：1买入，2卖出 */
    private short mBuySell;

    /** 商品类型，A全部，W日盘，B夜盘 */
    private String mType = "A";

    /** 选择框中的商品，按商品ID排序 */
    private List<CommodityQueryRepVO.M_CommodityInfo> mCommodityList = new ArrayList<>();

    private Spinner mSpnCommodity;
    private EditText mEdtPrice, mEdtQuantity;

    public static OrderFragment newInstance(String tag) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any tag other than TAG_SELL, including a missing one, gives a buy form (1).
        mBuySell = TAG_SELL.equals(getArguments().getString(ARG_TAG)) ? (short) 2 : (short) 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_order, container, false);
        mSpnCommodity = (Spinner) root.findViewById(R.id.spn_commodity);
        mEdtPrice = (EditText) root.findViewById(R.id.edt_price);
        mEdtQuantity = (EditText) root.findViewById(R.id.edt_quantity);
        Button btnOrder = (Button) root.findViewById(R.id.btn_order);
        btnOrder.setText(mBuySell == 1 ? R.string.i_buy : R.string.i_sell);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });

        mSpnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 价格从昨结算价开始
                mEdtPrice.setText(getFormatResult(mCommodityList.get(position).getPrevClear(), Format.DOUBLE));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateCommodityList();
    }

    @Override
    public void onDataTypeChanged(String dataType, String name) {
        mType = dataType;
        // Before initData has run, the type is only stored. initData later builds the list with
        // it.
        if (mIsInitData) {
            updateCommodityList();
        }
    }

    /**
     * 按商品类型填充商品选择框
     */
    private void updateCommodityList() {
        mCommodityList.clear();
        // The map's iteration order is not relied on. The list is sorted below, so spinner order
        // is stable.
        for (CommodityQueryRepVO.M_CommodityInfo info : MemoryData.getInstance().getCommodityMap().values()) {
            // Example: mType "W" keeps only entries whose session code is "W", while "A" keeps
            // every commodity.
            if ("A".equals(mType) || mType.equals(info.getSessionCode())) {
                mCommodityList.add(info);
            }
        }
        Collections.sort(mCommodityList, new Comparator<CommodityQueryRepVO.M_CommodityInfo>() {
            @Override
            public int compare(CommodityQueryRepVO.M_CommodityInfo o1, CommodityQueryRepVO.M_CommodityInfo o2) {
                return o1.getCommodityID().compareTo(o2.getCommodityID());
            }
        });
        // Names are built from mCommodityList in the same order, so a spinner position is also an
        // index into mCommodityList. confirmOrder and onItemSelected depend on that.
        String[] names = new String[mCommodityList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mCommodityList.get(i).getCommodityName() + " " + mCommodityList.get(i).getCommodityID();
        }
        // A new adapter resets the spinner's selection to its first item, which is why the price
        // is set again just below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.i_item_actv, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(adapter);
        // 新的列表选中第一项；选中位置不变时不会回调选择监听，所以在这里设置价格
        mEdtPrice.setText(mCommodityList.isEmpty() ? "" : getFormatResult(mCommodityList.get(0).getPrevClear(), Format.DOUBLE));
    }

    /**
     * 检查价格、数量后确认下单
     */
    private void confirmOrder() {
        // An empty spinner reports position -1, which the range check below rejects.
        final int position = mSpnCommodity.getSelectedItemPosition();
        // Price text that cannot be parsed becomes 0 and fails the check below.
        final double price = StrConvertTool.strToDouble(mEdtPrice.getText().toString(), 0);
        final long quantity = StrConvertTool.strToLong(mEdtQuantity.getText().toString());
        // Example: price "12.5" with quantity "0" is rejected and no dialog asking for
        // confirmation appears.
        if (position < 0 || position >= mCommodityList.size() || price <= 0 || quantity <= 0) {
            DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), getString(R.string.i_order_input_error), getString(R.string.i_ok), null, -1).show();
            return;
        }
        // The commodity is captured now, so the request uses the one named in the dialog even if
        // the selection changes while the dialog is open.
        final CommodityQueryRepVO.M_CommodityInfo info = mCommodityList.get(position);
        DialogTool.createConfirmDialog(getContext(),
                getString(R.string.i_confirm_dialog_title),
                getString(R.string.i_order_confirm, getString(mBuySell == 1 ? R.string.i_buy : R.string.i_sell),
                        info.getCommodityName(), getFormatResult(price, Format.YUAN), String.valueOf(quantity)),
                getString(R.string.i_ok),
                getString(R.string.i_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is built only when OK is pressed. It uses the price and
                        // quantity validated above, not the current field text.
                        OrderReqVO orderReqVO = new OrderReqVO();
                        orderReqVO.setUserID(MemoryData.getInstance().getUserID());
                        orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        orderReqVO.setBuySell(mBuySell);
                        orderReqVO.setPrice(price);
                        orderReqVO.setQuantity(quantity);
                        orderReqVO.setCommodityID(info.getCommodityID());
                        MemoryData.getInstance().addTask(new CommunicateTask(OrderFragment.this, orderReqVO));
                    }
                },
                null, -1).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof OrderRepVO) {
                OrderRepVO orderRepVO = (OrderRepVO) repVO;
                if (orderRepVO.getResult().getRetcode() >= 0) {
                    // Only the quantity is cleared. Commodity and price stay for a follow-up
                    // order.
                    mEdtQuantity.setText("");
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), getString(R.string.i_order_success), getString(R.string.i_ok), null, -1).show();
                    MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), orderRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };
}
