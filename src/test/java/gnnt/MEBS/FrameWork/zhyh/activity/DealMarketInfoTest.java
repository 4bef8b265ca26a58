/*
 * Calls SingleInitActivity.dealMarketInfo three times and reads back the names stored in
 * MemoryData after each call. Each name encodes id and sort, e.g. m2s3, so one list of strings
 * shows which markets remain, which version of each, and in what order. The lists show that later
 * entries replace earlier ones with the same id, that a state other than "1" removes or leaves out
 * a market, and that null changes nothing.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** dealMarketInfo: incoming markets replace stored ones, state other than 1 removes, sorted by SORT. */
@RunWith(RobolectricTestRunner.class)
public class DealMarketInfoTest {
    /**
     * Built without setup, so no lifecycle method runs; the test calls only the method it checks.
     */
    private final SingleInitActivity activity = Robolectric.buildActivity(SingleInitActivity.class).get();

    private static MarketResponseVO.MarketInfo market(int id, String state, String sort) {
        // MarketInfo is an inner class, so it needs an enclosing MarketResponseVO instance.
        MarketResponseVO.MarketInfo info = new MarketResponseVO().new MarketInfo();
        info.setMarketID(id);
        info.setState(state);
        info.setSort(sort);
        info.setMarketName("m" + id + "s" + sort);
        return info;
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (MarketResponseVO.MarketInfo info : MemoryData.getInstance().getAllMarketInfo(activity)) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    public void replacesRemovesAndSorts() {
        activity.dealMarketInfo(Arrays.asList(market(1, "1", "5"), market(2, "1", "3"), market(3, "0", "1")));
        assertEquals(Arrays.asList("m1s5", "m2s3"), stored()); // first list: arrival order, state 0 left out

        // Market 1 is replaced and its sort becomes 2, market 2 is removed because its state is
        // "2", and market 4 is added; sorting by sort puts 2 before 4.
        activity.dealMarketInfo(Arrays.asList(market(1, "1", "2"), market(2, "2", "3"), market(4, "1", "4")));
        assertEquals(Arrays.asList("m1s2", "m4s4"), stored());

        // Null input keeps the stored markets rather than clearing them.
        activity.dealMarketInfo(null);
        assertEquals(Arrays.asList("m1s2", "m4s4"), stored());
    }
}
