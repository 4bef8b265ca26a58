/*
 * Builds a bill_transfer_apply request naming a bill, a receiving firm and a price, plus user and
 * session; getRepVO returns a new BillTransferApplyRepVO for the reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferApplyRepVO;

/**
 * 仓单转让申请请求VO
 * 
 */
public class BillTransferApplyReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 仓单号 */
	private String B_ID;

	/** 受让方交易商代码 */
	private String F_I;

	/** 转让价格 */
	private String PRI;

	@Override
	public void setProtocolName() {

		protocolName = "bill_transfer_apply";
	}

	@Override
	public RepVO getRepVO() {

		return new BillTransferApplyRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}

	public void setBillID(String value) {

		B_ID = value;
	}

	public void setFirmID(String value) {

		F_I = value;
	}

	public void setPrice(double value) {

		// String.valueOf(double) keeps a fraction digit and uses exponent form from 10^7 up, e.g.
		// 25.0 gives "25.0" and 12000000.0 gives "1.2E7".
		PRI = String.valueOf(value);
	}
}
