/*
 * Lists the user's orders in states 1 and 2, and from each row lets the user cancel the order or
 * open the commodity's quote. Each query goes out through updateData as an OrderQueryReqVO task
 * queued on MemoryData. Replies come back to onReceiveRepVOListener, which merges them into the
 * order list cached in MemoryData, drops repeated order numbers and turns each kept order into a
 * map for the adapter. The cached list and the last update time in MemoryData are shared state,
 * and every change of the type filter resets both before a new query. A cancel request goes
 * through the same task queue and its reply reaches the same listener.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.util.CommodityInfoUtil;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderCancelRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 撤单管理界面
 */
public class WithDrawOrderFragment extends BaseFragment implements MainFragment.OnDataTypeChangedListener {
    // 日志标记
    public static final String TAG = "WithDrawOrderFragment";

    // 数据对象
    private List<HashMap<String, Object>> mDataList = new ArrayList<>();  // 数据集合

    // 总布局上面的控件
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    /**
     * Wraps mDataList itself, so the listener rebuilds that list in place and then calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private CommodityListAdapter mAdapter;

    /**
     * Type filter whose checked button sets mType to A, W or B; a change discards the cached
     * orders and queries again.
     */
    private RadioGroup mRgType;

    /**
     * 商品类型，第一次进入程序为"A"全部
     */
    private String mType = "A";

    /**
     * Inflates the layout and wires up pull-to-refresh, the adapter, the reply listener and the
     * type filter; it sends no request, since initData does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.i_fragment_order_no, container, false);
        mLvCommodity = (PullToRefreshListView) v.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) v.findViewById(R.id.ll_empty);
        mRgType = (RadioGroup) v.findViewById(R.id.rg_type);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新数据
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                } else {
                    // A pull refresh passes dialog type 2 to the task, while the other queries in
                    // this class pass 0.
                    updateData(2);
                }
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.i_item_order_no, mDataList);
        mLvCommodity.setAdapter(mAdapter);
        // Both query and cancel replies come to this one listener, which tells them apart by their
        // VO class.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resetting the update time to 0 and clearing the cache makes the next query start
                // again from an empty list for the new type, instead of merging onto orders of the
                // previous type.
                MemoryData.getInstance().setOrderLastUpdateTime(0l);
                MemoryData.getInstance().getOrderInfoList().clear();
                // If the id matches none of the three buttons, mType keeps its old value but the
                // cache is still cleared and the query is still sent.
                if (checkedId == R.id.rbtn_all) {
                    mType = "A";
                } else if (checkedId == R.id.rbtn_daytime) {
                    mType = "W";
                } else if (checkedId == R.id.rbtn_night) {
                    mType = "B";
                }
                updateData(0);
            }
        });
        return v;
    }

    /**
     * 界面初始化, 发送请求
     */
    @Override
    public void initData() {
        // Clears the incremental state, as a type change does, so that opening the screen always
        // begins from update time 0.
        super.initData();
        MemoryData.getInstance().setOrderLastUpdateTime(0L);
        MemoryData.getInstance().getOrderInfoList().clear();
        updateData(0);
    }

