/*
 * Builds the colour palette for the quotation views from a style number, with public fields that
 * the list and chart code read directly.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.graphics.Color;

/**
 * 行情颜色：风格0为深色，风格1为浅色
 */
public class RHColor {
    public int clBackGround;
    public int clDivider_list;
    public int clKLineUp;
    public int clKLineDown;
    public int clKLineEqual;
    public int clUSALine;
    public int clPolyLine;
    public int clNumber;

    public RHColor(int style) {
        // Only exactly 1 selects the light set; 0 and every other value fall through to the dark
        // set.
        if (style == 1) {
            clBackGround = Color.WHITE;
            clDivider_list = Color.rgb(0xDD, 0xDD, 0xDD);
            // In both sets a rise is drawn in red and a fall in green.
            clKLineUp = Color.rgb(0xE5, 0x39, 0x35);
            clKLineDown = Color.rgb(0x2E, 0x9E, 0x4F);
            clKLineEqual = Color.rgb(0x60, 0x60, 0x60);
            clUSALine = Color.rgb(0x1E, 0x63, 0xC8);
            clPolyLine = Color.rgb(0x1E, 0x63, 0xC8);
            clNumber = Color.rgb(0x33, 0x33, 0x33);
        } else {
            clBackGround = Color.BLACK;
            clDivider_list = Color.rgb(0x33, 0x33, 0x33);
            clKLineUp = Color.rgb(0xFF, 0x40, 0x40);
            clKLineDown = Color.rgb(0x00, 0xE6, 0x00);
            clKLineEqual = Color.WHITE;
            clUSALine = Color.YELLOW;
            clPolyLine = Color.YELLOW;
            clNumber = Color.rgb(0xCC, 0xCC, 0xCC);
        }
    }
}
