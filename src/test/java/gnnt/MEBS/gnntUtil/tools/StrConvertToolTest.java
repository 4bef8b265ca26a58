/*
 * Plain JUnit tests of StrConvertTool's static helpers. The parsers return the given default, or 0
 * without one, for null, empty or unparseable text. The money formatters round to two decimals,
 * and the last test covers the time-only format and the path conversion.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class StrConvertToolTest {

    @Test
    public void nullOrBadTextGivesTheDefault() {
        assertEquals(0, StrConvertTool.strToLong(null));
        assertEquals(0, StrConvertTool.strToLong("abc"));
        assertEquals(-3, StrConvertTool.strToLong("-3"));
        assertEquals(0, StrConvertTool.strToInt(null));
        assertEquals(1, StrConvertTool.strToInt("", 1));
        // "12.5" is not an integer, so the default 0 comes back rather than a truncated 12.
        assertEquals(0, StrConvertTool.strToInt("12.5", 0));
        assertEquals(0, StrConvertTool.strToShort("x"));
        assertEquals(0.0, StrConvertTool.strToDouble(null), 0);
        // Text with a grouping comma does not parse, so the default comes back.
        assertEquals(0.0, StrConvertTool.strToDouble("1,234.00", 0), 0);
        assertEquals(2500.5, StrConvertTool.strToDouble(String.valueOf(2500.5d), 0), 0);
    }

    @Test
    public void moneyFormatsRoundToTwoDecimals() {
        // 1234567.886 rounds up to .89 and gets thousands separators. The form without separators
        // parses back to 1234567.89.
        assertEquals("1,234,567.89", StrConvertTool.fmtDouble2(1234567.886));
        assertEquals("0.00", StrConvertTool.fmtDouble2(0));
        String plain = StrConvertTool.fmtDouble2WithoutSparator(1234567.886);
        assertEquals("1234567.89", plain);
        assertEquals(1234567.89, StrConvertTool.strToDouble(plain, 0), 0);
    }

    @Test
    public void timeAndPath() throws Exception {
        assertEquals("09:05:07", StrConvertTool.fmtOnlyTime(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 09:05:07")));
        // The backslash becomes a slash and a leading slash is added.
        assertEquals("/update/frame.apk", StrConvertTool.strToPath("update\\frame.apk"));
    }
}
