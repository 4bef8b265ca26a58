/*
 * Builds a bill_transfer_cancel request carrying user, session and an apply ID; getRepVO returns a
 * new BillTransferCancelRepVO.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferCancelRepVO;

/**
 * 仓单转让申请撤销请求VO
 * 
 */
public class BillTransferCancelReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 申请号 */
	private String A_ID;

	@Override
	public void setProtocolName() {

		protocolName = "bill_transfer_cancel";
	}

	@Override
	public RepVO getRepVO() {

		return new BillTransferCancelRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}

	/**
	 * Takes the ID as text, so a value from M_TransferInfo.getApplyID can be passed in unchanged.
	 */
	public void setApplyID(String value) {

		A_ID = value;
	}
}
