/*
 * Holds an order query reply: RESULT gives the return code, message and update time, and
 * RESULTLIST wraps REC, a list of M_OrderInfo orders. Each order keeps its fields as text and
 * parses the numeric ones on read. Orders compare by order number, so sorting a list puts higher
 * numbers first. The nested classes are non-static inner classes bound to an enclosing instance.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 委托单查询应答VO
 * 
 */
public class OrderQueryRepVO extends RepVO {

	private OrderQueryResult RESULT;

	private OrderQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public OrderQueryResult getResult()
	{
		return RESULT;
	}

	/** 委托单列表，无记录时为null */
	public OrderQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class OrderQueryResult
	{
		/** 返回码---long*/
		private String RETCODE;

		/** 错误信息 */
		private String MESSAGE;

		/** 更新时间，下次查询时传回 */
		private String UT;

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public long getUpdateTime()
		{
			return StrConvertTool.strToLong(UT);
		}
	}

	public class OrderQueryResultList
	{
		private ArrayList<M_OrderInfo> REC;

		public ArrayList<M_OrderInfo> getOderInfoList()
		{
			return REC;
		}
	}

	/**
	 * 委托单信息；自然顺序为委托单号从大到小（新的在前）
	 */
	public class M_OrderInfo implements Comparable<M_OrderInfo>
	{
		/** 委托单号 */
		private String O_I;

		/** 商品交易代码 */
		private String CO_I;

		/** 买卖：1买入，2卖出 */
		private String B_S;

		/** 委托价格 */
		private String PRI;

		/** 委托数量 */
		private String QTY;

		/** 未成交数量 */
		private String BAL;

		/** 状态：1已委托，2部分成交，3全部成交，4已撤单 */
		private String STA;

		/** 委托时间 yyyy-MM-dd HH:mm:ss */
		private String TI;

		public String getOrderNO()
		{
			return O_I;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public short getBuySell()
		{
			return StrConvertTool.strToShort(B_S);
		}

		public double getOrderPrice()
		{
			return StrConvertTool.strToDouble(PRI);
		}

		public long getOrderQuantity()
		{
			return StrConvertTool.strToLong(QTY);
		}

		public long getBalance()
		{
			return StrConvertTool.strToLong(BAL);
		}

		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}

		public String getTime()
		{
			return TI;
		}

		@Override
		public int compareTo(M_OrderInfo another)
		{
			// The arguments are swapped to reverse the order: if this O_I parses to 105 and
			// another's to 102, Long.compare(102, 105) is -1, so 105 sorts first. Equal numbers
			// give 0, and Long.compare avoids the overflow that a subtraction could hit.
			return Long.compare(StrConvertTool.strToLong(another.O_I), StrConvertTool.strToLong(O_I));
		}
	}
}
