/*
 * Singleton entry point of the quotation module. init stores the framework interface and the start
 * info, and opens the socket connection when an IP and a port are present. The other screens then
 * read the start info through getQuotationStartInfo and getMarketInfoById. The jump fields hold a
 * pending target for the detail screen, and CommodityDetailActivity clears them when it is
 * destroyed. Settings pass between QuotationSettingVO and SharedPreferenceUtils.
 * gotoCommodityQuote maps a trading-side market ID and trade mode to a quotation market ID before
 * it opens the detail screen.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * 行情模块入口：保存框架传入的启动信息并连接行情服务器
 */
public class QuotationManager implements I_QuotationInterface {
    /**
     * Created lazily in getInstance; the synchronized method keeps two threads from each creating
     * an instance.
     */
    private static QuotationManager instance;

    private I_FrameworkInterface mFrameworkInterface;
    /**
     * Stays null until init runs, and getMarketInfoById and gotoCommodityQuote check for that
     * before they read it.
     */
    private QuotationStartInfoVO mQuotationStartInfo;
    // 跳转到详情界面的来源页面、市场ID、商品ID
    private int mJumpToDetailPage;
    private String mJumpMarketId;
    private String mJumpCommodityId;

    public static synchronized QuotationManager getInstance() {
        if (instance == null) {
            instance = new QuotationManager();
        }
        return instance;
    }

    /**
     * 初始化行情：保存启动信息，连接启动信息中的行情服务器（没有服务器地址时不连接）
     */
    public void init(I_FrameworkInterface frameworkInterface, QuotationStartInfoVO quotationStartInfo) {
        mFrameworkInterface = frameworkInterface;
        mQuotationStartInfo = quotationStartInfo;
        // Both checks must pass: a non-empty IP and a non-null port. Otherwise the info is only
        // stored and no connection is made. quotationStartInfo itself is dereferenced, so it must
        // not be null.
        if (!TextUtils.isEmpty(quotationStartInfo.getIp()) && quotationStartInfo.getSocketPort() != null) {
            QuotationConnectionService.getInstance().connect(quotationStartInfo.getIp(),
                    quotationStartInfo.getSocketPort(), quotationStartInfo.getUserID(), quotationStartInfo.getSessionID());
        }
    }

    public QuotationStartInfoVO getQuotationStartInfo() {
        return mQuotationStartInfo;
    }

    /**
     * 启动信息中的行情市场，没有时返回null
     */
    public QuotationStartInfoVO.FrameMarketInfo getMarketInfoById(String marketId) {
        if (mQuotationStartInfo != null) {
            List<QuotationStartInfoVO.FrameMarketInfo> marketList = mQuotationStartInfo.getMarketList();
            if (marketList != null) {
                for (QuotationStartInfoVO.FrameMarketInfo marketInfo : marketList) {
                    // The first market whose hqMarketID matches wins. TextUtils.equals counts two
                    // nulls as equal, so a null marketId matches a market whose hqMarketID is also
                    // null.
                    if (TextUtils.equals(marketInfo.hqMarketID, marketId)) {
                        return marketInfo;
                    }
                }
            }
        }
        return null;
    }

    public int getJumpToDetailPage() {
        return mJumpToDetailPage;
    }

    public void setJumpToDetailPage(int jumpToDetailPage) {
        mJumpToDetailPage = jumpToDetailPage;
    }

    public String getJumpMarketId() {
        return mJumpMarketId;
    }

    public void setJumpMarketId(String jumpMarketId) {
        mJumpMarketId = jumpMarketId;
    }

    public String getJumpCommodityId() {
        return mJumpCommodityId;
    }

    public void setJumpCommodityId(String jumpCommodityId) {
        mJumpCommodityId = jumpCommodityId;
    }

    @Override
    public QuotationSettingVO getQuotationSettings(Context context) {
        // A new helper is built on each call, so the values come from the preferences as they
        // stand now.
        SharedPreferenceUtils shareUtil = new SharedPreferenceUtils(context);
        QuotationSettingVO quotationSettingVO = new QuotationSettingVO();
        quotationSettingVO.setAskDataForTimeSpace(shareUtil.getAskDataForTimeSpace());
        quotationSettingVO.setMyCommodity(shareUtil.getMyCommodityString());
        quotationSettingVO.setStyle(shareUtil.getColorStyle());
        quotationSettingVO.setMarketSort(shareUtil.getMarketSortString());
        return quotationSettingVO;
    }

    @Override
    public void setQuotationSettingVO(Context context, QuotationSettingVO quotationSettingVO) {
        SharedPreferenceUtils shareUtil = new SharedPreferenceUtils(context);
        // Writes the same four values that getQuotationSettings reads, so the two methods
        // round-trip one settings object.
        shareUtil.setAskDataForTimeSpace(quotationSettingVO.getAskDataForTimeSpace());
        shareUtil.setMyCommodityString(quotationSettingVO.getMyCommodity());
        shareUtil.setColorStyle(quotationSettingVO.getStyle());
        shareUtil.setMarketSortString(quotationSettingVO.getMarketSort());
    }

    /**
     * 打开商品的行情详情界面；交易模块传入框架市场ID和业务类型，换成对应的行情市场ID（没有对应时用原ID）
     */
    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO) {
        String marketId = commodityVO.getMarketId();
        if (mQuotationStartInfo != null && mQuotationStartInfo.getMarketList() != null) {
            for (QuotationStartInfoVO.FrameMarketInfo marketInfo : mQuotationStartInfo.getMarketList()) {
                // The market ID and the trade type must both match. For example, marketID 2 with a
                // matching tradeType turns "2" into that market's hqMarketID. When nothing
                // matches, the original ID is used unchanged.
                if (String.valueOf(marketInfo.marketID).equals(commodityVO.getMarketId())
                        && marketInfo.tradeType == commodityVO.getTradeMode()) {
                    marketId = marketInfo.hqMarketID;
                    break;
                }
            }
        }
        // Opens from page 0 on the minute line, with no known name and the add button shown.
        context.startActivity(new Intent(context, CommodityDetailActivity.class).putExtras(CommodityDetailActivity.getIntentBundle(0,
                marketId, commodityVO.getCommodityId(), E_KLineOrMin.MINLINE, null, true)));
    }
}
