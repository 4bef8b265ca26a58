/*
 * Builds a firm_info request from user and session alone; getRepVO returns a new FirmInfoRepVO,
 * the type the reply is read into.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.FirmInfoRepVO;

/**
 * 查询会员信息请求VO
 * 
 */
public class FirmInfoReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "firm_info";
	}

	@Override
	public RepVO getRepVO() {

		return new FirmInfoRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
