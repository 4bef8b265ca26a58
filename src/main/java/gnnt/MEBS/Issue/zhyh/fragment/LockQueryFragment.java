/*
 * Shows the user's lock records in a pull-to-refresh list. A query is sent when initData runs,
 * each time the fragment is shown again, and on a pull. Each successful reply replaces the whole
 * list, and LockAdapter renders the rows, turning the state code into a name from a string array.
 * mDataList is the adapter's backing list, so it is cleared and refilled in place rather than
 * swapped for a new list.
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
import gnnt.MEBS.Issue.zhyh.vo.requestvo.LockQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.LockQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁定查询：本用户的锁定记录（锁定号、商品、数量、日期、状态）
 */
public class LockQueryFragment extends BaseFragment {
    public static final String TAG = "LockQueryFragment";

    /**
     * The same list object is handed to LockAdapter. Assigning a new list here instead of clearing
     * this one would leave the adapter showing stale rows.
     */
    private List<LockQueryRepVO.M_LockInfo> mDataList = new ArrayList<>();
    private LockAdapter mAdapter;
    private PullToRefreshListView mListView;
    /** 状态名称，位置即状态码 */
    private String[] mStateNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_record_list, container, false);
        mListView = (PullToRefreshListView) root.findViewById(R.id.lv_record);
        // The empty view is attached to the inner ListView. It appears whenever the adapter has no
        // rows, including after a successful reply with no records.
        mListView.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mAdapter = new LockAdapter(getContext(), R.layout.i_item_lock, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // No query is sent until the startup query in MemoryData has finished. The refresh
                // header is closed at once so it does not keep spinning.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Dialog type 2 sends the request without a progress dialog, because the pull
                // header already shows progress.
                requestLock(2);
            }
        });
        // formatState reads this array while rows are bound, so it must be loaded before any reply
        // can arrive.
        mStateNames = getResources().getStringArray(R.array.i_lock_state);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 再次显示时重新查询
        if (!hidden) {
            // Type 0 shows a progress dialog while the query runs. This is the same path initData
            // uses.
            requestLock(0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestLock(0);
    }

    /**
     * dialogType is passed on to CommunicateTask: 0 shows a progress dialog during the request and
     * 2 shows none.
     */
    private void requestLock(int dialogType) {
        LockQueryReqVO reqVO = new LockQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof LockQueryRepVO) {
                // The header is closed for every lock reply, whether it succeeded or failed, so a
                // pull always ends.
                mListView.onRefreshComplete();
                LockQueryRepVO lockRepVO = (LockQueryRepVO) repVO;
                // A non-negative return code counts as success. A negative code only shows the
                // server message and keeps the rows already on screen.
                if (lockRepVO.getResult().getRetcode() >= 0) {
                    mDataList.clear();
                    // If the result list or its inner list is missing, the page shows an empty
                    // list instead of throwing.
                    if (lockRepVO.getResultList() != null && lockRepVO.getResultList().getLockInfoList() != null) {
                        mDataList.addAll(lockRepVO.getResultList().getLockInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), lockRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class LockAdapter extends CommonAdapter<LockQueryRepVO.M_LockInfo> {

        public LockAdapter(Context context, int resourcesId, List<LockQueryRepVO.M_LockInfo> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, LockQueryRepVO.M_LockInfo record, int position) {
            holder.setText(R.id.tv_lock_id, record.getLockID()); // 锁定号
            holder.setText(R.id.tv_commodity_id, record.getCommodityID()); // 商品
            holder.setText(R.id.tv_quantity, getFormatResult(record.getQuantity(), Format.DOUBLE0)); // 数量
            holder.setText(R.id.tv_lock_date, getFormatResult(record.getLockDate(), Format.NONE)); // 锁定日期
            holder.setText(R.id.tv_state, formatState(record.getState())); // 状态
        }
    }

    /**
     * 状态码对应的名称；超出范围为"--"
     */
    private String formatState(int state) {
        // Valid codes run from 1 to length minus 1, so index 0 of the array is never shown.
        // Example: with a three-entry array, states 1 and 2 give names, while 0, 3 and any
        // negative code give "--".
        return (state <= 0 || state >= mStateNames.length) ? "--" : mStateNames[state];
    }
}
