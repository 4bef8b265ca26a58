/*
 * Holds the reply to a bill_register request: RESULT carries a return code and message, with
 * getRetcode converting the code text to a long every time it is read.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 仓单登记应答VO
 * 
 */
public class BillRegisterRepVO extends RepVO {

	private BillRegisterResult RESULT;

	/** 操作结果信息模型 */
	public BillRegisterResult getResult()
	{
		return RESULT;
	}

	public class BillRegisterResult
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
