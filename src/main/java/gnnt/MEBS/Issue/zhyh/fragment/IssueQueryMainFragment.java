/*
 * Lists the user's subscription records in a pull-to-refresh list. updateData sends a subscription
 * query, and each successful reply replaces mDataList, which SubscribeListAdapter renders. Loads
 * start from initData, from refresh for the REFRESH, SHOW and TRADE_DATA_CHANGE types, and from
 * pull-to-refresh. The state code in each record is shown as text from the i_subscribe_state
 * string array, which is loaded into mStates when the view is created.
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
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.SubscribeQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.SubscribeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购记录查询界面
 */
public class IssueQueryMainFragment extends BaseFragment {
    public static final String TAG = "IssueQueryMainFragment";

    private List<SubscribeQueryRepVO.M_SubscribeInfo> mDataList = new ArrayList<>();
    private SubscribeListAdapter mAdapter;
    private PullToRefreshListView mLvSubscribe;
    /**
     * Display texts for state codes, filled in onCreateView before the adapter can bind any row.
     */
    private String[] mStates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_issue_list, container, false);
        mLvSubscribe = (PullToRefreshListView) root.findViewById(R.id.lv_list);
        mLvSubscribe.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mLvSubscribe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports initialisation finished, the pull ends at once and no
                // query is sent.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvSubscribe.onRefreshComplete();
                } else {
                    // Pull-to-refresh uses dialog type 2; every other trigger uses 0.
                    updateData(2);
                }
            }
        });
        mStates = getResources().getStringArray(R.array.i_subscribe_state);
        // The adapter shares mDataList, so the listener refreshes rows by editing that list and
        // calling notifyDataSetChanged.
        mAdapter = new SubscribeListAdapter(getActivity(), R.layout.i_item_subscribe, mDataList);
        mLvSubscribe.setAdapter(mAdapter);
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
        // Other refresh types leave the list as it is.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * The query carries only the user and session IDs, with no filter.
     */
    private void updateData(int dialogType) {
        SubscribeQueryReqVO reqVO = new SubscribeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SubscribeQueryRepVO) {
                // Runs for every subscription query reply, so the pull indicator stops on success
                // and failure alike.
                mLvSubscribe.onRefreshComplete();
                SubscribeQueryRepVO queryRepVO = (SubscribeQueryRepVO) repVO;
                if (queryRepVO.getResult().getRetcode() >= 0) {
                    // Rows are replaced only on success, and a success without a list shows the
                    // empty view. A failure keeps the previous rows and shows the server's
                    // message.
                    mDataList.clear();
                    if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getSubscribeInfoList() != null) {
                        mDataList.addAll(queryRepVO.getResultList().getSubscribeInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), queryRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class SubscribeListAdapter extends CommonAdapter<SubscribeQueryRepVO.M_SubscribeInfo> {

        public SubscribeListAdapter(Context context, int layoutId, List<SubscribeQueryRepVO.M_SubscribeInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, SubscribeQueryRepVO.M_SubscribeInfo item, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // 状态码k对应数组位置k-1，其他为"--"
            int state = item.getState();
            // The record ID is shown as is. For the status, with three state texts, state 1 shows
            // the first and state 3 the third, while 0, 4 or a negative code shows --.
            holder.setText(R.id.tv_commodity_id, item.getCommodityID())
                    .setText(R.id.tv_id, item.getID())
                    .setText(R.id.tv_quantity, getFormatResult(item.getQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_price, getFormatResult(item.getPrice(), Format.YUAN))
                    .setText(R.id.tv_time, getFormatResult(item.getDate(), Format.NONE))
                    .setText(R.id.tv_status, state >= 1 && state <= mStates.length ? mStates[state - 1] : "--");
        }
    }
}
