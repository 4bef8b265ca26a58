/*
 * Holds a holding query reply: RESULT gives the return code and message, and RESULTLIST wraps REC,
 * a list of M_HoldingInfo positions. Each position stores text and parses it on read: the side to
 * an int, the holding and available quantities to longs, and the average price and floating profit
 * or loss to doubles. Holding and available amounts are separate fields, and nothing here derives
 * one from the other.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 持仓关系查询应答VO
 * 
 */
public class HoldingQueryRepVO extends RepVO {

	private HoldingQueryResult RESULT;

	private HoldingQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public HoldingQueryResult getResult()
	{
		return RESULT;
	}

	public HoldingQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class HoldingQueryResult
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

	public class HoldingQueryResultList
	{
		private ArrayList<M_HoldingInfo> REC;

		public ArrayList<M_HoldingInfo> getHoldingInfoList()
		{
			return REC;
		}
	}

	/** 持仓信息 */
	public class M_HoldingInfo
	{
		/** 商品交易代码 */
		private String CO_I;

		/** 买卖：1买入，2卖出 */
		private String B_S;

		/** 持仓数量 */
		private String QTY;

		/** 可用数量 */
		private String A_QTY;

		/** 持仓均价 */
		private String A_PRI;

		/** 浮动盈亏 */
		private String FL_PL;

		public String getCommodityID()
		{
			return CO_I;
		}

		/**
		 * The side comes back as an int here, while OrderQueryRepVO and TradeQueryRepVO return a
		 * short for the same B_S code.
		 */
		public int getBuySell()
		{
			return StrConvertTool.strToInt(B_S);
		}

		public long getHoldingQuantity()
		{
			return StrConvertTool.strToLong(QTY);
		}

		public long getAvailableQuantity()
		{
			return StrConvertTool.strToLong(A_QTY);
		}

		public double getAveragePrice()
		{
			return StrConvertTool.strToDouble(A_PRI);
		}

		public double getFloatingPL()
		{
			return StrConvertTool.strToDouble(FL_PL);
		}
	}
}
