/*
 * Shows one whole data series in a chart. setData builds a new KLine for the line type, news and
 * precision. makePaintData then computes the drawing rect and IndicatorParams that cover every
 * item, and onDraw hands the canvas to KLine.paint. Paint data is rebuilt on setData and on every
 * size change. Before the first layout the width is 0, so onSizeChanged does the first build.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorParams;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.KLine;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.DayLineNewsVO;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.Map;

/**
 * 商品详情的图：用KLine绘制分时线、K线或美国线，所有数据铺满宽度
 */
public class KLineChartView extends View {
    private KLine mKLine;
    private IndicatorParams mIndicatorParams = new IndicatorParams();
    private KLineData[] mData;
    private RHColor mColor;

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = new RHColor(new SharedPreferenceUtils(context).getColorStyle());
        setBackgroundColor(mColor.clBackGround);
    }

    /**
     * @param lineType  KLine.LINE_TYPE_POLY、LINE_TYPE_K或LINE_TYPE_USA
     * @param newsMap   大事件(可为null)
     * @param precision 价格小数位数
     */
    public void setData(KLineData[] data, int lineType, Map<String, DayLineNewsVO> newsMap, int precision) {
        mData = data;
        // A new KLine each time, so settings from an earlier series do not carry over. It shares
        // mIndicatorParams, which makePaintData fills before KLine reads it.
        mKLine = new KLine(getContext(), mIndicatorParams, precision, mColor);
        mKLine.setCurrentLineType(lineType);
        mKLine.setNewsMap(newsMap);
        makePaintData();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makePaintData();
    }

    private void makePaintData() {
        // Skips the work until there is a KLine and a laid-out width.
        if (mKLine == null || getWidth() == 0) {
            return;
        }
        // Leaves 50dp on the left for the price labels, 4dp at the top and right, and 16dp at the
        // bottom.
        Rect rect = new Rect(DisplayUtil.dip2px(getContext(), 50), DisplayUtil.dip2px(getContext(), 4),
                getWidth() - DisplayUtil.dip2px(getContext(), 4), getHeight() - DisplayUtil.dip2px(getContext(), 16));
        int count = mData == null ? 0 : mData.length;
        mIndicatorParams.begin = 0;
        mIndicatorParams.end = count - 1;
        // Spreads all items across the rect; 300 px and 60 items give 5 px per item. Empty data
        // gives begin 0, end -1 and ratio 0, and IndicatorBase then skips getMarkAndDot.
        mIndicatorParams.setRatio(count == 0 ? 0 : (float) rect.width() / count);
        mKLine.makePaintData(mData, rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKLine != null) {
            mKLine.paint(canvas);
        }
    }
}
