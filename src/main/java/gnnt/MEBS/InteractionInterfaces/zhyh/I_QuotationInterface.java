package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;

/**
 * 行情模块提供给框架和交易模块的接口
 */
public interface I_QuotationInterface {
    /**
     * 取得当前的行情配置
     */
    QuotationSettingVO getQuotationSettings(Context context);

    /**
     * 保存并应用行情配置
     */
    void setQuotationSettingVO(Context context, QuotationSettingVO quotationSettingVO);

    /**
     * 打开某个商品的行情页面
     */
    void gotoCommodityQuote(Context context, CommodityVO commodityVO);
}
