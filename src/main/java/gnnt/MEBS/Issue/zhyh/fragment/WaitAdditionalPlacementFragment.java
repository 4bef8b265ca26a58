/*
 * Requests the current user's WaitReissueCommodity records and shows them in a pull-to-refresh
 * list. initData queries with a progress dialog. A pull queries without one, but only after
 * MemoryData's startup query has finished. A successful reply refills mDataList in place and
 * notifies the adapter. A failed reply shows the server message and keeps the old rows. Each row
 * shows the commodity name looked up in the loaded commodity map, falling back to the ID, with
 * quantity, price and registration date.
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
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.WaitReissueCommodityReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.WaitReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 待配发界面
 */
public class WaitAdditionalPlacementFragment extends BaseFragment {
    public static final String TAG = "WaitAdditionalPlacementFragment";

    /**
     * This is the adapter's backing list. It must be cleared and refilled rather than replaced, or
     * the adapter would keep rendering the old list.
     */
    private List<WaitReissueCommodityRepVO.WaitReissueCommodityInfo> mDataList = new ArrayList<>();
    private WaitReissueAdapter mAdapter;
    private PullToRefreshListView mLvWait;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_issue_list, container, false);
        mLvWait = (PullToRefreshListView) root.findViewById(R.id.lv_list);
        // The empty view appears whenever the list has no rows, including after a successful reply
        // with no records.
        mLvWait.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mLvWait.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the startup query finishes, the pull ends at once without a request, so
                // the header does not keep spinning.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvWait.onRefreshComplete();
                } else {
                    // Type 2 sends without a progress dialog, because the pull header shows
                    // progress.
                    updateData(2);
                }
            }
        });
        mAdapter = new WaitReissueAdapter(getActivity(), R.layout.i_item_placement, mDataList);
        mLvWait.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        // Type 0 shows a progress dialog for this first load.
        updateData(0);
    }

    /**
     * dialogType is handed to CommunicateTask: 0 shows a progress dialog and 2 does not.
     */
    private void updateData(int dialogType) {
        WaitReissueCommodityReqVO reqVO = new WaitReissueCommodityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof WaitReissueCommodityRepVO) {
                // The header is closed for every reply of this type, success or failure, so a pull
                // always ends.
                mLvWait.onRefreshComplete();
                WaitReissueCommodityRepVO waitRepVO = (WaitReissueCommodityRepVO) repVO;
                // A non-negative return code is success. A negative code leaves the current rows
                // and shows the server message.
                if (waitRepVO.getResult().getRetcode() >= 0) {
                    mDataList.clear();
                    // If the outer or inner result list is missing, the page shows an empty list.
                    if (waitRepVO.getResultList() != null && waitRepVO.getResultList().getWaitReissueCommodityInfoList() != null) {
                        mDataList.addAll(waitRepVO.getResultList().getWaitReissueCommodityInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), waitRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class WaitReissueAdapter extends CommonAdapter<WaitReissueCommodityRepVO.WaitReissueCommodityInfo> {

        public WaitReissueAdapter(Context context, int layoutId, List<WaitReissueCommodityRepVO.WaitReissueCommodityInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, WaitReissueCommodityRepVO.WaitReissueCommodityInfo item, int position) {
            // A null or empty name, for example a commodity missing from the loaded map, falls
            // back to showing the ID itself.
            String commodityName = CommodityInfoUtil.getCommodityNameByID(item.getCommodityID());
            holder.setText(R.id.tv_commodity_name, TextUtils.isEmpty(commodityName) ? item.getCommodityID() : commodityName)
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, item.getCommodityID())
                    .setText(R.id.tv_quantity, getFormatResult(item.getReissueQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_price, getFormatResult(item.getReissuePrice(), Format.YUAN))
                    .setText(R.id.tv_time, getFormatResult(item.getRegisterDate(), Format.NONE));
        }
    }
}
