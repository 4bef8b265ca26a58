/*
 * Holds the parsed reply to a pending-registration query: a result part with a return code and
 * message, and a record list where each entry carries a commodity code, quantity, price and date.
 * Every field is stored as a string, and the numeric getters convert it through StrConvertTool
 * only when they are read. Nothing in these classes assigns the fields, so they hold whatever the
 * object was filled with.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 待登记查询应答VO
 * 
 */
public class WaitReissueCommodityRepVO extends RepVO {

	private WaitReissueCommodityRepResult RESULT;

	private WaitReissueCommodityResultList RESULTLIST;

	/** 操作结果信息模型 */
	public WaitReissueCommodityRepResult getResult()
	{
		return RESULT;
	}

	public WaitReissueCommodityResultList getResultList()
	{
		return RESULTLIST;
	}

	public class WaitReissueCommodityRepResult
	{
		/** 返回码---long*/
		private String RETCODE;
		/** 错误信息 */
		private String MESSAGE;

		public long getRetcode()
		{
			// The code is kept as text and parsed on every call, so a caller that reads it twice
			// parses it twice.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}

	public class WaitReissueCommodityResultList
	{
		private ArrayList<WaitReissueCommodityInfo> REC;

		public ArrayList<WaitReissueCommodityInfo> getWaitReissueCommodityInfoList()
		{
			// Returns the stored list reference itself, so a caller that changes it changes this
			// object's data.
			return REC;
		}
	}

	public class WaitReissueCommodityInfo
	{
		/** 商品交易代码 */
		private String CO_I;
		/** 数量（克） */
		private String RE_Q;
		/** 价格（元） */
		private String RE_P;
		/** 登记日期 */
		private String RE_DATE;

		public String getCommodityID()
		{
			return CO_I;
		}
		/**
		 * Quantity and price are parsed to double on each call, in the units named on the fields.
		 */
		public double getReissueQuantity()
		{
			return StrConvertTool.strToDouble(RE_Q);
		}
		public double getReissuePrice()
		{
			return StrConvertTool.strToDouble(RE_P);
		}
		public String getRegisterDate()
		{
			return RE_DATE;
		}
	}
}
