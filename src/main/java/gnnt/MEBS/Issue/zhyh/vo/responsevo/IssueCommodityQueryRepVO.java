/*
 * Holds the reply to issue_commodity_query and is created empty by
 * IssueCommodityQueryReqVO.getRepVO. RESULT gives the return code and message, and RESULTLIST
 * wraps REC, a list of M_IssueCommodityInfo entries. Each entry parses the issue price to a double
 * and the left quantity to a long on read, but returns the name, code and subscription dates as
 * raw text.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 发行商品查询应答VO
 * 
 */
public class IssueCommodityQueryRepVO extends RepVO {

	private IssueCommodityQueryResult RESULT;

	private IssueCommodityQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public IssueCommodityQueryResult getResult()
	{
		return RESULT;
	}

	public IssueCommodityQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class IssueCommodityQueryResult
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

	public class IssueCommodityQueryResultList
	{
		private ArrayList<M_IssueCommodityInfo> REC;

		public ArrayList<M_IssueCommodityInfo> getIssueCommodityInfoList()
		{
			return REC;
		}
	}

	/** 发行商品信息 */
	public class M_IssueCommodityInfo
	{
		/** 商品交易代码 */
		private String CO_I;

		/** 商品名称 */
		private String CO_N;

		/** 发行价格 */
		private String PRI;

		/** 剩余数量 */
		private String L_QTY;

		/** 申购开始日期 YYYY-MM-DD */
		private String S_D;

		/** 申购结束日期 YYYY-MM-DD */
		private String E_D;

		public String getCommodityID()
		{
			return CO_I;
		}

		public String getCommodityName()
		{
			return CO_N;
		}

		public double getIssuePrice()
		{
			return StrConvertTool.strToDouble(PRI);
		}

		/**
		 * Parsed from L_QTY on every call, giving the remaining amount as a long.
		 */
		public long getLeftQuantity()
		{
			return StrConvertTool.strToLong(L_QTY);
		}

		/**
		 * The date is raw text; nothing here parses or validates it.
		 */
		public String getStartDate()
		{
			return S_D;
		}

		public String getEndDate()
		{
			return E_D;
		}
	}
}
