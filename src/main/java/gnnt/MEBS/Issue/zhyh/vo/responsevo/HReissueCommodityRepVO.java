/*
 * Reply object for the registered-reissue query; HReissueCommodityReqVO.getRepVO returns this
 * type. RESULT carries the return code, the message and the total record count, and RESULTLIST
 * wraps the HReissueCommodityInfo rows. Quantities, prices, money and fees are parsed to double on
 * read and the registration type to short. The commodity code, the plan and the three YYYYMMDD
 * dates stay as text.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 已登记查询应答VO
 * 
 */
public class HReissueCommodityRepVO extends RepVO {
		
	private HReissueCommodityRepResult RESULT;
	
	private HReissueCommodityResultList RESULTLIST;
	
	/** 操作结果信息模型 */
	public HReissueCommodityRepResult getResult()
	{
		return RESULT;
	}

	public HReissueCommodityResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class HReissueCommodityRepResult  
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
		
		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}
	
	public class HReissueCommodityResultList
	{
		private ArrayList<HReissueCommodityInfo> REC;
		
		/**
		 * Returns the list field itself, so callers share and can modify the same row list held by
		 * this reply.
		 */
		public ArrayList<HReissueCommodityInfo> getHReissueCommodityInfoList()
		{
			return REC;
		}
	}
	
	public class HReissueCommodityInfo
	{
		/** 商品交易代码 */														
		private String CO_I; 
		/** 已登记数量（克）*/									
		private String RE_A; 
		/** 已登记价格（元） */									
		private String RE_P; 
		/** 提前登记数量（克）*/									
		private String P_RE_Q; 
		/** 登记数量（克） */									
		private String RE_Q; 
		/** 提前登记金额（元） */									
		private String P_RE_M; 
		/** 已登记金额（元） */									
		private String RE_M; 
		/** 提前登记费用（元）*/									
		private String P_RE_FE; 
		/** 已登记费用（元）*/									
		private String RE_FE; 
		/** 计划 */														
		private String R_R_K; 
		/** 登记日期(YYYYMMDD) */												
		private String RE_DATE; 
		/** 登记日期(YYYYMMDD) */												
		private String RE_IS_DATE;
		/** 上市日期(YYYYMMDD) */												
		private String RE_LI_DATE;
		/** 已登记分类（1-持续登记，2-变更登记）*/													
		private String RE_T; 
		
		public String getCommodityID()
		{
			return CO_I;
		}
		/**
		 * getReissueQuantity reads RE_A, the already-registered quantity, while getReissueQTY
		 * reads RE_Q, the registration quantity; the two getters are easy to confuse.
		 */
		public double getReissueQuantity()
		{
			return StrConvertTool.strToDouble(RE_A);
		}
		public double getReissuePrice()
		{
			return StrConvertTool.strToDouble(RE_P);
		}
		public double getAdvanceReissueQuantity()
		{
			return StrConvertTool.strToDouble(P_RE_Q);
		}
		public double getReissueQTY() 
		{
			return StrConvertTool.strToDouble(RE_Q);
		}
		public double getAdvanceReissueMoney()
		{
			return StrConvertTool.strToDouble(P_RE_M);
		}
		public double getReissueMoney()
		{
			return StrConvertTool.strToDouble(RE_M);
		}
		public double getAdvanceReissueFees()
		{
			return StrConvertTool.strToDouble(P_RE_FE);
		}
		public double getReissueFees()
		{
			return StrConvertTool.strToDouble(RE_FE);
		}
		public String getRegisterDate()
		{
			return RE_DATE;
		}
		/**
		 * getRegisterDate reads RE_DATE and getReissueDate reads RE_IS_DATE, although both field
		 * comments describe a registration date in YYYYMMDD form.
		 */
		public String getReissueDate()
		{

			return RE_IS_DATE;
		}
		
		public String getListedDate()
		{
			
			return RE_LI_DATE;
		}
		/**
		 * The field comment gives 1 for continuous and 2 for change registration; the value is
		 * parsed to a short and not checked against those codes.
		 */
		public short getReissueType()
		{
			return StrConvertTool.strToShort(RE_T);
		}
		public String getPlan()
		{
			return R_R_K;
		}
	}
}
