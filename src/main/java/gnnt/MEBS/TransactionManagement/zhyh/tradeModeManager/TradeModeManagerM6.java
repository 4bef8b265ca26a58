/*
 * Supplies the trade-mode module objects for M6 markets the same way the M3 manager does, but with
 * M6 interfaces and class names. Each method loads a fixed class by name, creates it with its
 * no-argument constructor, casts it to the M6 interface and falls back to an M6 empty
 * implementation on any Exception. The reaction-trade lookup appears only in this manager. The
 * TiaoQi method skips loading entirely and always hands back an empty implementation typed by the
 * shared I_TiaoQiTrade interface. Nothing is cached, so each call returns a new object.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.DirectSellEmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.FundM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.ReactM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.SaleM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimerBargainM6EmptyImplement;

public class TradeModeManagerM6 {
    /**
     * Holds the runtime class name, so a subclass would report its own name rather than
     * TradeModeManagerM6.
     */
    private final String tag = getClass().getName();

    public I_M6SaleTrade saleManager() {
        I_M6SaleTrade saleTrade;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.Sale.m6.SaleM6Manager");
            saleTrade = (I_M6SaleTrade) clz.newInstance();
        } catch (Exception e) {
            saleTrade = new SaleM6EmptyImplement();
        }
        return saleTrade;
    }

    public I_M6IssueTrade issueManager() {
        I_M6IssueTrade m6IssueTrade;
        try {
            // The class name sits in the zhyhm6 package. If the module is built under any other
            // name, the lookup fails and the empty implementation is returned silently, because
            // the caught exception is discarded.
            Class<?> clazz = Class.forName("gnnt.MEBS.Issue.zhyhm6.IssueM6Manager");
            m6IssueTrade = (I_M6IssueTrade) clazz.newInstance();

        } catch (Exception e) {
            m6IssueTrade = new IssueM6EmptyImplement();
        }
        return m6IssueTrade;
    }

    public I_M6ReactTrade reactTrade() {
        I_M6ReactTrade reactTrade;
        try {
            // Any failure here, including a loaded class that does not implement I_M6ReactTrade,
            // is swallowed and replaced by ReactM6EmptyImplement. Callers can tell the real module
            // is absent only by the type of the returned object, not by why it failed.
            Class<?> clz = Class.forName("gnnt.MEBS.reactm6.M6ReactManager");
            reactTrade = (I_M6ReactTrade) clz.newInstance();
        } catch (Exception e) {
            reactTrade = new ReactM6EmptyImplement();
        }
        return reactTrade;
    }

    public I_M6QuoteTrade quoteManager() {
        I_M6QuoteTrade m6QuoteTrade;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.quote.zhyhm6.M6QuoManager");
            m6QuoteTrade = (I_M6QuoteTrade) clz.newInstance();
        } catch (Exception e) {
            m6QuoteTrade = new QuoteM6EmptyImplement();
        }
        return m6QuoteTrade;
    }

    public I_M6TimebargainTrade timebargainManager() {
        I_M6TimebargainTrade timebargainManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager");
            timebargainManager = (I_M6TimebargainTrade) clz.newInstance();
        } catch (Exception e) {
            timebargainManager = new TimerBargainM6EmptyImplement();
        }
        return timebargainManager;
    }

    public I_M6DirectSellTrade directSellManager() {
        I_M6DirectSellTrade directSellManager;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.DirectSell.m6.DirectSellM6Manager");
            directSellManager = (I_M6DirectSellTrade) clz.newInstance();
        } catch (Exception e) {
            directSellManager = new DirectSellEmptyImplement();
        }
        return directSellManager;
    }

    public I_TiaoQiTrade tiaoQiManager() {
        // No class lookup is tried, so this always returns a new TiaoQiM6EmptyImplement whatever
        // modules are present.
        return new TiaoQiM6EmptyImplement();
    }

    public I_M6FundsManagement fundsManagement() {
        I_M6FundsManagement fundsManagement;
        try {
            Class<?> clz = Class.forName("gnnt.MEBS.bankinterfacem6.zhyh.M6FundsManagment");
            fundsManagement = (I_M6FundsManagement) clz.newInstance();
        } catch (Exception e) {
            fundsManagement = new FundM6EmptyImplement();
        }
        return fundsManagement;
    }

}
