/*
 * Lists the user's bill transfer applications and lets pending ones be withdrawn. Loading follows
 * the bill list page: a BillTransferQueryReqVO is queued from initData, on each return to view and
 * on pull, and the reply refills mDataList in place for the adapter. A row in state 1 shows a
 * withdraw link that asks for confirmation and then queues a BillTransferCancelReqVO. The one
 * listener handles both reply types and re-queries the list after a successful withdrawal, so each
 * row's new state comes from the server.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillTransferCancelReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillTransferQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferCancelRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易申请查询（受让撤单）：本用户的仓单转让申请，待处理的申请可撤销
 */
public class BillTransferFragment extends BaseFragment {
    public static final String TAG = "BillTransferFragment";

    /**
     * Held by reference in mAdapter; replies clear and refill it rather than assigning a new list.
     */
    private List<BillTransferQueryRepVO.M_TransferInfo> mDataList = new ArrayList<>();
    private TransferAdapter mAdapter;
    private PullToRefreshListView mListView;
    /** 状态名称，位置即状态码 */
    private String[] mStateNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_record_list, container, false);
        mListView = (PullToRefreshListView) root.findViewById(R.id.lv_record);
        mListView.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mAdapter = new TransferAdapter(getContext(), R.layout.i_item_bill_transfer, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While MemoryData reports that its init is unfinished, the pull is ignored and
                // the spinner is stopped.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mListView.onRefreshComplete();
                    return;
                }
                // The pull-driven query uses dialog type 2; the others use 0.
                requestTransfer(2);
            }
        });
        mStateNames = getResources().getStringArray(R.array.i_transfer_state);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 再次显示时重新查询
        if (!hidden) {
            // Without a super call, BaseFragment's refresh(SHOW) never runs here; every show
            // triggers a full query instead, whether or not initData has run.
            requestTransfer(0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestTransfer(0);
    }

    private void requestTransfer(int dialogType) {
        BillTransferQueryReqVO reqVO = new BillTransferQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 确认后撤销转让申请
     */
    private void confirmCancel(final String applyID) {
        // The request is queued only from the OK button's listener; the cancel button is given
        // null.
        DialogTool.createConfirmDialog(getContext(),
                getString(R.string.i_confirm_dialog_title),
                getString(R.string.i_transfer_cancel_confirm),
                getString(R.string.i_ok),
                getString(R.string.i_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BillTransferCancelReqVO reqVO = new BillTransferCancelReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        // applyID is the value captured when the row was bound, not read from the
                        // list at click time.
                        reqVO.setApplyID(applyID);
                        // The outer fragment is named as the task owner, because a bare this here
                        // would be the dialog listener.
                        MemoryData.getInstance().addTask(new CommunicateTask(BillTransferFragment.this, reqVO));
                    }
                },
                null, -1).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof BillTransferQueryRepVO) {
                // Stopped on every query reply, success or failure.
                mListView.onRefreshComplete();
                BillTransferQueryRepVO transferRepVO = (BillTransferQueryRepVO) repVO;
                if (transferRepVO.getResult().getRetcode() >= 0) {
                    mDataList.clear();
                    if (transferRepVO.getResultList() != null && transferRepVO.getResultList().getTransferInfoList() != null) {
                        mDataList.addAll(transferRepVO.getResultList().getTransferInfoList());
                    }
                    // A reply with no list clears the rows and reveals the empty view.
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), transferRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            } else if (repVO instanceof BillTransferCancelRepVO) {
                BillTransferCancelRepVO cancelRepVO = (BillTransferCancelRepVO) repVO;
                if (cancelRepVO.getResult().getRetcode() >= 0) {
                    // On success the list is queried again with dialog type 0, so the withdrawn
                    // row shows whatever state the server now reports.
                    requestTransfer(0);
                } else {
                    // A failed withdrawal leaves the list as it was and shows the server's reason.
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), cancelRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class TransferAdapter extends CommonAdapter<BillTransferQueryRepVO.M_TransferInfo> {

        public TransferAdapter(Context context, int resourcesId, List<BillTransferQueryRepVO.M_TransferInfo> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, BillTransferQueryRepVO.M_TransferInfo record, int position) {
            holder.setText(R.id.tv_apply_id, record.getApplyID()); // 申请号
            holder.setText(R.id.tv_bill_id, record.getBillID()); // 仓单号
            holder.setText(R.id.tv_commodity_id, record.getCommodityID()); // 商品
            holder.setText(R.id.tv_quantity, getFormatResult(record.getQuantity(), Format.DOUBLE0)); // 数量
            holder.setText(R.id.tv_firm_id, record.getFirmID()); // 受让方
            // Price uses the YUAN format and quantity uses DOUBLE0, so a quantity whose text is
            // "10.0" shows as "10"; text that is not a number appears unchanged.
            holder.setText(R.id.tv_price, getFormatResult(record.getPrice(), Format.YUAN)); // 转让价格
            holder.setText(R.id.tv_state, formatState(record.getState())); // 状态
            holder.setText(R.id.tv_apply_date, getFormatResult(record.getApplyDate(), Format.NONE)); // 申请日期

            // 只有待处理的申请可以撤销
            View withdraw = holder.getView(R.id.tv_withdraw);
            // Only state 1 gets a visible withdraw link. Both visibility and the listener are set
            // on every bind because the row view may be recycled from a record in another state.
            withdraw.setVisibility(record.getState() == 1 ? View.VISIBLE : View.GONE);
            // Copied into a final local so the listener keeps this row's id.
            final String applyID = record.getApplyID();
            withdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancel(applyID);
                }
            });
        }
    }

    /**
     * 状态码对应的名称；超出范围为"--"
     */
    private String formatState(int state) {
        // Same rule as the bill page: codes from 1 to length-1 index the array. With four names,
        // codes 1 to 3 are named, while 0 or 4 give "--".
        return (state <= 0 || state >= mStateNames.length) ? "--" : mStateNames[state];
    }
}
