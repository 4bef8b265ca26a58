/*
 * Supplies the trade-mode module objects for M3 markets by loading each module's class by name at
 * run time and creating it through its no-argument constructor. Each method follows the same
 * pattern: look up a fixed class name, cast the new object to the module's interface, and fall
 * back to the matching M3 empty implementation when any Exception occurs. This means a build
 * without that module still gets a non-null object. No state is kept between calls; every call
 * loads and creates a fresh instance, so callers that need one shared module must keep the
 * returned object themselves.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.DirectSellM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.FundM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.IssueM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.QuoteM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.SaleM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TiaoQiM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TimerBargainM3EmptyImplement;

public class TradeModeManagerM3 {

    /**
     * The catch covers a missing class, a class without an accessible no-argument constructor, and
     * a constructor that throws. It also covers a loaded class that does not implement
     * I_SaleTrade, since a failed cast is a ClassCastException. Errors such as
     * NoClassDefFoundError or ExceptionInInitializerError are not Exceptions and pass through
     * uncaught.
     */
    public I_SaleTrade saleManager() {
        I_SaleTrade saleTrade;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.Sale.SaleManager");
            saleTrade = (I_SaleTrade) clz.newInstance();
        } catch (Exception e) {
            saleTrade = new SaleM3EmptyImplement();
        }
        return saleTrade;
    }

    public I_IssueTrade issueManager() {
        I_IssueTrade issueManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.Issue.zhyh.IssueManager");
            issueManager = (I_IssueTrade) clz.newInstance();
        } catch (Exception e) {
            issueManager = new IssueM3EmptyImplement();
        }
        return issueManager;
    }

    /**
     * newInstance runs the loaded class's constructor on every call, so any setup done there
     * repeats each time this method is used.
     */
    public I_QuoteTrade quoteManager() {
        I_QuoteTrade quoteManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.quote.zhyh.QuoManager");
            quoteManager = (I_QuoteTrade) clz.newInstance();
        } catch (Exception e) {
            quoteManager = new QuoteM3EmptyImplement();
        }
        return quoteManager;
    }

    public I_TimebargainTrade timebargainManager() {
        I_TimebargainTrade timebargainManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager");
            timebargainManager = (I_TimebargainTrade) clz.newInstance();
        } catch (Exception e) {
            timebargainManager = new TimerBargainM3EmptyImplement();
        }
        return timebargainManager;
    }

    public I_DirectSellTrade directSellManager() {
        I_DirectSellTrade directSellManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.DirectSell.DirectSellManager");
            directSellManager = (I_DirectSellTrade) clz.newInstance();
        } catch (Exception e) {
            directSellManager = new DirectSellM3EmptyImplement();
        }
        return directSellManager;
    }

    public I_TiaoQiTrade tiaoQiManager() {
        I_TiaoQiTrade tiaoQiManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.tiaoqi.zhyh.TiaoQiManager");
            tiaoQiManager = (I_TiaoQiTrade) clz.newInstance();
        } catch (Exception e) {
            tiaoQiManager = new TiaoQiM3EmptyImplement();
        }
        return tiaoQiManager;
    }

    /**
     * The result is never null: newInstance does not yield null, and the fallback is constructed
     * directly.
     */
    public I_FundsManagement fundsManagement() {
        I_FundsManagement fundsManagement;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.bankinterface.zhyh.FundsManagement");
            fundsManagement = (I_FundsManagement) clz.newInstance();
        } catch (Exception e) {
            fundsManagement = new FundM3EmptyImplement();
        }
        return fundsManagement;
    }
}
