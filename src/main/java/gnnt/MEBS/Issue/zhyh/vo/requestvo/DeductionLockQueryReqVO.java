/*
 * Request object for the "lock_integral_query" protocol. It carries user, commodity and session
 * identifiers, a paging pair, a date range and a status filter, all as Strings that pass through
 * unchanged. The session value is taken and returned as a String with no conversion, and getRepVO
 * pairs the query with a new DeductionLockQueryRepVO.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.DeductionLockQueryRepVO;

public class DeductionLockQueryReqVO extends ReqVO
{

	// 用户代码
	private String USER_ID;

	// 商品编号
	private String COMMODITY_ID;

	// 登陆凭证
	private String SESSION_ID;

	private String STARTNUM;

	private String RECCNT;

	private String S_D;

	private String E_D;

	// 查询类型：all-查询全部、app-查询申请解锁、can-查询已撤销、exe-查询已确认、dis-查询已否决
	private String STATUS;



	public void setUserID(String userID)
	{
		this.USER_ID = userID;
	}

	public String getUserID()
	{
		return USER_ID;
	}

	public void setCommodityID(String commodityID)
	{
		this.COMMODITY_ID = commodityID;
	}

	public String getCommodityID()
	{
		return COMMODITY_ID;
	}

	public void setSessionID(String sessionID)
	{
		this.SESSION_ID = sessionID;
	}

	public String getSessionID()
	{
		return SESSION_ID;
	}

	/**
	 * setPageNum writes STARTNUM and setPageCount writes RECCNT, so those two fields form the
	 * paging pair sent with the query.
	 */
	public void setPageNum(String pageNum)
	{
		this.STARTNUM = pageNum;
	}

	public String getPageNum()
	{
		return STARTNUM;
	}

	public void setPageCount(String pageCount)
	{
		this.RECCNT = pageCount;
	}

	public String getPageCount()
	{
		return RECCNT;
	}

	public void setStartDate(String startDate)
	{
		this.S_D = startDate;
	}

	public String getStartDate()
	{
		return S_D;
	}

	public void setEndDate(String endDate)
	{
		this.E_D = endDate;
	}

	public String getEndDate()
	{
		return E_D;
	}

	/**
	 * STATUS has a setter but no getter, and the text is stored without checking it against the
	 * all, app, can, exe and dis codes.
	 */
	public void setStatus(String status)
	{
		this.STATUS = status;
	}

	@Override
	protected void setProtocolName()
	{
		protocolName = "lock_integral_query";
	}

	@Override
	public RepVO getRepVO()
	{
		return new DeductionLockQueryRepVO();
	}

}
