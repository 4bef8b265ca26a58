/*
 * Reply object for the member information query. It holds one FirmInfoRepResult with the return
 * code, the message and many fund, fee and quantity figures. Each figure is a String field
 * converted on read: most go through StrConvertTool.strToDouble, the trade category through
 * strToShort and the return code through strToLong. Firm ID, firm name and message stay as text.
 * getHK is the only getter that derives a value from two fields rather than reading one.
 */
package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询会员信息应答VO
 * 
 */
public class FirmInfoRepVO extends RepVO {

	private FirmInfoRepResult RESULT;
	
	/** 操作结果信息模型 */
	public FirmInfoRepResult getResult()
	{
		return RESULT;
	}

	
	/**
	 * 操作结果信息
	 * 
	 *
	 */
	public class FirmInfoRepResult  
	{

		/** 返回码---long*/
		private String RETCODE;
		
		/** 错误信息 */
		private String MESSAGE;
		
		/** 市值 */
		private String MV;
		
		/** 数量（克）*/
		private String DQ;
		
		/** 转入预收总额（元） */
		private String IF;
		
		/** 可用资金（元） */
		private String FEE;
		
		/** 会员代码*/
		private String FI;
		
		/** 会员名称 */
		private String FN;
		
		/** 会员交易分类 */
		private String TP;
		
		/** 实时资金（元）*/
		private String UF;
		
		/** 入金金额（元） */
		private String IN_F;
		
		/** 出金金额（元） */
		private String OU_F; 
		
		/** 定货冻结资金（元）*/
		private String OR_F;
		
		/** 其他冻结资金（元）*/
		private String OT_F;
		
		/** 其他变更（元） */
		private String OC;
		
		/** 转让收益（元）*/
		private String S_P_A_L;
		
		/** 逾期罚款(元)*/
		private String OVERDUE_FINE;
		
		/** 解绑手续费(元)*/
		private String UC;
		
		/** 发行手续费(元)*/
		private String IC;
		
		/** 仓储费用(元)*/
		private String SAF;
		
		/** 发行服务费（元) */
		private String IS;
		
		/** 交易商权益（元）*/
		private String JYSQY;
		
		/** 转入累计交收量（克）*/
		private String HK_S;
		
		/** 转出累计交收量（克）*/
		private String HK_B;
		
		/** 盈亏（元）*/
		private String H_P_A_L;
		
		/**生成交收单费用（元） */
		private String BC_R;
		
		/**提货费用（元）*/
		private String BC_U;
		
		/**交收单过户费用（元） */
		private String BC_C;
		
		/** 交收单配送费用（元）*/
		private String BC_D;
		
		/** 挂买冻结费用(元) */
		private String SG_F;
		
		public double getSGFrozen() {
			return StrConvertTool.strToDouble(SG_F);
		}

		/**
		 * getOtherFees returns SAF, the field commented as storage charges, not a separate "other"
		 * figure.
		 */
		public double getOtherFees() {
			return StrConvertTool.strToDouble(SAF);
		}

		public double getBillRegisterFees() {
			return StrConvertTool.strToDouble(BC_R);
		}

		public double getBillUnRegisterFees() {
			return StrConvertTool.strToDouble(BC_U);
		}

		public double getBillChangeFees() {
			return StrConvertTool.strToDouble(BC_C);
		}

		public double getBillPeisongFees() {
			return StrConvertTool.strToDouble(BC_D);
		}

		public double getIssueServiceFees() {
			return StrConvertTool.strToDouble(IS);
		}

		public double getMV()
		{
			return StrConvertTool.strToDouble(MV);
		}
		
		public double getDQuantity()
		{
			return StrConvertTool.strToDouble(DQ);
		}
		
		public double getIssueCharge()
		{
			return StrConvertTool.strToDouble(IC);
		}
		
		public double getUnbindCharge()
		{
			return StrConvertTool.strToDouble(UC);
		}
		
		public double getSellHK()
		{
			return StrConvertTool.strToDouble(HK_S);
		}
		
		public double getBuyHK()
		{
			return StrConvertTool.strToDouble(HK_B);
		}
		
		/**
		 * Net transfer quantity: the sell-side total HK_S minus the buy-side total HK_B, each
		 * parsed as a double. With parsed values 300 and 120 it returns 180.0, and it goes
		 * negative when buys exceed sells.
		 */
		public double getHK()
		{
			return getSellHK()-getBuyHK();
		}
		
		public double getJYSQY()
		{
			return StrConvertTool.strToDouble(JYSQY);
		}
		
		/**
		 * The firm ID and firm name are returned as raw text with no conversion.
		 */
		public String getFirmID()
		{
			return FI;
		}
		
		public String getFirmName()
		{
			return FN;
		}
		/**
		 * The trade category is narrowed to a short through strToShort, whereas the money and
		 * quantity figures all come back as double.
		 */
		public short getTradeCategory()
		{
			return StrConvertTool.strToShort(TP);
		}
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		public double getInitFund()
		{
			return StrConvertTool.strToDouble(IF);
		}
		
		public double getOrderFrozenFund()
		{
			return StrConvertTool.strToDouble(OR_F);
		}
		
		public double getOtherFrozenFund()
		{
			return StrConvertTool.strToDouble(OT_F);
		}
		
		public double getRealFund()
		{
			return StrConvertTool.strToDouble(UF);
		}
		
		/**
		 * getCurrentFee reads FEE, which the field comment describes as available funds rather
		 * than a fee.
		 */
		public double getCurrentFee()
		{
			return StrConvertTool.strToDouble(FEE);
		}
		
		public double getInFund()
		{
			return StrConvertTool.strToDouble(IN_F);
		}
		
		public double getOutFund()
		{
			return StrConvertTool.strToDouble(OU_F);
		}
		
		public double getOtherChange()
		{
			return StrConvertTool.strToDouble(OC);
		}
		
		/**
		 * IN_OUT is declared after the getters and has no field comment; getInOutMoney parses it
		 * like the other figures.
		 */
		public double getInOutMoney()
		{
			return StrConvertTool.strToDouble(IN_OUT);
		}
		
		public double getTransferProfit()
		{
			return StrConvertTool.strToDouble(S_P_A_L);
		}
		
		private String IN_OUT;
		
		/** 挂牌费用 */
		private String LISTING_F;
		
		public double getListingFee()
		{
			return StrConvertTool.strToDouble(LISTING_F);
		}
		
		public double getOverdueFee()
		{
			return StrConvertTool.strToDouble(OVERDUE_FINE);
		}
		
		/**
		 * getHoldProfit parses H_P_A_L, the profit-and-loss figure, while getTransferProfit parses
		 * the separate S_P_A_L transfer gain.
		 */
		public double getHoldProfit()
		{
			return StrConvertTool.strToDouble(H_P_A_L);
		}
	}

}
