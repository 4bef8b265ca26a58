/*
 * Holds the reply to a lock_apply request and is made empty by LockApplyReqVO.getRepVO. RESULT
 * carries the message and the return code, which getRetcode parses to a long on each call.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 锁定申报应答VO
 * 
 */
public class LockApplyRepVO extends RepVO {

	private LockApplyResult RESULT;

	/** 操作结果信息模型 */
	public LockApplyResult getResult()
	{
		return RESULT;
	}

	public class LockApplyResult
	{
		/** 返回码---long*/
		private String RETCODE;

		/** 错误信息 */
		private String MESSAGE;

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
}
