/*
 * Request object for the "bill_transfer_io_list" protocol. Callers fill the user, session, paging
 * and date-range values through the setters, and every value is stored as a String.
 * setProtocolName names the protocol, and getRepVO supplies a new BillTransferIORepVO as the
 * paired reply type.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferIORepVO;

/**
 * 交收情况请求VO
 * 
 */
public class BillTransferIOReqVO extends ReqVO {

	private String U							;//   用户ID            = String()
	private String S_I							;//   登陆凭证            = String()
	private String PAGE      	            	;//                    = int()
	private String RECCNT       	            ;//int	String()作客户传值时不用管
	
	/** 开始日期 */
	private String S_O_D;
	/** 结束日期 */
	private String E_O_D;

	@Override
	protected void setProtocolName() {
	
		protocolName = "bill_transfer_io_list";
	}
	

	@Override
	public RepVO getRepVO() {
		
		return new BillTransferIORepVO();
	}

	/**  
	 *         用户ID
	 * @param userId
	 */
	public void setUserId(String userId) {
		U = userId;
	}

	/**  
	 *       登陆凭证
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		S_I = sessionId;
	}

	/**  
	 *              
	 * @param page
	 */
	public void setPage(int page) 
	{
		// String.valueOf keeps the int as decimal text, so setPage(2) leaves PAGE as "2"; zero or
		// negative pages are stored unchanged.
		PAGE = String.valueOf(page);
	}

	/**  
	 *             
	 * @param count
	 */
	public void setCount(int count) 
	{
		RECCNT = String.valueOf(count);
	}

	
	/**  
	 * 开始日期             
	 * @param startDate
	 */
	public void setStartDate(String startDate)
	{
		S_O_D = startDate;
	}

	/**  
	 *结束日期               
	 * @param endDate
	 */
	public void setEndDate(String endDate) 
	{
		E_O_D = endDate;
	}
}
