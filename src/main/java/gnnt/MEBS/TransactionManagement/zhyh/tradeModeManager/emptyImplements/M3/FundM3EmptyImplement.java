package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class FundM3EmptyImplement implements I_FundsManagement {
}
