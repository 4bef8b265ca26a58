/*
 * Lists the commodities currently on issue and lets the user subscribe to any row. updateData
 * sends the commodity query, and each successful reply replaces mDataList, which
 * IssueCommodityAdapter renders with a subscribe button on each row. Tapping that button opens
 * showSubscribeDialog, whose confirm button sends a subscription for that row's commodity and the
 * entered quantity. A successful subscription reloads the list, since the remaining quantities
 * change, and shows a success message; a failed one shows the server's message. Both reply types
 * reach the one listener registered in onCreateView and are told apart by type.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import gnnt.MEBS.Issue.zhyh.vo.requestvo.IssueCommodityQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.SubscribeReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.IssueCommodityQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.SubscribeRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购界面：正在发行的商品，每行可申购
 */
public class IssueCommodityFragment extends BaseFragment {
    public static final String TAG = "IssueCommodityFragment";

    private List<IssueCommodityQueryRepVO.M_IssueCommodityInfo> mDataList = new ArrayList<>();
    private IssueCommodityAdapter mAdapter;
    private PullToRefreshListView mLvCommodity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_issue_list, container, false);
        mLvCommodity = (PullToRefreshListView) root.findViewById(R.id.lv_list);
        mLvCommodity.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports initialisation finished, the pull is ended at once and
                // nothing is sent.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                } else {
                    // Pull-to-refresh uses dialog type 2; initData and the reload after
                    // subscribing use 0.
                    updateData(2);
                }
            }
        });
        // The adapter shares mDataList, so changes to that list show once notifyDataSetChanged is
        // called.
        mAdapter = new IssueCommodityAdapter(getActivity(), R.layout.i_item_issue_commodity, mDataList);
        mLvCommodity.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        IssueCommodityQueryReqVO reqVO = new IssueCommodityQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 输入申购数量后发送申购
     */
    private void showSubscribeDialog(final IssueCommodityQueryRepVO.M_IssueCommodityInfo info) {
        // The field is built in code and captured by the confirm listener, which reads its text
        // only when the button is pressed.
        final EditText edtQuantity = new EditText(getActivity());
        // Limits the keyboard to digits, to match the whole-number quantity parsed with strToLong
        // below.
        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtQuantity.setHint(R.string.i_subscribe_quantity_hint);
        // The dialog title is the commodity name from the row's query data.
        new AlertDialog.Builder(getActivity())
                .setTitle(info.getCommodityName())
                .setView(edtQuantity)
                .setPositiveButton(R.string.i_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new request is built on each confirm, with the user and session IDs
                        // taken from MemoryData at that moment.
                        SubscribeReqVO reqVO = new SubscribeReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        reqVO.setCommodityID(info.getCommodityID());
                        reqVO.setQuantity(StrConvertTool.strToLong(edtQuantity.getText().toString()));
                        // IssueCommodityFragment.this is needed because a plain this here would be
                        // the dialog's click listener; the reply returns to this fragment's
                        // listener.
                        MemoryData.getInstance().addTask(new CommunicateTask(IssueCommodityFragment.this, reqVO));
                    }
                })
                .setNegativeButton(R.string.i_cancel, null)
                .show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof IssueCommodityQueryRepVO) {
                // Only the query reply ends the pull indicator; a subscription reply does not
                // touch it.
                mLvCommodity.onRefreshComplete();
                IssueCommodityQueryRepVO queryRepVO = (IssueCommodityQueryRepVO) repVO;
                // On failure the old rows stay, and the server's message is shown in a dialog.
                if (queryRepVO.getResult().getRetcode() >= 0) {
                    mDataList.clear();
                    // A successful reply with no list leaves the screen showing the empty view.
                    if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getIssueCommodityInfoList() != null) {
                        mDataList.addAll(queryRepVO.getResultList().getIssueCommodityInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), queryRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            } else if (repVO instanceof SubscribeRepVO) {
                SubscribeRepVO subscribeRepVO = (SubscribeRepVO) repVO;
                // As with the query, a retcode of zero or above counts as success.
                if (subscribeRepVO.getResult().getRetcode() >= 0) {
                    // 剩余数量已变，重新加载
                    updateData(0);
                    // The success text comes from local resources rather than from the server's
                    // message.
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), getString(R.string.i_subscribe_success), getString(R.string.i_ok), null, -1).show();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), subscribeRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class IssueCommodityAdapter extends CommonAdapter<IssueCommodityQueryRepVO.M_IssueCommodityInfo> {

        public IssueCommodityAdapter(Context context, int layoutId, List<IssueCommodityQueryRepVO.M_IssueCommodityInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, final IssueCommodityQueryRepVO.M_IssueCommodityInfo item, int position) {
            // The name column uses the name carried in the reply, formatted with Format.NONE.
            holder.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, item.getCommodityID())
                    .setText(R.id.tv_issue_price, getFormatResult(item.getIssuePrice(), Format.YUAN))
                    .setText(R.id.tv_left_quantity, getFormatResult(item.getLeftQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_start_date, getFormatResult(item.getStartDate(), Format.NONE))
                    .setText(R.id.tv_end_date, getFormatResult(item.getEndDate(), Format.NONE));
            // Set on every bind with item captured as final, so a tap always subscribes to the
            // commodity bound to that row at the time.
            holder.getView(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubscribeDialog(item);
                }
            });
        }
    }
}
