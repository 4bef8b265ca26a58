/*
 * Implements the trading-module contract on top of MemoryData. init stores the trader's session
 * and starts the commodity query. Each page request returns a new ManagerFragment or WebFragment
 * for a function key. Fund queries go through one synchronous member-info request whose values are
 * formatted with StrConvertTool. destory clears MemoryData and stops its worker.
 */
package gnnt.MEBS.Issue.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Issue.zhyh.fragment.ManagerFragment;
import gnnt.MEBS.Issue.zhyh.fragment.WebFragment;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易模块的入口（TradeModeManagerM3.issueManager 按类名加载）：初始化模块，按功能键给出页面，查询资金
 */
public class IssueManager implements I_IssueTrade {

    /**
     * 以交易员的用户代码、会话号和交易服务器地址初始化模块，并发送启动查询
     */
    @Override
    public boolean init(TraderVO traderVO, String marketID, I_FrameworkInterface iFramework) {
        // Passes an empty trade mode and takes the market name from the framework. MemoryData.init
        // also drops cached orders and queues the commodity query, so this returns before that
        // query finishes.
        MemoryData.getInstance().init(traderVO.getUserID(), traderVO.getSessionID(), marketID, iFramework.getMarketName(), "",
                iFramework, traderVO.getTradeUrl());
        // Returns true even if the startup query later fails; that outcome reaches the listener
        // set through MemoryData.setOnInitFinishListener.
        return true;
    }

    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey functionKey) {
        // The function key alone chooses the page. The same factory serves the main-trade,
        // subscription, bill and trade-VO entries below.
        return ManagerFragment.newInstance(functionKey);
    }

    @Override
    public Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey functionKey) {
        return ManagerFragment.newInstance(functionKey);
    }

    @Override
    public Fragment gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey functionKey) {
        return ManagerFragment.newInstance(functionKey);
    }

    @Override
    public Fragment gotoWebViewByFunctionKey(E_IssueFunctionKey functionKey) {
        return WebFragment.newInstance(functionKey);
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey functionKey, IssueTradeVO tradeVO) {
        return ManagerFragment.newInstance(functionKey);
    }

    /** 买入页面 */
    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO vo, String tradePrice, I_FrameworkInterface iFramework) {
        return ManagerFragment.newInstance(E_IssueFunctionKey.Trade_Buy);
    }

    /** 申购页面 */
    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO) {
        return ManagerFragment.newInstance(E_IssueFunctionKey.IssueSubscribe_Subscribe);
    }

    /** 申购页面 */
    @Override
    public Fragment getQuickIssueViewByIssueVO(IssueSubscribeVO subscribeVO) {
        return ManagerFragment.newInstance(E_IssueFunctionKey.IssueSubscribe_Subscribe);
    }

    /** 框架网站上的交收页面 */
    @Override
    public Fragment getBillManagementWebURL(String moduleID) {
        // Builds the delivery web page from the framework's web host and the module ID. init must
        // have run first; otherwise getFrameworkInterface() returns null and this call throws.
        return WebFragment.newInstance(MemoryData.getInstance().getFrameworkInterface().getWebHost(), moduleID, WebFragment.TAG_DELIVERY);
    }

    /** 仓单由本模块的页面管理，不用网页 */
    @Override
    public boolean isBillManagementWebURL(TraderVO traderVO, String marketID) {
        return false;
    }

    /** 交易商权益 */
    @Override
    public String getQuanyi(HTTPCommunicate commu, String userID, String sessionID) {
        // Makes a blocking network call. It returns null when the query fails, otherwise the JYSQY
        // value formatted by StrConvertTool.
        FirmInfoRepVO.FirmInfoRepResult result = queryFirmInfo(commu, userID, sessionID);
        return result == null ? null : StrConvertTool.fmtDouble2WithoutSparator(result.getJYSQY());
    }

    /** 未提货的总数量（克） */
    @Override
    public String getTotalUnDown(HTTPCommunicate commu, String userID, String sessionID) {
        // Uses the same query as getQuanyi, so calling both sends two requests.
        FirmInfoRepVO.FirmInfoRepResult result = queryFirmInfo(commu, userID, sessionID);
        return result == null ? null : StrConvertTool.fmtDouble2WithoutSparator(result.getDQuantity());
    }

    /** 会员信息应答（同步请求，在工作线程调用）；连不上时为null */
    @Override
    public RepVO getFundsInfo(HTTPCommunicate commu, String userID, String sessionID) {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(userID);
        // The session ID arrives as a string and is parsed to a long; how unparseable text
        // converts depends on StrConvertTool.
        reqVO.setSessionID(StrConvertTool.strToLong(sessionID));
        // Blocks until a reply or a timeout; HTTPCommunicate returns null on any failure.
        return commu.getResponseVO(reqVO);
    }

    /** 权益和未提货总数量；查询失败时为null */
    @Override
    public FundVO getFund(TraderVO traderVO, String marketID) {
        // Opens a new HTTPCommunicate on the trader's trade URL rather than the one MemoryData
        // holds, so this query does not depend on init having run.
        FirmInfoRepVO.FirmInfoRepResult result = queryFirmInfo(new HTTPCommunicate(traderVO.getTradeUrl()),
                traderVO.getUserID(), String.valueOf(traderVO.getSessionID()));
        // A failed query gives null rather than a FundVO with empty values.
        if (result == null) {
            return null;
        }
        FundVO fundVO = new FundVO();
        fundVO.setQuanyi(StrConvertTool.fmtDouble2WithoutSparator(result.getJYSQY()));
        fundVO.setTotalUnDown(StrConvertTool.fmtDouble2WithoutSparator(result.getDQuantity()));
        return fundVO;
    }

    /** 会员信息；连不上或返回码小于0时为null */
    private FirmInfoRepVO.FirmInfoRepResult queryFirmInfo(HTTPCommunicate commu, String userID, String sessionID) {
        // The cast relies on FirmInfoReqVO.getRepVO() supplying a FirmInfoRepVO, because
        // HTTPCommunicate parses the reply into that class.
        FirmInfoRepVO repVO = (FirmInfoRepVO) getFundsInfo(commu, userID, sessionID);
        // Returns null for no reply, no RESULT object or a negative return code. For example,
        // retcode 0 passes and -1 gives null.
        return repVO == null || repVO.getResult() == null || repVO.getResult().getRetcode() < 0 ? null : repVO.getResult();
    }

    /** 清空模块数据并停止通讯线程 */
    @Override
    public void destory() {
        // Clears the caches and cancels queued tasks; a later addTask starts a new worker.
        MemoryData.getInstance().destroy();
    }
}
