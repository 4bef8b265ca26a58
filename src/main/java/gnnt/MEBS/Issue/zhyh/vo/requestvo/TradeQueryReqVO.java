/*
 * Request object for the "query_trade" protocol, paired with TradeQueryRepVO. It carries the last
 * trade ID from the previous batch, a requested record count, a user, a session and a WAN/DB type,
 * all stored as Strings.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 成交单查询请求VO
 * 
 */
public class TradeQueryReqVO extends ReqVO {

	private String U;

	/** 上次成交单最后TradeID */
	private String LAST_TRADE_ID;

	/** 要求返回记录数 */
	private String RECCNT;

	private String S_I;
	/**
	 * 类型 了什么 委托单还是定货单
	 * WAN:委托
	 * DB:定货
	 */
	private String WANDB;


	@Override
	public void setProtocolName() {

		protocolName = "query_trade";
	}

	@Override
	public RepVO getRepVO() {

		return new TradeQueryRepVO();
	}

	/** 用户代码 */
	public String getUserID() {

		return U;
	}

	public void setUserID(String value) {

		U = value;
	}

	/** 上次成交单最后TradeID */
	public long getLastTradeID() {

		return StrConvertTool.strToLong(LAST_TRADE_ID);
	}

	/**
	 * The last trade ID is set as raw text, while the record count and the session are set from
	 * numbers. getLastTradeID still reads the ID back through strToLong.
	 */
	public void setLastTradeID(String value) {

		LAST_TRADE_ID = value;
	}

	/** 要求返回记录数 */
	public int getRecordCount() {

		return StrConvertTool.strToInt(RECCNT);
	}

	public void setRecordCount(int value) {

		RECCNT = String.valueOf(value);
	}

	/** 登陆凭证 */
	public long getSessionID() {

		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
	public void setType(String type) {
		this.WANDB = type;
	}
}
