package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class QuoteM6EmptyImplement implements I_M6QuoteTrade {
}
