/*
 * Shows four bill fee amounts taken from the firm info reply. initData and the refresh button both
 * call queryFees, which queues a FirmInfoReqVO with the stored user and session ids. On a
 * non-negative return code the listener fills the four text views; otherwise it shows the server
 * message in a dialog. Until the first successful reply the views keep their layout text.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交割费用查询：会员信息中的四项仓单费用
 */
public class BillLadingCostQueryFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "BillLadingCostQueryFragment";

    private TextView mTvRegisterFee, mTvUnRegisterFee, mTvChangeFee, mTvPeisongFee;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_bill_cost, container, false);
        mTvRegisterFee = (TextView) root.findViewById(R.id.tv_register_fee);
        mTvUnRegisterFee = (TextView) root.findViewById(R.id.tv_unregister_fee);
        mTvChangeFee = (TextView) root.findViewById(R.id.tv_change_fee);
        mTvPeisongFee = (TextView) root.findViewById(R.id.tv_peisong_fee);
        root.findViewById(R.id.btn_refresh).setOnClickListener(this);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        // Fees are first queried from initData, not from onCreateView.
        queryFees();
    }

    private void queryFees() {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Each call queues a new task, so two quick refreshes send two requests, and the reply
        // handled last sets the views.
        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            queryFees();
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only FirmInfoRepVO replies are acted on; any other reply is dropped.
            if (repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO.FirmInfoRepResult result = ((FirmInfoRepVO) repVO).getResult();
                // Zero counts as success; only a negative code is an error.
                if (result.getRetcode() >= 0) {
                    // Each fee goes through fmtDouble2, the same formatter BaseFragment uses for
                    // YUAN values.
                    mTvRegisterFee.setText(StrConvertTool.fmtDouble2(result.getBillRegisterFees()));
                    mTvUnRegisterFee.setText(StrConvertTool.fmtDouble2(result.getBillUnRegisterFees()));
                    mTvChangeFee.setText(StrConvertTool.fmtDouble2(result.getBillChangeFees()));
                    mTvPeisongFee.setText(StrConvertTool.fmtDouble2(result.getBillPeisongFees()));
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), result.getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };
}
