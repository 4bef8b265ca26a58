/*
 * Builds a subscribe_query request from user and session only; getRepVO returns a new
 * SubscribeQueryRepVO, whose M_SubscribeInfo list holds the subscription records returned.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.SubscribeQueryRepVO;

/**
 * 申购记录查询请求VO
 * 
 */
public class SubscribeQueryReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "subscribe_query";
	}

	@Override
	public RepVO getRepVO() {

		return new SubscribeQueryRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
