package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

public class IssueM3EmptyImplement implements I_IssueTrade, ITraderManagerEmpty {

    /**
     * Returning false reports that initialisation did not succeed, so a caller checking the result
     * can skip the issue module instead of using it.
     */
    @Override
    public boolean init(TraderVO userVO, String marketID, I_FrameworkInterface i_frameworkInterface) {
        return false;
    }

    @Override
    public FundVO getFund(TraderVO trader, String marketID) {
        return null;
    }

    /**
     * Every view method returns null rather than an empty Fragment, so code that places the result
     * in a layout must check for null first.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String webUrl, I_FrameworkInterface i_frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey key, IssueTradeVO issueTradeVO) {
        return null;
    }

    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    @Override
    public Fragment getQuickIssueViewByIssueVO(IssueSubscribeVO issueSubscribeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    @Override
    public Fragment gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    @Override
    public boolean isBillManagementWebURL(TraderVO trader, String webUrl) {
        return false;
    }

    @Override
    public Fragment getBillManagementWebURL(String moduleID) {
        return null;
    }

    @Override
    public Fragment gotoWebViewByFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    /**
     * Nothing was acquired in init, so there is nothing to release.
     */
    @Override
    public void destory() {

    }

    /**
     * The three HTTP query methods never touch httpCommunicate and return null without making any
     * network request.
     */
    @Override
    public String getQuanyi(HTTPCommunicate httpCommunicate, String userID, String sessionID) {
        return null;
    }

    @Override
    public String getTotalUnDown(HTTPCommunicate httpCommunicate, String userID, String sessionID) {
        return null;
    }

    @Override
    public RepVO getFundsInfo(HTTPCommunicate httpCommunicate, String userID, String sessionID) {
        return null;
    }
}
