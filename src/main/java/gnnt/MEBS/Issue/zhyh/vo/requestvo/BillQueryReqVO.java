/*
 * Builds a bill_query request that carries only user and session, with getRepVO supplying a fresh
 * BillQueryRepVO to hold the returned bill list.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillQueryRepVO;

/**
 * 仓单查询请求VO
 * 
 */
public class BillQueryReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "bill_query";
	}

	@Override
	public RepVO getRepVO() {

		return new BillQueryRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
