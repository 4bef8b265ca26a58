/*
 * Request object for the "query_commodity" protocol. It carries a user code, a commodity code and
 * a session value, all held as Strings, and getRepVO pairs it with a new CommodityQueryRepVO.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 现货信息查询请求VO
 * 
 */
public class CommodityQueryReqVO extends ReqVO {

	private String U;
	
	private String COMMODITY_ID;
	
	private String S_I;							//sessionId long long 作客户传值时用sessionID
	

	@Override
	public void setProtocolName() {
		
		protocolName = "query_commodity";
	}


	@Override
	public RepVO getRepVO() {
		
		return new CommodityQueryRepVO();
	}

	/** 用户代码 */
	public String getUserID()
	{
		return U;
	}
	
	public void setUserID(String value)
	{
		U = value;
	}
	
	/** 商品交易代码 */
	public String getCommodityID()
	{
		return COMMODITY_ID;
	}
	
	public void setCommodityID(String value)
	{
		COMMODITY_ID = value;
	}
	
	/** 登陆凭证 */
	public long getSessionID()
	{
		// The session is kept as the text written by setSessionID and is converted back to a long
		// through StrConvertTool.strToLong on every read.
		return StrConvertTool.strToLong(S_I);
	}
	
	public void setSessionID(long value)
	{
		S_I = String.valueOf(value);
	}
}
