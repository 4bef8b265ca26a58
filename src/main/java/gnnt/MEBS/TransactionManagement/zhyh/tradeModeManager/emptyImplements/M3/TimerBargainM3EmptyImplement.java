package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class TimerBargainM3EmptyImplement implements I_TimebargainTrade {
}
