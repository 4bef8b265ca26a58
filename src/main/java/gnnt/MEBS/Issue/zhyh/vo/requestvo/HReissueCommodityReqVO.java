/*
 * Request object for the "h_reissue_commodity" protocol, with HReissueCommodityRepVO as its reply
 * type. Callers set the user, a start and end date as YYYY-MM-DD text, a session held as the
 * String form of a long, and a search value. setProtocolName and getRepVO tie the request to its
 * protocol and reply.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交收登记查询请求VO
 * 
 */
public class HReissueCommodityReqVO extends ReqVO {

	/** 用户ID */
	private String U;
	
	/** 开始日期 */
	private String S_D;
	
	/** 结束日期 */
	private String E_D;
	
	private String S_I;							//sessionId long long 作客户传值时用sessionID
	
	private String SELECT;

	@Override
	public void setProtocolName() {
		
		protocolName = "h_reissue_commodity";
	}
	

	@Override
	public RepVO getRepVO() {
		
		return new HReissueCommodityRepVO();
	}

	/** 用户代码 */
	public String getUserID()
	{
		return U;
	}
	
	public void setUserID(String userID)
	{
		this.U = userID;
	}
	
	/**
	 * 查询信息开始日期格式：YYYY-MM-DD
	 * @return
	 */
	public String getStartDate() {
		return S_D;
	}
	

	/**
	 * 查询信息开始日期格式：YYYY-MM-DD
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.S_D = startDate;
	}

	/**
	 *  查询信息结束日期格式：YYYY-MM-DD
	 * @return
	 */
	public String getEndDate() {
		return E_D;
	}

	/**
	 * 查询信息结束日期格式：YYYY-MM-DD
	 * @param endDate
	 */
	public void setEndDate(String endDate) {
		this.E_D = endDate;
	}
	
	/** 登陆凭证 */
	public long getSessionID()
	{
		return StrConvertTool.strToLong(S_I);
	}
	
	public void setSessionID(long sessionID)
	{
		S_I = String.valueOf(sessionID);
	}

	/**
	 * setSearch writes the SELECT field exactly as given, with no check for null or empty text.
	 */
	public void setSearch(String search)
	{
		SELECT=search;
	}
	
}
