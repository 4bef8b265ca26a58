/*
 * Holds the reply to subscribe_query and is made empty by SubscribeQueryReqVO.getRepVO. RESULT
 * gives the return code and message, and RESULTLIST wraps REC, a list of M_SubscribeInfo records.
 * Each record parses the quantity to a long, the price to a double and the state to an int on
 * every read; the ID, code, name and date come back as raw text.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 申购记录查询应答VO
 * 
 */
public class SubscribeQueryRepVO extends RepVO {

	private SubscribeQueryResult RESULT;

	private SubscribeQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public SubscribeQueryResult getResult()
	{
		return RESULT;
	}

	public SubscribeQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class SubscribeQueryResult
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

	public class SubscribeQueryResultList
	{
		private ArrayList<M_SubscribeInfo> REC;

		public ArrayList<M_SubscribeInfo> getSubscribeInfoList()
		{
			return REC;
		}
	}

	/** 申购记录 */
	public class M_SubscribeInfo
	{
		/** 申购编号 */
		private String ID;

		/** 商品交易代码 */
		private String CO_I;

		/** 商品名称 */
		private String CO_N;

		/** 申购数量 */
		private String QTY;

		/** 申购价格 */
		private String PRI;

		/** 申购日期 YYYY-MM-DD */
		private String DATE;

		/** 状态：1已申购，2已配售，3未配售 */
		private String STA;

		/**
		 * The subscription ID is raw text and is never parsed, unlike the order and trade numbers
		 * that the other replies parse to longs when comparing.
		 */
		public String getID()
		{
			return ID;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public String getCommodityName()
		{
			return CO_N;
		}

		public long getQuantity()
		{
			return StrConvertTool.strToLong(QTY);
		}

		public double getPrice()
		{
			return StrConvertTool.strToDouble(PRI);
		}

		public String getDate()
		{
			return DATE;
		}

		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}
	}
}
