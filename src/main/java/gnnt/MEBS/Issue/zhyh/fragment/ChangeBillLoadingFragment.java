/*
 * Lets the user pick one of their registered bills, enter the receiving trader's code and a price,
 * and submit a transfer request. requestBill queues a bill query through MemoryData. The one
 * listener registered in onCreateView keeps only bills in state STATE_REGISTERED, storing them in
 * mBillIDs, which the spinner shows. The submit button sends a transfer request built from the
 * spinner selection and the two fields; its reply is shown as a message dialog, and a successful
 * reply triggers a fresh bill query. Bill queries also run from initData and each time the
 * fragment is shown again.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillTransferApplyReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferApplyRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓单转让（交易申请）：选择本用户已登记的仓单，填写受让方交易商代码和价格，提交转让申请
 */
public class ChangeBillLoadingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ChangeBillLoadingFragment";

    /** 已登记（可转让）仓单的状态码 */
    private static final int STATE_REGISTERED = 1;

    private Spinner mSpnBill;
    private EditText mEdtFirmID, mEdtPrice;

    /** 可转让的仓单号 */
    private List<String> mBillIDs = new ArrayList<>();
    /**
     * Wraps mBillIDs itself, so the listener refills that same list and calls notifyDataSetChanged
     * instead of building a new adapter.
     */
    private ArrayAdapter<String> mBillAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_change_bill, container, false);
        mSpnBill = (Spinner) root.findViewById(R.id.spn_bill);
        mEdtFirmID = (EditText) root.findViewById(R.id.edt_firm_id);
        mEdtPrice = (EditText) root.findViewById(R.id.edt_price);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);

        mBillAdapter = new ArrayAdapter<>(getContext(), R.layout.i_item_actv, mBillIDs);
        mBillAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnBill.setAdapter(mBillAdapter);

        // The bill query reply and the transfer reply both arrive through this one listener and
        // are told apart by type.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 再次显示时重新查询可转让的仓单
        if (!hidden) {
            requestBill();
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestBill();
    }

    private void requestBill() {
        BillQueryReqVO reqVO = new BillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The reply comes back through onReceiveRepVOListener, which rebuilds the spinner list
        // from it.
        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // 仓单、受让方和价格由服务器检查，结果以服务器的信息显示
            BillTransferApplyReqVO reqVO = new BillTransferApplyReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
            // The spinner items are the bill ID strings from mBillIDs, so the selected item is
            // cast straight to String.
            reqVO.setBillID((String) mSpnBill.getSelectedItem());
            reqVO.setFirmID(mEdtFirmID.getText().toString());
            reqVO.setPrice(StrConvertTool.strToDouble(mEdtPrice.getText().toString()));
            MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof BillQueryRepVO) {
                BillQueryRepVO billRepVO = (BillQueryRepVO) repVO;
                // A retcode of zero or above counts as success; a negative one keeps the old
                // spinner contents and shows the server's message.
                if (billRepVO.getResult().getRetcode() >= 0) {
                    // Cleared first so that bills no longer registered drop out; if a successful
                    // reply carries no list, the spinner ends up empty.
                    mBillIDs.clear();
                    if (billRepVO.getResultList() != null && billRepVO.getResultList().getBillInfoList() != null) {
                        for (BillQueryRepVO.M_BillInfo bill : billRepVO.getResultList().getBillInfoList()) {
                            // For example, of three bills in states 1, 2 and 1, only the two in
                            // state 1 are offered for transfer.
                            if (bill.getState() == STATE_REGISTERED) {
                                mBillIDs.add(bill.getBillID());
                            }
                        }
                    }
                    mBillAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), billRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            } else if (repVO instanceof BillTransferApplyRepVO) {
                BillTransferApplyRepVO applyRepVO = (BillTransferApplyRepVO) repVO;
                // The dialog is shown for success and failure alike, with whatever message the
                // server returned.
                DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), applyRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                // 申请成功后该仓单不再可转让
                if (applyRepVO.getResult().getRetcode() >= 0) {
                    requestBill();
                }
            }
        }
    };
}
