/*
 * Lists the user's bills in a pull-to-refresh list. A query is queued from initData, each time the
 * page is shown again, and on pull. The reply replaces the contents of mDataList, which the
 * adapter holds by reference, and notifyDataSetChanged redraws the rows. State codes become names
 * by index into a string array resource, and an empty list shows the ll_empty view.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓单查询：本用户的仓单（仓单号、商品、数量、状态、登记日期）
 */
public class BillLadingQueryFragment extends BaseFragment {
    public static final String TAG = "BillLadingQueryFragment";

    /**
     * Shared with mAdapter. It is cleared and refilled in place, never replaced, so the adapter
     * always sees the current rows.
     */
    private List<BillQueryRepVO.M_BillInfo> mDataList = new ArrayList<>();
    private BillAdapter mAdapter;
    private PullToRefreshListView mListView;
    /** 状态名称，位置即状态码 */
    private String[] mStateNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_record_list, container, false);
        mListView = (PullToRefreshListView) root.findViewById(R.id.lv_record);
        // The empty view is set on the inner ListView, so it appears whenever the adapter count is
        // zero, including after a reply with no bills.
        mListView.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mAdapter = new BillAdapter(getContext(), R.layout.i_item_bill, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While MemoryData reports that its init is not finished, the pull spinner is
                // stopped at once and no request is sent.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Pull refreshes pass dialog type 2; the other queries pass 0.
                requestBill(2);
            }
        });
        mStateNames = getResources().getStringArray(R.array.i_bill_state);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 再次显示时重新查询
        if (!hidden) {
            // This override does not call super, so BaseFragment's refresh(SHOW) path is replaced
            // by a full re-query with dialog type 0 each time the page is shown.
            requestBill(0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestBill(0);
    }

    private void requestBill(int dialogType) {
        BillQueryReqVO reqVO = new BillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof BillQueryRepVO) {
                // Called for every bill reply, success or failure, so a pending pull spinner
                // always stops.
                mListView.onRefreshComplete();
                BillQueryRepVO billRepVO = (BillQueryRepVO) repVO;
                if (billRepVO.getResult().getRetcode() >= 0) {
                    mDataList.clear();
                    // A missing result list or bill list leaves mDataList empty, so the old rows
                    // are cleared and the empty view shows.
                    if (billRepVO.getResultList() != null && billRepVO.getResultList().getBillInfoList() != null) {
                        mDataList.addAll(billRepVO.getResultList().getBillInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a negative return code the previous rows stay on screen.
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), billRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class BillAdapter extends CommonAdapter<BillQueryRepVO.M_BillInfo> {

        public BillAdapter(Context context, int resourcesId, List<BillQueryRepVO.M_BillInfo> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, BillQueryRepVO.M_BillInfo record, int position) {
            holder.setText(R.id.tv_bill_id, record.getBillID()); // 仓单号
            holder.setText(R.id.tv_commodity_id, record.getCommodityID()); // 商品
            holder.setText(R.id.tv_quantity, getFormatResult(record.getQuantity(), Format.DOUBLE0)); // 数量
            holder.setText(R.id.tv_state, formatState(record.getState())); // 状态
            holder.setText(R.id.tv_register_date, getFormatResult(record.getRegisterDate(), Format.NONE)); // 登记日期
        }
    }

    /**
     * 状态码对应的名称；超出范围为"--"
     */
    private String formatState(int state) {
        // Index 0 is never used. For example, with a five-name array, codes 1 to 4 map to names,
        // while 0, negatives and 5 or more give "--".
        return (state <= 0 || state >= mStateNames.length) ? "--" : mStateNames[state];
    }
}
