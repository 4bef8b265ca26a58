package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class FundM6EmptyImplement implements I_M6FundsManagement {
}
