/*
 * Robolectric tests check the price scale KLine computes in makePaintData from given bars. The
 * kLine helper draws all bars into a 200 by 300 rectangle, then the tests read the resulting
 * minimum, maximum and axis label texts. They cover a flat range being widened, zero-price bars
 * being left out for both candle and poly line types, and prices above 99999 fixing the bottom of
 * the scale.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KLineTest {

    private static KLineData bar(float open, float high, float low, float close) {
        KLineData data = new KLineData();
        data.openPrice = open;
        data.highPrice = high;
        data.lowPrice = low;
        data.closePrice = close;
        return data;
    }

    private static KLine kLine(int lineType, KLineData... bars) {
        IndicatorParams params = new IndicatorParams();
        // end is the last bar's index, so every bar passed in falls in the drawn range.
        params.end = bars.length - 1;
        params.setRatio(10);
        // The 2 and the colour set are only needed to build the indicator; the assertions do not
        // depend on them.
        KLine kLine = new KLine(RuntimeEnvironment.getApplication(), params, 2, new RHColor(0));
        kLine.setCurrentLineType(lineType);
        // The rectangle spans x 50 to 250 and y 0 to 300.
        kLine.makePaintData(bars, new Rect(50, 0, 250, 300));
        return kLine;
    }

    @Test
    public void flatRangeIsWidenedByHalf() {
        // With every price at 10 the range has zero height, so it becomes 10 - 5 to 10 + 5.
        KLine kLine = kLine(KLine.LINE_TYPE_K, bar(10, 10, 10, 10), bar(10, 10, 10, 10));
        assertEquals(5f, kLine.mPaintMinValue, 0);
        assertEquals(15f, kLine.mPaintMaxValue, 0);
        // Labels have two decimals; label 0 shows the minimum and label 3 the maximum.
        assertEquals("5.00", kLine.mKLRectPriceTexts[0].text);
        assertEquals("15.00", kLine.mKLRectPriceTexts[3].text);
    }

    @Test
    public void barsWithZeroPriceAreSkipped() {
        // The all-zero first bar is skipped, so the scale comes from the second bar alone (low 9,
        // high 12) instead of reaching down to 0.
        KLine k = kLine(KLine.LINE_TYPE_K, bar(0, 0, 0, 0), bar(10, 12, 9, 11));
        assertEquals(9f, k.mPaintMinValue, 0);
        assertEquals(12f, k.mPaintMaxValue, 0);
        // The poly line scales on closes only. The first bar's close of 0 is skipped, so 11 and 13
        // set the range, and highs and lows play no part.
        KLine poly = kLine(KLine.LINE_TYPE_POLY, bar(8, 9, 7, 0), bar(10, 12, 9, 11), bar(10, 12, 9, 13));
        assertEquals(11f, poly.mPaintMinValue, 0);
        assertEquals(13f, poly.mPaintMaxValue, 0);
    }

    @Test
    public void pricesAbove99999SetTheBottomOfTheScale() {
        // The lowest low (110000) and highest high (130000) across both bars set the scale
        // exactly, with no widening.
        KLine kLine = kLine(KLine.LINE_TYPE_K, bar(120000, 125000, 110000, 121000), bar(121000, 130000, 115000, 128000));
        assertEquals(110000f, kLine.mPaintMinValue, 0);
        assertEquals(130000f, kLine.mPaintMaxValue, 0);
    }
}
