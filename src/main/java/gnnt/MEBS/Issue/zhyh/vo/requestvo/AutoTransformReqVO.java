/*
 * Builds an auto_transform request whose setters store user, session, commodity and quantity as
 * strings, while getRepVO pairs it with an empty AutoTransformRepVO for the reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.AutoTransformRepVO;

/**
 * 自动转换申报请求VO
 * 
 */
public class AutoTransformReqVO extends ReqVO {

	private String U;

	private String S_I;

	/** 商品交易代码 */
	private String CO_I;

	/** 申报数量 */
	private String QTY;

	@Override
	public void setProtocolName() {

		protocolName = "auto_transform";
	}

	@Override
	public RepVO getRepVO() {

		return new AutoTransformRepVO();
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
	 * The long is written as decimal text, e.g. 300 becomes "300".
	 */
	public void setQuantity(long value) {

		QTY = String.valueOf(value);
	}
}
