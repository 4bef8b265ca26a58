package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * Entry of a trade module that this program does not contain; TradeModeManager hands back its
 * empty implementation.
 */
public interface I_M6ReactTrade {
}
