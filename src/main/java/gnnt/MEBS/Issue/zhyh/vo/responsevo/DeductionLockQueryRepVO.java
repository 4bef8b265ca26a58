/*
 * Reply object for the lock query. LockQueryResult carries the return code, the message and the
 * total count, and LockQueryResultList holds the LockQueryRec rows that describe each unlock
 * application. Every value is kept as a String, and only getRETCODE converts, to a long. Setters
 * exist for the result, the list and some record fields, so a reply can also be assembled in code.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DeductionLockQueryRepVO extends RepVO
{
	private LockQueryResult RESULT;
	
	private LockQueryResultList RESULTLIST;

	////////////////////////////
	//
	//
	// RepVO中结果信息相关类
	//
	////////////////////////////
	
	/**
	 * 系统返回信息
	 * 
	 *
	 */
	public class LockQueryResult
	{
		/** 返回码 */
		private String RETCODE;
		/**
		 * setRETCODE takes text while getRETCODE returns a long, so every read goes through
		 * StrConvertTool.strToLong.
		 */
		public void setRETCODE(String RETCODE)
		{
			this.RETCODE = RETCODE;
		}
		public long getRETCODE()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		/** 错误信息 */
		private String MESSAGE;
		public void setMessage(String message)
		{
			this.MESSAGE = message;
		}
		public String getMessage()
		{
			return MESSAGE;
		}
		
		/** 记录总数 */
		private String TTLREC;
		public void setTTLREC(String TTLREC)
		{
			this.TTLREC = TTLREC;
		}
		/**
		 * TTLREC comes back as the raw String, whereas the total-count getters in
		 * BillTransferIORepVO and HReissueCommodityRepVO return an int.
		 */
		public String getTTLREC()
		{
			return TTLREC;
		}
	}
	
	
	/**
	 * 解锁申请信息列表
	 * 
	 *
	 */
	public class LockQueryResultList
	{
		/** 解锁申请信息列表 */
		private ArrayList<LockQueryRec> REC;
		
		public void setRecList(ArrayList<LockQueryRec> recList)
		{
			this.REC = recList;
		}
		
		/**
		 * Returns the stored reference, so the list passed to setRecList is the same one callers
		 * see and modify.
		 */
		public ArrayList<LockQueryRec> getRecList()
		{
			return REC;
		}
	}
	
	
	/**
	 * 解锁申请信息
	 * 
	 *
	 */
	public class LockQueryRec
	{
		
		/** ID */
		private String ID;
		public String getID()
		{
			return ID;
		}
		
		
		/** 商品交易代码 */
		private String C_ID;
		public void setCommodityID(String commodityID)
		{
			this.C_ID = commodityID;
		}
		public String getCommodityID()
		{
			return C_ID;
		}
		
		
		/** 商品名称 */
		private String C_N;
		public void setCommodityName(String commodityName)
		{
			this.C_N = commodityName;
		}
		public String getCommodityName()
		{
			return C_N;
		}
		
		
		/** 申请日期 */
		private String C_DATE;
		public void setApplyDate(String applyDate)
		{
			this.C_DATE = applyDate;
		}
		public String getApplyDate()
		{
			return C_DATE;
		}
		
		
		/** 解锁日期 */
		private String UNF_DATE;
		public void setUnlockDate(String unlockDate)
		{
			this.UNF_DATE = unlockDate;
		}
		public String getUnlockDate()
		{
			return UNF_DATE;
		}
		
		
		/** 解锁数量 */
		private String QTY;
		public void setQuantity(String quantity)
		{
			this.QTY = quantity;
		}
		public String getQuantity()
		{
			return QTY;
		}
		
		
		/** 积分代码 */
		private String INTEGRALID;
		/**
		 * INTEGRALID, and every field declared after it in this class, can only be read: none has
		 * a setter. ID is read-only as well.
		 */
		public String getIntegralID() 
		{
			return INTEGRALID;
		}


		/** 积分名称 */
		private String INTEGRALNAME;
		public String getIntegralName() 
		{
			return INTEGRALNAME;
		}


		/** 解锁时收盘价 */
		private String C_PRICE;
		public String getClosePrice() 
		{
			return C_PRICE;
		}


		/** 锁定货物价值 */
		private String C_MONEY;
		public String getLockedMoney()
		{
			return C_MONEY;
		}


		/** 扣除该货物数量 */
		private String INTEGRALNUMS;
		public String getIntegralNum() 
		{
			return INTEGRALNUMS;
		}


		/** 扣除该货物转化比例 */
		private String INTEGRALPRICE;
		public String getIntegralPrice() 
		{
			return INTEGRALPRICE;
		}


		/** 积分金额 */
		private String INTEGRALMONEY;
		public String getIntegralMoney() 
		{
			return INTEGRALMONEY;
		}


		/** 锁定日期 */
		private String UN_DATE;
		/**
		 * getLockedDate reads UN_DATE while getUnlockDate reads UNF_DATE; the field names differ
		 * by one letter, so check which one a change touches.
		 */
		public String getLockedDate() 
		{
			return UN_DATE;
		}
		
		
		/** 备注 */
		private String NOTE;
		public String getNote()
		{
			return NOTE;
		}
		
		
		/** 状态 app-申请解锁、can-已撤销、exe-已确认、dis-已否决 */
		private String STATUS;
		/**
		 * The setter accepts any text. The listed codes app, can, exe and dis match the request's
		 * STATUS filter, apart from its all option.
		 */
		public void setStatus(String status)
		{
			this.STATUS = status;
		}
		public String getStatus()
		{
			return STATUS;
		}
	}
	
	
	public void setResult(LockQueryResult result)
	{
		RESULT = result;
	}

	/** 操作结果信息 */
	public LockQueryResult getResult()
	{
		return RESULT;
	}
	
	public void setResultList(LockQueryResultList resultList)
	{
		RESULTLIST = resultList;
	}
	
	/** 解锁申请信息列表 */
	public LockQueryResultList getResultList()
	{
		return RESULTLIST;
	}
}
