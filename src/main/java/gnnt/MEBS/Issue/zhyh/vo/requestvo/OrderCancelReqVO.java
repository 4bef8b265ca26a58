/*
 * Builds an order_cancel request carrying user, session and the order number to withdraw; getRepVO
 * returns a new OrderCancelRepVO for the reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderCancelRepVO;

/**
 * 撤单请求VO
 * 
 */
public class OrderCancelReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 委托单号 */
	private String O_I;

	@Override
	public void setProtocolName() {

		protocolName = "order_cancel";
	}

	@Override
	public RepVO getRepVO() {

		return new OrderCancelRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}

	/**
	 * Takes the order number as text, matching the form that M_OrderInfo.getOrderNO returns.
	 */
	public void setOrderNO(String orderNO) {

		O_I = orderNO;
	}
}
