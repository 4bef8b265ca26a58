/*
 * Holds the reply to a bill_transfer_cancel request and is built empty by
 * BillTransferCancelReqVO.getRepVO. RESULT gives the message text and the return code, which
 * getRetcode parses to a long on each call.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 仓单转让申请撤销应答VO
 * 
 */
public class BillTransferCancelRepVO extends RepVO {

	private BillTransferCancelResult RESULT;

	/** 操作结果信息模型 */
	public BillTransferCancelResult getResult()
	{
		return RESULT;
	}

	public class BillTransferCancelResult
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
