/*
 * Builds a lock_query request from user and session only; getRepVO returns a new LockQueryRepVO,
 * whose M_LockInfo records list the locks returned.
 */
package gnnt.MEBS.Issue.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.LockQueryRepVO;

/**
 * 锁定查询请求VO
 * 
 */
public class LockQueryReqVO extends ReqVO {

	private String U;

	private String S_I;

	@Override
	public void setProtocolName() {

		protocolName = "lock_query";
	}

	@Override
	public RepVO getRepVO() {

		return new LockQueryRepVO();
	}

	public void setUserID(String value) {

		U = value;
	}

	public void setSessionID(long value) {

		S_I = String.valueOf(value);
	}
}
