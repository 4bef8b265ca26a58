package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class DirectSellM3EmptyImplement implements I_DirectSellTrade {
}