    /**
     * Builds an incremental query holding the session, the cached last update time and the current
     * type filter, and queues it as a CommunicateTask on MemoryData; the reply arrives through
     * onReceiveRepVOListener.
     */
    private void updateData(int dialogType) {
        OrderQueryReqVO queryReqVO = new OrderQueryReqVO();
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        queryReqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        queryReqVO.setType(mType);
        CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 撤单及委托查询请求监听
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof OrderCancelRepVO) {
                final OrderCancelRepVO orderCancelRepVO = (OrderCancelRepVO) repVO;
                // A return code of 0 means the cancel succeeded; any other code shows the server's
                // message in a dialog.
                if (orderCancelRepVO.getResult().getRetcode() == 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.i_confirm_dialog_title), getActivity().getString(R.string.i_order_cancel_success), getActivity().getString(R.string.i_ok), "", null, null, -1).show();
                    // One second after a successful cancel, a trade-data change is reported
                    // through MemoryData; refresh() re-queries on TRADE_DATA_CHANGE.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.i_confirm_dialog_title), orderCancelRepVO.getResult().getRetMessage(), getActivity().getString(R.string.i_ok), "", null, null, -1).show();
                }
            } else if (repVO instanceof OrderQueryRepVO) {
                // Ends the pull animation for every query reply, whether or not it succeeded.
                mLvCommodity.onRefreshComplete();
                OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO) repVO;
                // Starts from the cached list, so a successful reply with no new orders still
                // redraws from the cache and leaves the update time unchanged.
                List<OrderQueryRepVO.M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
                if (orderQueryRepVO.getResult().getRetcode() == 0) {
                    if (orderQueryRepVO.getResultList() != null && orderQueryRepVO.getResultList().getOderInfoList() != null && orderQueryRepVO.getResultList().getOderInfoList().size() > 0) {
                        // Only a non-empty reply is merged, and only then is the last update time
                        // moved forward to the server's value.
                        orderInfoList = getMergeOrderInfoList(orderQueryRepVO.getResultList().getOderInfoList());
                        MemoryData.getInstance().setOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
                    }
                    mDataList.clear();
                    if (orderInfoList.size() > 0) {
                        // 去重
                        Set<String> orderNoSet = new HashSet<>();
                        // Scanning from the end keeps the last copy of each order number and
                        // removes the earlier ones. Example: order numbers [A, B, A] become [B,
                        // A]. The merge can produce such repeats because it checks new orders only
                        // against the orders that were in the cache before the merge.
                        for (int i = orderInfoList.size() - 1; i >= 0; i--) {
                            String orderNo = orderInfoList.get(i).getOrderNO();
                            if (orderNoSet.contains(orderNo)) {
                                orderInfoList.remove(i);
                            } else {
                                orderNoSet.add(orderNo);
                            }
                        }

                        for (int i = 0; i < orderInfoList.size(); i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            OrderQueryRepVO.M_OrderInfo info = orderInfoList.get(i);
                            // Only orders in state 1 or 2 become rows; orders in other states stay
                            // in the cache but are not shown.
                            if (info.getState() == 1 || info.getState() == 2) {
                                String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
                                // Falls back to the commodity ID when no name is known for it.
                                if (TextUtils.isEmpty(commodityName)) {
                                    map.put("getCommodityName", info.getCommodityID());
                                } else {
                                    map.put("getCommodityName", commodityName);
                                }
                                map.put("getCommodityID", info.getCommodityID());
                                map.put("getBuySell", CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, info.getBuySell()));
                                map.put("getOrderPrice", info.getOrderPrice());
                                map.put("getOrderQuantity", info.getOrderQuantity());
                                try {
                                    // The server time must match yyyy-MM-dd HH:mm:ss; if parsing
                                    // fails, the stack trace is printed and the row has no getTime
                                    // entry.
                                    map.put("getTime", StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getTime())));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                map.put("getBalance", info.getBalance());
                                map.put("getState", CommodityInfoUtil.getValueByID(CommodityInfoUtil.ORDER_STATELIST, info.getState()));
                                map.put("getOrderNO", info.getOrderNO());
                                mDataList.add(map);
                            }
                        }
                    }
                    // The empty view is switched only on a successful reply; a failed query shows
                    // a dialog and leaves the list as it was.
                    if (mDataList.size() == 0) {
                        // 显示空视图
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // 隐藏空视图
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.i_confirm_dialog_title), orderQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.i_ok), "", null, null, -1).show();
                }
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH, SHOW and TRADE_DATA_CHANGE cause a query, and each uses dialog type 0; all
        // other refresh types are ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * 合并新增，按orderNO对比，如果有相同orderNO，用后者替换前者，合并后排序
     *
     * @param newOrderList 最新数据
     * @return 合并后的委托数据集合
     */
    public synchronized static List<OrderQueryRepVO.M_OrderInfo> getMergeOrderInfoList(List<OrderQueryRepVO.M_OrderInfo> newOrderList) {
        // Changes the MemoryData list in place when that list is not null, so the returned list
        // and the cache are the same object.
        List<OrderQueryRepVO.M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<>();
        }
        if (newOrderList != null && newOrderList.size() > 0) {
            // The size is read once, so new orders appended during this loop are not compared with
            // each other.
            int orderListSize = orderInfoList.size();
            for (int i = 0; i < newOrderList.size(); i++) {
                boolean include = false;
                for (int j = 0; j < orderListSize; j++) {
                    if (newOrderList.get(i).getOrderNO().equals(orderInfoList.get(j).getOrderNO())) {
                        // An order whose number is already cached replaces the cached entry at the
                        // same index.
                        orderInfoList.set(j, newOrderList.get(i));
                        include = true;
                        break;
                    }
                }
                if (!include) {
                    orderInfoList.add(newOrderList.get(i));
                }
            }
            // Sorts by the natural order of M_OrderInfo, and only when there were new orders;
            // otherwise the list is returned unsorted.
            Collections.sort(orderInfoList);
        }
        return orderInfoList;
    }

    @Override
    public void onDataTypeChanged(String type, String name) {
        // The type is always stored, but a query is sent only once the base fragment marks its
        // data as initialised; before that, the first query in initData picks up this type.
        this.mType = type;
        if (mIsInitData) {
            MemoryData.getInstance().setOrderLastUpdateTime(0l);
            MemoryData.getInstance().getOrderInfoList().clear();
            updateData(0);
        }
    }

    /**
     * 自定义的CommonAdapter
     */
    private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>> {
        public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, final HashMap<String, Object> map, int position) {
            // Row fields are read back from the map keys that the reply listener wrote.
            holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("getCommodityName"), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("getCommodityID"), Format.NONE));
            TextView tvBuySell = holder.getView(R.id.tv_buy_sell);
            // Shows only the first character of the buy/sell text.
            tvBuySell.setText(getFormatResult(map.get("getBuySell").toString().substring(0, 1), Format.NONE));
            // The whole buy/sell text is compared with the i_buy string to choose a red
            // background, and any other value gets blue.
            if (map.get("getBuySell").equals(getResources().getString(R.string.i_buy))) {
                tvBuySell.setBackgroundResource(R.drawable.i_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.i_circle_bg_blue);
            }
            holder.setText(R.id.tv_order_price, getFormatResult(map.get("getOrderPrice"), Format.YUAN));
            holder.setText(R.id.tv_order_quantity_and_balance, getFormatResult(map.get("getOrderQuantity"), Format.DOUBLE0) + "/" + getFormatResult(map.get("getBalance"), Format.DOUBLE0));
            holder.setText(R.id.tv_order_no, getFormatResult(map.get("getOrderNO"), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(map.get("getTime"), Format.NONE));

            // A cancel needs a second tap in a confirm dialog; only the OK button queues the
            // OrderCancelReqVO for this row's order number.
            holder.getView(R.id.tv_order_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.i_confirm_dialog_title), getActivity().getString(R.string.i_order_cancel_confirm), getActivity().getString(R.string.i_ok), getActivity().getString(R.string.i_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderCancelReqVO cancelReqVO = new OrderCancelReqVO();
                            cancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                            cancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            cancelReqVO.setOrderNO(map.get("getOrderNO").toString());
                            MemoryData.getInstance().addTask(new CommunicateTask(WithDrawOrderFragment.this, cancelReqVO, false));
                        }
                    }, null, -1).show();
                }
            });

            // Opens the quote screen through the framework interface and does nothing if the
            // framework or its quotation interface is null.
            holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                        if (frameworkInterface != null) {
                            I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
                            if (quotationInterface != null) {
                                CommodityVO commodityVO = new CommodityVO();
                                commodityVO.setCommodityId(map.get("getCommodityID").toString());
                                commodityVO.setMarketId(MemoryData.getInstance().getMarketID());

                                String tradeMode = MemoryData.getInstance().getTradeMode();
                                // The trade mode defaults to 1 when MemoryData has none; otherwise
                                // it must parse as an integer.
                                if (TextUtils.isEmpty(tradeMode)) {
                                    commodityVO.setTradeMode(1);
                                } else {
                                    commodityVO.setTradeMode(Integer.parseInt(tradeMode));
                                }
                                quotationInterface.gotoCommodityQuote(WithDrawOrderFragment.this.mContext, commodityVO);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, a failed trade-mode parse included, is only logged,
                        // and no quote screen opens.
                        GnntLog.e("errorMessage", e.getMessage());
                    }
                }
            });
        }
    }
}
