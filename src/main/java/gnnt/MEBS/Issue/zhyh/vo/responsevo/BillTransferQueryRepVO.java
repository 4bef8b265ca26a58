/*
 * Holds a bill_transfer_query reply: RESULT gives the return code and message, and RESULTLIST
 * wraps REC, a list of M_TransferInfo records, one per transfer application. The nested classes
 * are non-static inner classes tied to an enclosing instance. Apply ID, bill ID, commodity,
 * quantity, firm, price and date come back as raw text; only the state is parsed.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 仓单转让申请查询应答VO
 * 
 */
public class BillTransferQueryRepVO extends RepVO {

	private BillTransferQueryResult RESULT;

	private BillTransferQueryResultList RESULTLIST;

	/** 操作结果信息模型 */
	public BillTransferQueryResult getResult()
	{
		return RESULT;
	}

	public BillTransferQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class BillTransferQueryResult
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

	public class BillTransferQueryResultList
	{
		private ArrayList<M_TransferInfo> REC;

		public ArrayList<M_TransferInfo> getTransferInfoList()
		{
			return REC;
		}
	}

	public class M_TransferInfo
	{
		/** 申请号 */
		private String A_ID;

		/** 仓单号 */
		private String B_ID;

		/** 商品交易代码 */
		private String CO_I;

		/** 数量 */
		private String QTY;

		/** 受让方交易商代码 */
		private String F_I;

		/** 转让价格 */
		private String PRI;

		/** 状态：1待处理，2已撤销 */
		private String STA;

		/** 申请日期 */
		private String A_DATE;

		/**
		 * Returned as text, which is the form BillTransferCancelReqVO.setApplyID takes.
		 */
		public String getApplyID()
		{
			return A_ID;
		}

		public String getBillID()
		{
			return B_ID;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public String getQuantity()
		{
			return QTY;
		}

		public String getFirmID()
		{
			return F_I;
		}

		/**
		 * The price is returned as raw text and is not parsed, unlike the double that
		 * BillTransferApplyReqVO.setPrice takes.
		 */
		public String getPrice()
		{
			return PRI;
		}

		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}

		public String getApplyDate()
		{
			return A_DATE;
		}
	}
}
