/*
 * Lists the user's holdings in a pull-to-refresh list, filtered by the type in mType. updateData
 * sends a holding query carrying mType, and each successful reply replaces mDataList, which
 * HoldingListAdapter renders. Queries start from initData, from refresh for the REFRESH, SHOW and
 * TRADE_DATA_CHANGE types, from pull-to-refresh, and from onDataTypeChanged when MainFragment
 * reports a new type. onDataTypeChanged only queries once mIsInitData is set; before that it just
 * stores the type, and the later load from initData uses it.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.util.CommodityInfoUtil;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓界面
 */
public class HoldingFragment extends BaseFragment implements MainFragment.OnDataTypeChangedListener {
    public static final String TAG = "HoldingFragment";

    private List<HoldingQueryRepVO.M_HoldingInfo> mDataList = new ArrayList<>();
    private HoldingListAdapter mAdapter;
    private PullToRefreshListView mLvHolding;

    /** 商品类型，A全部，W日盘，B夜盘 */
    private String mType = "A";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_issue_list, container, false);
        mLvHolding = (PullToRefreshListView) root.findViewById(R.id.lv_list);
        mLvHolding.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mLvHolding.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports initialisation finished, the pull is ended at once and
                // no request is sent.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvHolding.onRefreshComplete();
                } else {
                    // Pull-to-refresh uses dialog type 2; the other triggers use 0.
                    updateData(2);
                }
            }
        });
        // The adapter holds mDataList itself, so the listener updates rows by changing that list
        // and calling notifyDataSetChanged.
        mAdapter = new HoldingListAdapter(getActivity(), R.layout.i_item_holding, mDataList);
        mLvHolding.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Any other refresh type is ignored, and the list keeps its current rows.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    @Override
    public void onDataTypeChanged(String dataType, String name) {
        // Stored before querying because updateData reads mType, so the request carries the new
        // filter.
        mType = dataType;
        // Before the first data load, the request is left to initData, which picks up the stored
        // type.
        if (mIsInitData) {
            updateData(0);
        }
    }

    private void updateData(int dialogType) {
        HoldingQueryReqVO reqVO = new HoldingQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setType(mType);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof HoldingQueryRepVO) {
                // Runs for every holding reply, so the pull indicator stops whether or not the
                // query succeeded.
                mLvHolding.onRefreshComplete();
                HoldingQueryRepVO holdingQueryRepVO = (HoldingQueryRepVO) repVO;
                if (holdingQueryRepVO.getResult().getRetcode() >= 0) {
                    // On success the rows are replaced as a whole, and a reply without a list
                    // leaves the list empty. A failure keeps the old rows and shows the server's
                    // message.
                    mDataList.clear();
                    if (holdingQueryRepVO.getResultList() != null && holdingQueryRepVO.getResultList().getHoldingInfoList() != null) {
                        mDataList.addAll(holdingQueryRepVO.getResultList().getHoldingInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), holdingQueryRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class HoldingListAdapter extends CommonAdapter<HoldingQueryRepVO.M_HoldingInfo> {

        public HoldingListAdapter(Context context, int layoutId, List<HoldingQueryRepVO.M_HoldingInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, HoldingQueryRepVO.M_HoldingInfo item, int position) {
            // Falls back to the commodity ID when no name is known for it.
            String commodityName = CommodityInfoUtil.getCommodityNameByID(item.getCommodityID());
            holder.setText(R.id.tv_commodity_name, TextUtils.isEmpty(commodityName) ? item.getCommodityID() : commodityName)
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, item.getCommodityID());
            // The label for the buy/sell code is looked up in BS_STATELIST. Only its first
            // character goes into the round badge, which is red when the label equals the i_buy
            // string and blue otherwise.
            String buySell = CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, item.getBuySell());
            TextView tvBuySell = holder.getView(R.id.tv_buy_sell);
            tvBuySell.setText(buySell.substring(0, 1));
            tvBuySell.setBackgroundResource(buySell.equals(getString(R.string.i_buy)) ? R.drawable.i_circle_bg_red : R.drawable.i_circle_bg_blue);
            holder.setText(R.id.tv_quantity, getFormatResult(item.getHoldingQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_available_quantity, getFormatResult(item.getAvailableQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_average_price, getFormatResult(item.getAveragePrice(), Format.YUAN));
            // Colour follows the sign of the profit or loss: above zero is red, below zero is
            // green and exactly zero is black. For example, -12.5 is drawn green.
            double floatingPL = item.getFloatingPL();
            holder.setTextColor(R.id.tv_floating_pl, getResources().getColor(floatingPL > 0 ? R.color.i_red : floatingPL < 0 ? R.color.i_green : R.color.i_black))
                    .setText(R.id.tv_floating_pl, getFormatResult(floatingPL, Format.YUAN));
        }
    }
}
