/*
 * Holds the reply to a subscribe request and is made empty by SubscribeReqVO.getRepVO. RESULT
 * keeps the message and the return code, which getRetcode parses to a long on each call.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 申购应答VO
 * 
 */
public class SubscribeRepVO extends RepVO {

	private SubscribeResult RESULT;

	/** 操作结果信息模型 */
	public SubscribeResult getResult()
	{
		return RESULT;
	}

	public class SubscribeResult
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
