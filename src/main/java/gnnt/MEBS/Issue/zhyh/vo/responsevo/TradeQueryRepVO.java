/*
 * Holds a trade query reply: RESULT gives the return code, message and a query flag, and
 * RESULTLIST wraps REC, a list of M_TradeInfo trades. Each trade keeps its fields as text and
 * parses the price, quantity, side, transfer profit or loss, transfer price and fee on read.
 * Trades compare by trade number, so sorting puts higher numbers first, the same as M_OrderInfo in
 * OrderQueryRepVO.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 成交单查询应答VO
 * 
 */
public class TradeQueryRepVO extends RepVO {

	private TradeQueryResult RESULT;

	private TradeQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public TradeQueryResult getResult()
	{
		return RESULT;
	}

	public TradeQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class TradeQueryResult
	{
		/** 返回码---long*/
		private String RETCODE;

		/** 错误信息 */
		private String MESSAGE;

		/** 查询标记：大于0为较新的成交，小于0为较旧的成交 */
		private String QF;

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public int getQueryFlag()
		{
			return StrConvertTool.strToInt(QF);
		}
	}

	public class TradeQueryResultList
	{
		private ArrayList<M_TradeInfo> REC;

		public ArrayList<M_TradeInfo> getTradeInfoList()
		{
			return REC;
		}
	}

	/**
	 * 成交单信息；自然顺序为新的在前：较新的成交比较结果小于0，同一成交为0
	 */
	public class M_TradeInfo implements Comparable<M_TradeInfo>
	{
		/** 成交单号 */
		private String T_I;

		/** 商品交易代码 */
		private String CO_I;

		/** 买卖：1买入，2卖出 */
		private String B_S;

		/** 成交价格 */
		private String PRI;

		/** 成交数量 */
		private String QTY;

		/** 成交时间 yyyy-MM-dd HH:mm:ss */
		private String TI;

		/** 转让盈亏 */
		private String T_PL;

		/** 转让价格 */
		private String T_P;

		/** 手续费 */
		private String COMM;

		public String getTradeNO()
		{
			return T_I;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public short getBuySell()
		{
			return StrConvertTool.strToShort(B_S);
		}

		public double getTradePrice()
		{
			return StrConvertTool.strToDouble(PRI);
		}

		public long getTradeQuantity()
		{
			return StrConvertTool.strToLong(QTY);
		}

		public String getTradeTime()
		{
			return TI;
		}

		public double getTransferPL()
		{
			return StrConvertTool.strToDouble(T_PL);
		}

		public double getTransferPrice()
		{
			return StrConvertTool.strToDouble(T_P);
		}

		/**
		 * The fee is parsed from COMM to a double on every call.
		 */
		public double getComm()
		{
			return StrConvertTool.strToDouble(COMM);
		}

		@Override
		public int compareTo(M_TradeInfo another)
		{
			// The swapped arguments give descending order: if this T_I parses to 205 and another's
			// to 200, Long.compare(200, 205) returns -1, so 205 sorts first. Two trades with the
			// same parsed number compare as 0.
			return Long.compare(StrConvertTool.strToLong(another.T_I), StrConvertTool.strToLong(T_I));
		}
	}
}
