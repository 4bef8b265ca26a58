/*
 * Holds a bill_query reply: RESULT keeps the return code and message, while RESULTLIST wraps REC,
 * a list of M_BillInfo records. The nested classes are non-static inner classes, so each of their
 * instances belongs to an enclosing BillQueryRepVO. Fields stay as text until a getter parses
 * them.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 仓单查询应答VO
 * 
 */
public class BillQueryRepVO extends RepVO {

	private BillQueryResult RESULT;

	private BillQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public BillQueryResult getResult()
	{
		return RESULT;
	}

	public BillQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class BillQueryResult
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

	public class BillQueryResultList
	{
		private ArrayList<M_BillInfo> REC;

		/**
		 * Returns the stored list itself, so any changes the caller makes to it show through this
		 * object.
		 */
		public ArrayList<M_BillInfo> getBillInfoList()
		{
			return REC;
		}
	}

	public class M_BillInfo
	{
		/** 仓单号 */
		private String B_ID;

		/** 商品交易代码 */
		private String CO_I;

		/** 数量 */
		private String QTY;

		/** 状态：1已登记，2转让中 */
		private String STA;

		/** 登记日期 */
		private String R_DATE;

		public String getBillID()
		{
			return B_ID;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		/**
		 * The quantity is handed back as raw text, while getState parses STA to an int.
		 */
		public String getQuantity()
		{
			return QTY;
		}

		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}

		public String getRegisterDate()
		{
			return R_DATE;
		}
	}
}
