/*
 * Builds a bill_transfer_query request that needs only user and session; getRepVO returns a new
 * BillTransferQueryRepVO, whose list holds the transfer applications returned.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferQueryRepVO;

/**
 * 仓单转让申请查询请求VO
 * 
 */
public class BillTransferQueryReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "bill_transfer_query";
	}

	@Override
	public RepVO getRepVO() {

		return new BillTransferQueryRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
