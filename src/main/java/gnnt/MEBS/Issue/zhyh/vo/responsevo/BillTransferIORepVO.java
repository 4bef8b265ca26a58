/*
 * Reply object for the bill transfer list query. RESULT holds the return code, the message and the
 * total record count, and RESULTLIST wraps the list of BillTransferInfo rows. All values are kept
 * as Strings and only some getters convert them. No setters exist, so nothing in this class writes
 * the fields. The inner classes are non-static, so each instance needs an enclosing
 * BillTransferIORepVO.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交收情况应答VO
 * 
 */
public class BillTransferIORepVO extends RepVO {

	private BillTransferIOResult RESULT;
	
	private BillTransferIOResultList RESULTLIST;

	/** 操作结果信息模型 */
	public BillTransferIOResult getResult()
	{
		return RESULT;
	}
	
	/**
	 * 交收情况信息列表
	 * @return
	 */
	public BillTransferIOResultList getResultList()
	{
		return RESULTLIST;
	}
	
	/**
	 * 操作结果信息
	 * 
	 *
	 */
	public class BillTransferIOResult  
	{
		/** 返回码---long*/
		private String RETCODE;
		
		/** 错误信息 */
		private String MESSAGE;
		
		/** 记录总数 */
		private String TTLREC;	
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		public int getTotalRecords()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
		
	}
	
	/**
	 * 交收情况信息列表
	 * 
	 *
	 */
	public class BillTransferIOResultList
	{
		private ArrayList<BillTransferInfo> REC;

		/**
		 * Returns the list reference itself rather than a copy, so changes a caller makes to it
		 * show up in this reply.
		 */
		public ArrayList<BillTransferInfo> getRecords() {
			return REC;
		}

	}
	
	/**
	 * 交收情况信息
	 * 
	 *
	 */
	public class BillTransferInfo
	{    
		/*** 交收单号 String*/						
	    private String B_ID;
	    
	    /*** 摘要	R-入库、S-出库long*/						
	    private String B_T;
	    
	    /*** 数量，单位：克double*/						
	    private String D_Q;
	    
	    /*** 俸金long*/						
	    private String F_E;
	    
	    /*** 日期(yyyymmdd)int*/						
	    private String R_DATE;
	    
	    /*** 金额double*/								
	    private String T_P;
	   
	    
	    /**
	     * 交收单号String* 
	     * @return
	     */	
		public String getBillLoadingID()
		{
			return B_ID;
		}
		/**
		 * 数量  单位：克double*  
		 * @return
		 */
		public double getTransferQty()
		{
			// Only the quantity is converted here, to a double. The amount, fee, type and date
			// come back as raw Strings, even though their field comments note double, long and int
			// types.
			return StrConvertTool.strToDouble(D_Q);
		}
		
		/**
		 * 交收日期int* yyyymmdd
		 * @return
		 */
		public String getRegisterDate() {
			return R_DATE;
		}
		
		/**
		 * 金额double* 
		 * @return
		 */
		public String getMoney()
		{
			return T_P;
		}
		/**
		 * 俸金double*
		 * @return
		 */
		public String getFee()
		{
			return F_E;
		}
		/**
		 * 摘要string
		 * @return
		 */
		public String getType()
		{
			return B_T;
		}
	}
}
