/*
 * Builds an issue_commodity_query request from user and session only; getRepVO returns a new
 * IssueCommodityQueryRepVO, whose list of M_IssueCommodityInfo carries the commodities returned.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.IssueCommodityQueryRepVO;

/**
 * 发行商品查询请求VO（正在申购期的商品）
 * 
 */
public class IssueCommodityQueryReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "issue_commodity_query";
	}

	@Override
	public RepVO getRepVO() {

		return new IssueCommodityQueryRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
