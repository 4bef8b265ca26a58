/*
 * Plain JUnit tests, with no Robolectric runner, that construct TradeModeManagerM3 and
 * TradeModeManagerM6 directly and check each module getter's result with instanceof against
 * classes from the emptyImplements M3 and M6 packages.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import static org.junit.Assert.assertTrue;

import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.*;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.*;

import org.junit.Test;

/** Modules this program does not contain come back as their empty implementations. */
public class TradeModeManagerTest {

    @Test
    public void m3GivesEmptyImplementationsForAbsentModules() {
        // For M3, six getters are checked: sale, quote, time bargain, direct sell, tiaoQi and
        // funds.
        TradeModeManagerM3 m3 = new TradeModeManagerM3();
        assertTrue(m3.saleManager() instanceof SaleM3EmptyImplement);
        assertTrue(m3.quoteManager() instanceof QuoteM3EmptyImplement);
        assertTrue(m3.timebargainManager() instanceof TimerBargainM3EmptyImplement);
        assertTrue(m3.directSellManager() instanceof DirectSellM3EmptyImplement);
        assertTrue(m3.tiaoQiManager() instanceof TiaoQiM3EmptyImplement);
        assertTrue(m3.fundsManagement() instanceof FundM3EmptyImplement);
    }

    @Test
    public void m6GivesEmptyImplementationsForAbsentModules() {
        // M6 adds issueManager and reactTrade. Its direct-sell class, DirectSellEmptyImplement,
        // has no M6 in its name and comes through one of the two wildcard imports.
        TradeModeManagerM6 m6 = new TradeModeManagerM6();
        assertTrue(m6.saleManager() instanceof SaleM6EmptyImplement);
        assertTrue(m6.issueManager() instanceof IssueM6EmptyImplement);
        assertTrue(m6.reactTrade() instanceof ReactM6EmptyImplement);
        assertTrue(m6.quoteManager() instanceof QuoteM6EmptyImplement);
        assertTrue(m6.timebargainManager() instanceof TimerBargainM6EmptyImplement);
        assertTrue(m6.directSellManager() instanceof DirectSellEmptyImplement);
        assertTrue(m6.tiaoQiManager() instanceof TiaoQiM6EmptyImplement);
        assertTrue(m6.fundsManagement() instanceof FundM6EmptyImplement);
    }
}
