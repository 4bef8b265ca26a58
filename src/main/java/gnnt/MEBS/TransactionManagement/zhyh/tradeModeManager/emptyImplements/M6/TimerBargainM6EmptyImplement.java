package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;

/**
 * Stands in for the module when its class is not on the classpath.
 */
public class TimerBargainM6EmptyImplement implements I_M6TimebargainTrade {
}
