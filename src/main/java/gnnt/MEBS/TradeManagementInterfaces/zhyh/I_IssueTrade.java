/*
 * Declares what a trading module offers the host app: setup with a trader, a market ID and a
 * framework callback, Android support Fragments for subscription, trade, bill management and web
 * pages built from value objects or E_IssueFunctionKey values, and fund lookups. The lookups
 * return strings, a RepVO or a FundVO. The interface itself imposes no call order; destory takes
 * no arguments and returns nothing.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public interface I_IssueTrade {
    boolean init(TraderVO traderVO, String marketID,
                 I_FrameworkInterface iFramework);
    Fragment getQuickIssueViewByIssueVO(IssueSubscribeVO subscribeVO);
    /**
     * Besides the trade value object, this also takes a price as a String and a framework callback
     * of the same type init receives.
     */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO vo, String tradePrice, I_FrameworkInterface iFramework);
    Fragment gotoWebViewByFunctionKey(E_IssueFunctionKey functionKey);
    void destory();
    /**
     * These three fund lookups each take a communicator, a user ID and a session ID. The first two
     * return strings and getFundsInfo returns a RepVO.
     */
    String getQuanyi(HTTPCommunicate commu, String userID,
                                       String sessionID);
    String getTotalUnDown(HTTPCommunicate commu, String userID,
                                            String sessionID);
    RepVO getFundsInfo(HTTPCommunicate commu, String userID,
                                     String sessionID);
    Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey functionKey,
                                                  IssueTradeVO tradeVO);
    Fragment gotoMainTradeViewByTradeFunctionKey(
            E_IssueFunctionKey functionKey);
    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO);
    /**
     * Despite its name, this returns a Fragment built from a module ID string.
     */
    Fragment getBillManagementWebURL(String moduleID);
    boolean isBillManagementWebURL(TraderVO traderVO,
                                                     String marketID);
    /**
     * getFund takes the same trader and market ID pair as init and isBillManagementWebURL.
     */
    FundVO getFund(TraderVO traderVO, String marketID);

    Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey functionKey);

    Fragment gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey functionKey);

}
