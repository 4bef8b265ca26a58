/*
 * Implements the interface that other modules use to reach the framework. Most getters just pass
 * values through from the MemoryData singleton, so they return null until those setters have run.
 * The quotation interface is the QuotationManager singleton. The market name is looked up in the
 * market list saved on the device.
 */
package gnnt.MEBS.FrameWork.zhyh.dao;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.constants.Constants;

import java.util.ArrayList;

/**
 * 框架提供给各模块的接口：网址取自 MemoryData（基本信息应答），行情接口是 QuotationManager
 */
public class I_FrameworkInterfaceDao implements I_FrameworkInterface {
    private static I_FrameworkInterfaceDao instance;

    /**
     * Synchronized lazy creation; one instance per process.
     */
    public static synchronized I_FrameworkInterfaceDao getInstance() {
        if (instance == null) {
            instance = new I_FrameworkInterfaceDao();
        }
        return instance;
    }

    @Override
    public I_QuotationInterface getQuotationInterfaceDao() {
        return QuotationManager.getInstance();
    }

    @Override
    public String getG_U_URL() {
        // Each address getter returns null until MemoryData's matching setter has been called.
        return MemoryData.getInstance().getG_U_URL();
    }

    @Override
    public String getG_A_URL() {
        return MemoryData.getInstance().getG_A_URL();
    }

    @Override
    public String getG_P_URL() {
        return MemoryData.getInstance().getG_P_URL();
    }

    @Override
    public String getY_U_URL() {
        return MemoryData.getInstance().getY_U_URL();
    }

    @Override
    public String getY_P_URL() {
        return MemoryData.getInstance().getY_P_URL();
    }

    @Override
    public String getY_W_URL() {
        return MemoryData.getInstance().getY_W_URL();
    }

    @Override
    public String getY_M_URL() {
        return MemoryData.getInstance().getY_M_URL();
    }

    @Override
    public String getY_R_URL() {
        return MemoryData.getInstance().getY_R_URL();
    }

    @Override
    public String getY_H_URL() {
        return MemoryData.getInstance().getY_H_URL();
    }

    /**
     * 网页服务器（基本信息的 DS）
     */
    @Override
    public String getWebHost() {
        return MemoryData.getInstance().getNPInformationURL();
    }

    /**
     * 本市场的名称（基本信息应答的 NAME，保存在市场列表里）
     */
    @Override
    public String getMarketName() {
        // Loads and parses the saved JSON on every call.
        ArrayList<MarketResponseVO.MarketInfo> markets = MemoryData.getInstance().getAllMarketInfo(Constants.context);
        if (markets != null) {
            for (MarketResponseVO.MarketInfo market : markets) {
                // Compares against the market_id resource; the first matching entry wins.
                if (market.getMarketID() == MemoryData.getInstance().getMarketID()) {
                    return market.getName();
                }
            }
        }
        // Empty when no list has been saved or no entry matches this market.
        return "";
    }
}
