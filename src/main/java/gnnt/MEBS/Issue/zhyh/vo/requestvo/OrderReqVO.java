/*
 * Builds an order request from commodity, side, price and quantity plus user and session, storing
 * each as a string; getRepVO returns a new OrderRepVO for the reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderRepVO;

/**
 * 委托（下单）请求VO
 * 
 */
public class OrderReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 商品交易代码 */
	private String CO_I;

	/** 买卖：1买入，2卖出 */
	private String B_S;

	/** 委托价格 */
	private String PRI;

	/** 委托数量 */
	private String QTY;

	@Override
	public void setProtocolName() {

		protocolName = "order";
	}

	@Override
	public RepVO getRepVO() {

		return new OrderRepVO();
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

	public void setBuySell(short buySell) {

		// Any short is accepted and stored as decimal text, e.g. 2 becomes "2".
		B_S = String.valueOf(buySell);
	}

	public void setPrice(double price) {

		// The price goes through String.valueOf(double), so 8 becomes "8.0" and values from 10^7
		// up take exponent form.
		PRI = String.valueOf(price);
	}

	public void setQuantity(long quantity) {

		QTY = String.valueOf(quantity);
	}
}
