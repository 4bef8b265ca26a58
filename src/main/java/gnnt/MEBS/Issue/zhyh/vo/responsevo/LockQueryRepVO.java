/*
 * Holds a lock_query reply: RESULT gives the return code and message, and RESULTLIST wraps REC, a
 * list of M_LockInfo records. The nested classes are non-static inner classes. Each record returns
 * the lock ID, commodity, quantity and date as raw text, and parses only the state.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 锁定查询应答VO
 * 
 */
public class LockQueryRepVO extends RepVO {

	private LockQueryResult RESULT;

	private LockQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public LockQueryResult getResult()
	{
		return RESULT;
	}

	public LockQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class LockQueryResult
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

	public class LockQueryResultList
	{
		private ArrayList<M_LockInfo> REC;

		public ArrayList<M_LockInfo> getLockInfoList()
		{
			return REC;
		}
	}

	public class M_LockInfo
	{
		/** 锁定号 */
		private String L_ID;

		/** 商品交易代码 */
		private String CO_I;

		/** 锁定数量 */
		private String QTY;

		/** 锁定日期 */
		private String L_DATE;

		/** 状态：1已锁定，2已解锁 */
		private String STA;

		public String getLockID()
		{
			return L_ID;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		/**
		 * The quantity is raw text here, unlike the long that LockApplyReqVO.setQuantity takes.
		 */
		public String getQuantity()
		{
			return QTY;
		}

		public String getLockDate()
		{
			return L_DATE;
		}

		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}
	}
}
