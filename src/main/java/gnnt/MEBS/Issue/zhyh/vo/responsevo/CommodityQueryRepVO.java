/*
 * Holds a commodity query reply: RESULT gives the return code and message, and RESULTLIST wraps
 * REC, a list of M_CommodityInfo entries. Each entry keeps its fields as text, and getPrevClear is
 * the one getter that parses, turning P_C into a double.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 现货信息查询应答VO
 * 
 */
public class CommodityQueryRepVO extends RepVO {

	private CommodityQueryResult RESULT;

	private CommodityQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public CommodityQueryResult getResult()
	{
		return RESULT;
	}

	public CommodityQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class CommodityQueryResult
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

	public class CommodityQueryResultList
	{
		private ArrayList<M_CommodityInfo> REC;

		public ArrayList<M_CommodityInfo> getCommodityInfoList()
		{
			return REC;
		}
	}

	public class M_CommodityInfo
	{
		/** 商品交易代码 */
		private String CO_I;

		/** 商品名称 */
		private String CO_N;

		/** 昨结算价 */
		private String P_C;

		/** 交易节：W日盘，B夜盘 */
		private String S_C;

		public String getCommodityID()
		{
			return CO_I;
		}

		public String getCommodityName()
		{
			return CO_N;
		}

		/**
		 * Parsed from P_C on every call rather than once, so repeated reads repeat the conversion.
		 */
		public double getPrevClear()
		{
			return StrConvertTool.strToDouble(P_C);
		}

		/**
		 * Returned as the raw session code text, with no mapping.
		 */
		public String getSessionCode()
		{
			return S_C;
		}
	}
}
