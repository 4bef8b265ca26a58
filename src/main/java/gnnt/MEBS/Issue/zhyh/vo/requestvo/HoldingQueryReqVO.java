/*
 * Request object for the "holding_query" protocol, paired with HoldingQueryRepVO. It carries a
 * user code, a commodity code, a session and a holding type, each kept as a String.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 持仓关系查询请求VO
 * 
 */
public class HoldingQueryReqVO extends ReqVO {

	private String U;
	
	private String COMMODITY_ID;
	
	private String S_I;
	
	/** 持仓类型：null-全部、“WAN”-委托单持仓、“DB”-定货单持仓*/
	private String WANDB;

	@Override
	public void setProtocolName() {
		
		protocolName = "holding_query";
	}


	@Override
	public RepVO getRepVO() {
		
		return new HoldingQueryRepVO();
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
		return StrConvertTool.strToLong(S_I);
	}
	
	public void setSessionID(long value)
	{
		S_I = String.valueOf(value);
	}
	
	/**
	 * 持仓类型：null-全部、“WAN”-委托单持仓、“DB”-定货单持仓
	 * 
	 * @param type
	 */
	public void setType(String type) {
		// Leaving WANDB null asks for all holdings, while "WAN" or "DB" narrows the query; any
		// other text is stored without checking.
		WANDB = type;
	}
}
