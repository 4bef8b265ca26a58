/*
 * Request object for the "confirmed_reissue_commodity" protocol, paired with
 * WaitReissueCommodityRepVO. It has the same shape as the h_reissue_commodity request: a user, a
 * YYYY-MM-DD date range, a session stored as long text and a search value. Only the user and the
 * session have getters.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.WaitReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 待登记查询请求VO
 * 
 */
public class WaitReissueCommodityReqVO extends ReqVO {

	/** 用户ID */
	private String U;
	
	/** 查询信息开始日期格式：YYYY-MM-DD */
	private String S_D;
	
	/** 查询信息结束日期格式：YYYY-MM-DD */
	private String E_D;
	
	private String S_I;	
	
	private String SELECT;
	
	@Override
	public void setProtocolName() {
		
		protocolName = "confirmed_reissue_commodity";
	}
	

	@Override
	public RepVO getRepVO() {
		
		return new WaitReissueCommodityRepVO();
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
	 * 查询信息开始日期格式：YYYY-MM-DD
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.S_D = startDate;
	}

	/**  查询信息结束日期格式：YYYY-MM-DD
	 *        
	 * @param endDate
	 */
	public void setEndDate(String endDate) {
		this.E_D = endDate;
	}
	
	/**
	 * The search text goes into SELECT unchanged; null or empty values are not filtered here.
	 */
	public void setSearch(String search)
	{
		SELECT=search;
	}

}
