/*
 * Visible range and per-item width that a chart view fills and that indicators read when they
 * build their paint data.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

/**
 * 指标的显示范围：第一根和最后一根可见K线的下标(都包含)，每根K线所占宽度
 */
public class IndicatorParams
{
    public int begin;
    public int end;
    private float ratio;

    /**
     * 每条数据所占宽度(像素)
     */
    public float getRatio()
    {
        return ratio;
    }

    public void setRatio(float ratio)
    {
        this.ratio = ratio;
    }
}
