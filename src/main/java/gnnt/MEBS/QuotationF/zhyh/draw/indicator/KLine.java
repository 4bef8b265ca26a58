/*
 * Builds and draws the main price pane of a bar chart in one of three styles: candles,
 * open/high/low/close "American" bars, or a polyline through closing prices, plus left-side price
 * labels, horizontal guide lines and news words under the bars. getMarkAndDot sets the visible
 * price range over the begin..end bars, and getCurShowKLineData uses that range and mRect to turn
 * each bar into pixel units held in per-style lists. paint draws only from those lists, so
 * makePaintData must run again after the data, the rectangle, the line type or the news map
 * changes. All drawing steps share one mPaint and each sets its own style, width and color before
 * use.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.CandlePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.DayLineNewsVO;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.NewsPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.USAPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KLine extends IndicatorBase
{
    /**
     * K线图
     */
    public static final int LINE_TYPE_K = 1;
    
    /**
     * 美国线
     */
    public static final int LINE_TYPE_USA = 2;
    
    /**
     * 分时K线图
     */
    public static final int LINE_TYPE_POLY = 3;
    
    /**
     * Holds one of the LINE_TYPE_* values. It starts at 0, which matches none of them, so until a
     * type is set only news words can be drawn.
     */
    private int mCurLineType;
    
    /**
     * Each list below is cleared and refilled only when its style is current, so lists for other
     * styles may still hold older units, but paint never reads them.
     */
    private ArrayList<CandlePaintUnit> mCurShowKLine = new ArrayList<CandlePaintUnit>();
    
    private ArrayList<USAPaintUnit> mCurShowUSA = new ArrayList<USAPaintUnit>();
    
    private ArrayList<PointPaintUnit> mCurShowPoly = new ArrayList<PointPaintUnit>();
    
    /**
     * Keyed by String.valueOf of a bar's date; a bar gets a news word when its date string is a
     * key here.
     */
    private Map<String, DayLineNewsVO> mNewsMap = new HashMap<String, DayLineNewsVO>();
    
    private ArrayList<NewsPaintUnit> mCurShowNews = new ArrayList<NewsPaintUnit>();
    
    public KLine(Context context, IndicatorParams indicatorParams, int multiple, RHColor color)
    {
        super(context, indicatorParams, multiple, color);
        // Four price labels (min, two middle, max) and two dotted guide lines; the arrays are
        // sized from these counts and filled by getMarkAndDot.
        mRectLeftMarkNum = 4;
        mRectDotNum = mRectLeftMarkNum - 2;
        mKLRectPriceTexts = new TextPaintUnit[mRectLeftMarkNum];
        mKLRectDotLines = new BeeLinePaintUnit[mRectDotNum];
    }
    
    /**
     * 绘制信息
     * 
     * @param canvas
     */
    @Override
    public void paint(Canvas canvas)
    {
        // The base class draws first, so the price series and news words are painted on top of
        // whatever it draws.
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0)
            return;
        // K线图
        if (mCurLineType == LINE_TYPE_K)
        {
            paintKLine(canvas);
        }
        else if (mCurLineType == LINE_TYPE_USA)
        {
            paintUSALine(canvas);
        }
        else if (mCurLineType == LINE_TYPE_POLY)
        {
            paintPolyLine(canvas);
        }
        // News words are drawn last so they sit over every style, and they are drawn even when
        // mCurLineType matches no style.
        paintNewsWord(canvas);
    }
    
    private void paintKLine(Canvas canvas)
    {
        // Skips drawing when there is no unit list, when the price range is zero (units would have
        // been built with a zero pixel scale) or when the rectangle has no height below the font
        // strip.
        if (mCurShowKLine.size() == 0 || mPaintMaxValue - mPaintMinValue == 0
            || mRect.height() - mFontHeight <= 0)
        {
            return;
        }
        // 设置成无粗细
        mPaint.setStrokeWidth(0);
        for (int i = 0; i < mCurShowKLine.size(); i++)
        {
            CandlePaintUnit candle = mCurShowKLine.get(i);
            mPaint.setColor(candle.color);
            // 绘制上部影线
            float startAndStopX = (candle.rectLeft + candle.rectRight) / 2;
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawLine(startAndStopX, candle.rectTop,
                startAndStopX,
                candle.lineTop,
                mPaint);
            // 绘制下部影线
            canvas.drawLine(startAndStopX,
                candle.rectBottom,
                startAndStopX,
                candle.lineBottom,
                mPaint);
            // 绘制中部实体
            if (candle.color == mColor.clKLineEqual)
            {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(candle.rectLeft,
                    candle.rectTop,
                    candle.rectRight,
                    candle.rectBottom,
                    mPaint);
            }
            else if (candle.color == mColor.clKLineDown)
            {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(candle.rectLeft,
                    candle.rectTop,
                    candle.rectRight,
                    candle.rectBottom,
                    mPaint);
            }
            else
            {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(candle.rectLeft,
                    candle.rectTop,
                    candle.rectRight,
                    candle.rectBottom,
                    mPaint);
            }
        }
        // 恢复粗细
        mPaint.setStrokeWidth(0);
    }
    
    private void paintUSALine(Canvas canvas)
    {
        if (mCurShowUSA.size() == 0 || mPaintMaxValue - mPaintMinValue == 0
            || mRect.height() - mFontHeight <= 0)
        {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Bars use a fixed 0.8 dip stroke so they stay visible on dense screens; the width goes
        // back to 0 after the loop so later steps are not drawn thick.
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
        mPaint.setColor(mColor.clUSALine);
        for (int i = 0; i < mCurShowUSA.size(); i++)
        {
            USAPaintUnit USA = mCurShowUSA.get(i);
            // 左侧开盘横线
            canvas.drawLine(USA.startX1, USA.startY1, USA.endX1, USA.endY1, mPaint);
            // 右侧收盘横线
            canvas.drawLine(USA.startX2, USA.startY2, USA.endX2, USA.endY2, mPaint);
            // 最高最低竖线
            canvas.drawLine(USA.startX3, USA.startY3, USA.endX3, USA.endY3, mPaint);
        }
        // 恢复粗细
        mPaint.setStrokeWidth(0);
    }
    
    private void paintPolyLine(Canvas canvas)
    {
        // Same three guards as the candle painter.
        if (mCurShowPoly.size() == 0 || mPaintMaxValue - mPaintMinValue == 0
            || mRect.height() - mFontHeight <= 0)
        {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.9f));
        mPaint.setColor(mColor.clPolyLine);
        for (int i = 0; i < mCurShowPoly.size(); i++)
        {
            // Each segment joins a point to the one before it, so n points give n-1 segments and a
            // single point draws nothing.
            if (i != 0)
            {
                PointPaintUnit point1 = mCurShowPoly.get(i - 1);
                PointPaintUnit point2 = mCurShowPoly.get(i);
                canvas.drawLine(point1.x, point1.y, point2.x, point2.y, mPaint);
            }
        }
        // 恢复粗细
        mPaint.setStrokeWidth(0);
    }
    
    private void paintNewsWord(Canvas canvas)
    {
        if (mCurShowNews.isEmpty())
        {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // News words use 12 dip red text at the x and y stored in each NewsPaintUnit.
        mPaint.setTextSize(DisplayUtil.dip2px(mContext, 12.0f));
        mPaint.setColor(Color.RED);
        for (NewsPaintUnit paintUnit : mCurShowNews)
        {
            canvas.drawText(paintUnit.word, paintUnit.x, paintUnit.y, mPaint);
        }
    }
    
    /**
     * 将数据转换为待画的数据
     */
    @Override
    public void makePaintData(KLineData[] data, Rect rect)
    {
        super.makePaintData(data, rect);
        // With no bars there is nothing to lay out, and the old unit lists are kept as they are;
        // paint returns early in that case anyway.
        if (mKLineData == null || mKLineData.length == 0)
            return;
        // getCurShowKLineData reads mPaintMaxValue, mPaintMinValue and mRect, so those must
        // already hold values for this data when it runs.
        getCurShowKLineData();
    }
    
    /**
     * 计算框内主值最大与最小,显示值
     */
    @Override
    protected void getMarkAndDot(int multiple)
    {
        mPaintMaxValue = 0;
        // Sentinel start values that any positive price replaces. Bars whose high (or close, for
        // the polyline) is zero or less are skipped. If every bar is skipped, the range is 0 to
        // 99999.
        mPaintMinValue = Float.MAX_VALUE;
        float rectHeight = mRect.height() - mFontHeight;
        // The range covers begin through end inclusive. For candles and American bars the max
        // comes from highs and the min from lows, for example highs 10 and 12 with lows 8 and 9
        // give a range of 8 to 12. The polyline uses closing prices for both.
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++)
        {
            if (mCurLineType == LINE_TYPE_K || mCurLineType == LINE_TYPE_USA)
            {
                if(mKLineData[i].highPrice <= 0.0f) {
                    continue;
                }
                if (mKLineData[i].highPrice > mPaintMaxValue)
                {
                    mPaintMaxValue = mKLineData[i].highPrice;
                }
                if (mKLineData[i].lowPrice < mPaintMinValue)
                {
                    mPaintMinValue = mKLineData[i].lowPrice;
                }
            }
            else if (mCurLineType == LINE_TYPE_POLY)
            {
                if(mKLineData[i].closePrice <= 0.0f) {
                    continue;
                }
                if (mKLineData[i].closePrice > mPaintMaxValue)
                {
                    mPaintMaxValue = mKLineData[i].closePrice;
                }
                if (mKLineData[i].closePrice < mPaintMinValue)
                {
                    mPaintMinValue = mKLineData[i].closePrice;
                }
            }
        }
        if (mPaintMinValue == Float.MAX_VALUE)
        {
            mPaintMinValue = 99999;
        }
        // A flat range would make the pixel scale divide by zero; widening it by half on each side
        // turns 100 to 100 into 50 to 150 and keeps the single price centered.
        if (mPaintMaxValue == mPaintMinValue)
        {
            mPaintMinValue -= mPaintMinValue / 2;
            mPaintMaxValue += mPaintMaxValue / 2;
        }
        TextPaintUnit minLabel = new TextPaintUnit();
        // 最小
        minLabel.text = CommonUtils.FloatToString(mPaintMinValue, multiple);
        minLabel.color = mColor.clNumber;
        // Labels sit left of mRect and end at its left edge, because x is moved left by each
        // text's measured width.
        minLabel.x = mRect.left - mPaint.measureText(minLabel.text);
        minLabel.y = mRect.bottom - mFontMetrics.bottom;
        mKLRectPriceTexts[0] = minLabel;
        // 最大
        TextPaintUnit maxLabel = new TextPaintUnit();
        maxLabel.text = CommonUtils.FloatToString(mPaintMaxValue, multiple);
        maxLabel.color = mColor.clNumber;
        maxLabel.x = mRect.left - mPaint.measureText(maxLabel.text);
        // The max label is pushed down one font height, matching the strip above the plot that the
        // price-to-y mapping also skips.
        maxLabel.y = mRect.top + mFontHeight - mFontMetrics.top;
        mKLRectPriceTexts[mKLRectPriceTexts.length - 1] = maxLabel;
        // 中间
        float differencePrice = (mPaintMaxValue - mPaintMinValue) / (mRectLeftMarkNum - 1);
        // Spacing between label baselines spreads the leftover height evenly and adds one font
        // height per step; with rectHeight 220 and font height 20 it is (220 - 80) / 3 + 20 =
        // 66.67 pixels.
        float differenceCoordinate = (rectHeight - mRectLeftMarkNum * mFontHeight)
            / (mRectLeftMarkNum - 1) + mFontHeight;
        
        for (int i = 1; i < mKLRectPriceTexts.length - 1; i++)
        {
            TextPaintUnit label = new TextPaintUnit();
            label.color = mColor.clNumber;
            label.text = CommonUtils.FloatToString(mPaintMinValue + differencePrice * i, multiple);
            label.x = mRect.left - mPaint.measureText(label.text);
            label.y = mRect.bottom - mFontMetrics.bottom - i * differenceCoordinate;
            mKLRectPriceTexts[i] = label;
        }
        for (int i = 0; i < mKLRectDotLines.length; i++)
        {
            BeeLinePaintUnit dotLine = new BeeLinePaintUnit();
            dotLine.startX = mRect.left;
            dotLine.endX = mRect.right;
            // Guide lines split the plot height into length + 1 equal bands; with two lines and
            // rectHeight 220 they sit 73.3 and 146.7 pixels above the bottom.
            dotLine.startY = mRect.bottom - (i + 1) * rectHeight / (mKLRectDotLines.length + 1);
            dotLine.endY = mRect.bottom - (i + 1) * rectHeight / (mKLRectDotLines.length + 1);
            mKLRectDotLines[i] = dotLine;
        }
    }
    
    private void getCurShowKLineData()
    {
        // 当前数据的中心X坐标
        float valueX;
        // 每条数据所占宽度
        float ratio = mIndicatorParams.getRatio();
        int begin = mIndicatorParams.begin;
        int end = mIndicatorParams.end;
        // Each bar has a slot ratio pixels wide; the body spans twice (int)(ratio / 3), so a slot
        // of 9 pixels gives a half width of 3 and a body 6 pixels wide, leaving a gap between
        // bars.
        int halfWidth = (int)(ratio / 3); // 画线半宽度
        // Starting at half a slot puts every x at the center of its slot.
        valueX = mRect.left + ratio / 2; // 开始画线X坐标
        // 每一像素对应的数值
        float valueY = (mPaintMaxValue - mPaintMinValue) / (mRect.height() - mFontHeight);
        if (mCurLineType == LINE_TYPE_K)
        {
            mCurShowKLine.clear();
            // Every index from begin to end gets one unit, including bars that getMarkAndDot
            // skipped, so list positions line up with slots.
            for (int i = begin; i <= end; i++)
            {
                int openY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].openPrice) / valueY);
                int highY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].highPrice) / valueY);
                int lowY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].lowPrice) / valueY);
                int closeY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].closePrice) / valueY);
                CandlePaintUnit candle = new CandlePaintUnit();
                candle.rectLeft = valueX - halfWidth;
                candle.rectRight = valueX + halfWidth;
                candle.lineTop = highY;
                candle.lineBottom = lowY;
                if (mKLineData[i].openPrice == mKLineData[i].closePrice)
                {
                    candle.rectTop = openY;
                    candle.rectBottom = openY;
                    candle.color = mColor.clKLineEqual;
                }
                else
                {
                    // Higher prices have smaller y, so on a falling bar the open is the body top
                    // and the close its bottom, and on a rising bar it is the other way round.
                    if (mKLineData[i].openPrice > mKLineData[i].closePrice)
                    {
                        candle.rectTop = openY;
                        candle.rectBottom = closeY;
                        candle.color = mColor.clKLineDown;
                    }
                    else
                    {
                        candle.rectTop = closeY;
                        candle.rectBottom = openY;
                        candle.color = mColor.clKLineUp;
                    }
                }
                mCurShowKLine.add(candle);
                valueX += ratio;
            }
        }
        else if (mCurLineType == LINE_TYPE_USA)
        {
            mCurShowUSA.clear();
            for (int i = begin; i <= end; i++)
            {
                int openY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].openPrice) / valueY);
                int highY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].highPrice) / valueY);
                int lowY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].lowPrice) / valueY);
                int closeY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].closePrice) / valueY);
                USAPaintUnit USA = new USAPaintUnit();
                // 最左
                USA.startX1 = valueX - halfWidth;
                USA.endX1 = valueX;
                USA.startY1 = openY;
                USA.endY1 = openY;
                // 最右
                USA.startX2 = valueX;
                USA.endX2 = valueX + halfWidth;
                USA.startY2 = closeY;
                USA.endY2 = closeY;
                // 最高最低竖线
                USA.startX3 = valueX;
                USA.endX3 = valueX;
                USA.startY3 = highY;
                USA.endY3 = lowY;
                mCurShowUSA.add(USA);
                valueX += ratio;
            }
        }
        else if (mCurLineType == LINE_TYPE_POLY)
        {
            mCurShowPoly.clear();
            for (int i = begin; i <= end; i++)
            {
                // Only the closing price is mapped; the other prices do not affect the polyline's
                // points.
                int closeY = mRect.top + mFontHeight
                    + (int)((mPaintMaxValue - mKLineData[i].closePrice) / valueY);
                PointPaintUnit point = new PointPaintUnit();
                point.x = valueX;
                point.y = closeY;
                mCurShowPoly.add(point);
                valueX += ratio;
            }
        }
        mCurShowNews.clear();
        // The x walk restarts at the first slot center so news words line up with the bars drawn
        // above.
        valueX = mRect.left + ratio / 2;
        for (int i = begin; i <= end; i++)
        {
            DayLineNewsVO dayLineNewsVO = mNewsMap.get(String.valueOf(mKLineData[i].date));
            if (dayLineNewsVO != null)
            {
                NewsPaintUnit paintUnit = new NewsPaintUnit();
                paintUnit.word = dayLineNewsVO.word;
                // Words sit on the chart's bottom edge, shifted left by half of mNewsFontWidth.
                paintUnit.x = valueX - mNewsFontWidth / 2.0f;
                paintUnit.y = mRect.bottom;
                mCurShowNews.add(paintUnit);
            }
            valueX += ratio;
        }
    }
    
    public void setCurrentLineType(int currentLineType)
    {
        // Changes both which range getMarkAndDot computes and which unit list is built, so it
        // takes effect on the next makePaintData, not on the next paint.
        this.mCurLineType = currentLineType;
    }
    
    public void setNewsMap(Map<String, DayLineNewsVO> newsMap)
    {
        // A null argument is ignored and the previous map stays; the given map is stored by
        // reference, and its entries are read on the next makePaintData.
        if (newsMap != null) this.mNewsMap = newsMap;
    }
    
}
