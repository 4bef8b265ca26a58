/*
 * Request object for the "my_order_query" protocol, paired with OrderQueryRepVO. It carries a user
 * code, a session, an update time and a WAN/DB type. Numeric inputs are stored as their decimal
 * text and read back through StrConvertTool.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 委托单查询请求VO
 * 
 */
public class OrderQueryReqVO extends ReqVO {

	private String U;

	private String S_I;
	
	private String UT;
	
	/**
	 * 类型 了什么 委托单还是定货单
	 * WAN:委托
	 * DB:定货
	 */
	private String WANDB;

	@Override
	public void setProtocolName() {

		protocolName = "my_order_query";
	}

	@Override
	public RepVO getRepVO() {

		return new OrderQueryRepVO();
	}

	/** 用户代码 */
	public String getUserID() {

		return U;
	}

	public void setUserID(String value) {

		U = value;
	}

	/** 登陆凭证 */
	public long getSessionID() {

		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}

	/** 更新时间 */
	public long getUpdateTime() {

		return StrConvertTool.strToLong(UT);
	}

	/**
	 * The update time is a long stored as text: setUpdateTime(1500) leaves UT as "1500", and
	 * getUpdateTime converts it back with strToLong.
	 */
	public void setUpdateTime(long ut) {

		this.UT = String.valueOf(ut);
	}
	public void setType(String type) {
		this.WANDB = type;
	}

}
