/*
 * Holds the reply to an auto_transform request and is created empty by
 * AutoTransformReqVO.getRepVO. RESULT keeps the return code and message as text, and getRetcode
 * parses the code to a long on each call.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 自动转换申报应答VO
 * 
 */
public class AutoTransformRepVO extends RepVO {

	private AutoTransformResult RESULT;

	/** 操作结果信息模型 */
	public AutoTransformResult getResult()
	{
		return RESULT;
	}

	public class AutoTransformResult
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
