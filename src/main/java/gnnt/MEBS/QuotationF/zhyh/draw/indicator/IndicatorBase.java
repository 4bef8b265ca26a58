/*
 * Base for chart indicators: a subclass fills the price range, the left-hand price labels and the
 * horizontal dashed lines in getMarkAndDot, and this class draws them. makePaintData must run
 * before paint with the visible data and the drawing rect. It stores both and calls getMarkAndDot
 * with the price decimal count only when there is data, so an empty series keeps whatever labels
 * and lines were built before. paint draws the dashed lines first and then each label in its own
 * colour on top.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 指标基类：保存数据和区域，计算并绘制左侧价格标签和横向虚线
 */
public abstract class IndicatorBase
{
    /** 价格标签字号(dp) */
    private static final float LABEL_TEXT_SIZE = 10.0f;
    /** 大事件文字字号(dp)，与KLine绘制时相同 */
    private static final float NEWS_TEXT_SIZE = 12.0f;

    protected Context mContext;
    protected IndicatorParams mIndicatorParams;
    protected RHColor mColor;
    protected Paint mPaint;
    protected KLineData[] mKLineData;
    protected Rect mRect;
    protected int mFontHeight;
    protected Paint.FontMetrics mFontMetrics;
    /**
     * Width of a single "M" at the news text size, measured by setLabelTextSize.
     */
    protected float mNewsFontWidth;
    protected float mPaintMaxValue;
    protected float mPaintMinValue;
    protected int mRectLeftMarkNum;
    protected int mRectDotNum;
    /**
     * Both arrays start empty so paint draws nothing before the first getMarkAndDot; paint skips
     * null entries.
     */
    protected TextPaintUnit[] mKLRectPriceTexts = new TextPaintUnit[0];
    protected BeeLinePaintUnit[] mKLRectDotLines = new BeeLinePaintUnit[0];
    private int mMultiple;

    /**
     * @param multiple 价格的小数位数
     */
    public IndicatorBase(Context context, IndicatorParams indicatorParams, int multiple, RHColor color)
    {
        mContext = context;
        mIndicatorParams = indicatorParams;
        mMultiple = multiple;
        mColor = color;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new Rect();
        setLabelTextSize();
    }

    /**
     * 绘制价格标签和虚线
     */
    public void paint(Canvas canvas)
    {
        // Resets the shared paint to the label size, because a subclass may have left it at
        // another size since the last call.
        setLabelTextSize();
        mPaint.setStyle(Paint.Style.STROKE);
        // Width 0 draws a one-pixel hairline whatever the canvas scale.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mColor.clDivider_list);
        // Dashes 4 px long with 4 px gaps, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        for (BeeLinePaintUnit line : mKLRectDotLines)
        {
            if (line != null)
            {
                canvas.drawLine(line.startX, line.startY, line.endX, line.endY, mPaint);
            }
        }
        // Clears the dash effect so it does not carry over to the labels or to later drawing that
        // reuses mPaint.
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        for (TextPaintUnit text : mKLRectPriceTexts)
        {
            if (text != null)
            {
                mPaint.setColor(text.color);
                canvas.drawText(text.text, text.x, text.y, mPaint);
            }
        }
    }

    /**
     * 保存数据和区域；有数据时计算价格范围、标签和虚线
     */
    public void makePaintData(KLineData[] data, Rect rect)
    {
        mKLineData = data;
        mRect = rect;
        setLabelTextSize();
        if (data != null && data.length > 0)
        {
            getMarkAndDot(mMultiple);
        }
    }

    /**
     * 计算价格范围、标签和虚线
     */
    protected abstract void getMarkAndDot(int multiple);

    /**
     * 标签字号及其字高；大事件文字宽度
     */
    private void setLabelTextSize()
    {
        // Measures at the news size first and then leaves the paint at the label size, which is
        // the size paint and subclasses draw with.
        mPaint.setTextSize(DisplayUtil.dip2px(mContext, NEWS_TEXT_SIZE));
        mNewsFontWidth = mPaint.measureText("M");
        mPaint.setTextSize(DisplayUtil.dip2px(mContext, LABEL_TEXT_SIZE));
        mFontMetrics = mPaint.getFontMetrics();
        // The font height is descent minus the negative ascent, rounded up; for example an ascent
        // of -11.1 and a descent of 2.9 give 14.
        mFontHeight = (int) Math.ceil(mFontMetrics.descent - mFontMetrics.ascent);
    }
}
