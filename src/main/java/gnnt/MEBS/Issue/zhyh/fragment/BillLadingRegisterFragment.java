/*
 * Bill registration page. Submit sends the typed commodity id and the quantity, parsed with
 * StrConvertTool.strToLong, in a BillRegisterReqVO along with the user and session ids held by
 * MemoryData. The request runs as a CommunicateTask tied to this fragment. The reply comes back to
 * the listener registered in onCreateView, which shows the server's message in a dialog for
 * success and failure alike. Nothing is validated on the device.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillRegisterReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillRegisterRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 仓单登记：按商品和数量登记仓单，显示登记结果
 */
public class BillLadingRegisterFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "BillLadingRegisterFragment";

    private EditText mEdtCommodityID, mEdtQuantity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same input layout as the auto-transform page, so both read edt_commodity_id,
        // edt_quantity and btn_submit.
        View root = inflater.inflate(R.layout.i_fragment_commodity_apply, container, false);
        mEdtCommodityID = (EditText) root.findViewById(R.id.edt_commodity_id);
        mEdtQuantity = (EditText) root.findViewById(R.id.edt_quantity);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);

        // Hands the reply handler to BaseFragment so replies to this page's tasks can reach it.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // 商品和数量由服务器检查（持仓是否足够），结果以服务器的信息显示
            BillRegisterReqVO reqVO = new BillRegisterReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
            reqVO.setCommodityID(mEdtCommodityID.getText().toString());
            reqVO.setQuantity(StrConvertTool.strToLong(mEdtQuantity.getText().toString()));
            // Each press builds a fresh request from the current field text.
            MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only registration replies open the dialog; other reply types pass through unused.
            if (repVO instanceof BillRegisterRepVO) {
                BillRegisterRepVO registerRepVO = (BillRegisterRepVO) repVO;
                DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), registerRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
            }
        }
    };
}
