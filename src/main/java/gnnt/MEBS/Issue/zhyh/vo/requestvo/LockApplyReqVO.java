/*
 * Builds a lock_apply request: setters store user, session, commodity and quantity as strings, and
 * getRepVO returns a new LockApplyRepVO for the reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.LockApplyRepVO;

/**
 * 锁定申报请求VO
 * 
 */
public class LockApplyReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 商品交易代码 */
	private String CO_I;

	/** 锁定数量 */
	private String QTY;

	@Override
	public void setProtocolName() {

		protocolName = "lock_apply";
	}

	@Override
	public RepVO getRepVO() {

		return new LockApplyRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}

	public void setCommodityID(String value) {

		CO_I = value;
	}

	/**
	 * Decimal text of the long, e.g. 1000 becomes "1000"; a negative value keeps its minus sign.
	 */
	public void setQuantity(long value) {

		QTY = String.valueOf(value);
	}
}
