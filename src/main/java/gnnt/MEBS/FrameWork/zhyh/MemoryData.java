/*
 * Holds the framework's shared runtime data in one lazily created instance. Server addresses and
 * result lists are kept in plain fields that stay null until their setters run. The market list is
 * instead saved as JSON in SharedPreferences, so it survives a restart. Market and member IDs, and
 * the fallback server address used by init, come from app resources through the application
 * Context stored in gnntUtil Constants.context. That Context must be set before init or any ID
 * getter is called.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;

import java.util.ArrayList;

/**
 * 框架内存数据。市场ID、会员ID是设置（res/values/settings_framework.xml），经 WelcomeActivity 存入
 * gnntUtil Constants.context 的应用 Context 读取。
 */
public class MemoryData {
    /**
     * The preferences file name and key where the market list is saved; if either changes, a list
     * saved under the old name is no longer found.
     */
    private static final String MARKET_PREFERENCES = "FrameWorkMarketInfo";
    private static final String KEY_ALL_MARKET = "allMarketInfo";
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static MemoryData instance;

    private LogonUserInfo logonUserInfo;
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos;
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6;
    private ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos;
    private ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos;
    private String zyhFileServiceURL;
    private String npInformationURL;
    private String npFrontMachineURL;
    /**
     * Addresses filled in by their setters; each stays null until then.
     */
    private String Y_P_URL, Y_M_URL, Y_W_URL, Y_R_URL, Y_H_URL, Y_U_URL;
    private String G_U_URL, G_A_URL, G_P_URL;
    private String findPasswordUrl;
    private String appShareUrl;
    private String appShareImageUrl;
    private AboutInfo aboutInfo;

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized MemoryData getInstance() {
        if (instance == null) {
            instance = new MemoryData();
        }
        return instance;
    }

    /**
     * 启动地址查询结束后调用：没有查到地址时取设置的框架服务器地址
     */
    public void init() {
        // TextUtils.isEmpty treats null and "" the same, so a non-empty address set earlier is
        // kept and only a missing one is replaced by the resource value.
        if (TextUtils.isEmpty(Constants.ZYHCOMMUNICATE_URL)) {
            Constants.ZYHCOMMUNICATE_URL = settings().getString(R.string.zyh_communicate_url);
        }
    }

    /**
     * Returns the Context stored in gnntUtil Constants.context; while that is still null, every
     * caller below fails with a NullPointerException.
     */
    private Context settings() {
        return gnnt.MEBS.gnntUtil.constants.Constants.context;
    }

    public int getMarketID() {
        // Read from the integer resource on every call rather than cached.
        return settings().getResources().getInteger(R.integer.market_id);
    }

    public int getMemberID() {
        return settings().getResources().getInteger(R.integer.member_id);
    }

    public LogonUserInfo getLogonUserInfo() {
        return logonUserInfo;
    }

    public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
        this.logonUserInfo = logonUserInfo;
    }

    /**
     * 市场列表保存在本地，重启后仍在（市场更新时间未变时服务器不重发）
     */
    public ArrayList<MarketResponseVO.MarketInfo> getAllMarketInfo(Context context) {
        String json = context.getSharedPreferences(MARKET_PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_ALL_MARKET, null);
        // Nothing has been saved yet; callers get null, not an empty list.
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds MarketInfo objects rather than
        // generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<MarketResponseVO.MarketInfo>>() {
        }.getType());
    }

    public void setAllMarketInfo(Context context, ArrayList<MarketResponseVO.MarketInfo> allMarketInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MARKET_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ALL_MARKET, new Gson().toJson(allMarketInfo));
        // commit writes synchronously, so the list is stored by the time this returns.
        editor.commit();
    }

    public ArrayList<CustomMarketResponseVO.QResultInfo> getQuotationServerInfos() {
        return quotationServerInfos;
    }

    public void setQuotationServerInfos(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos) {
        this.quotationServerInfos = quotationServerInfos;
    }

    public void setQuotationServerInfosM6(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6) {
        this.quotationServerInfosM6 = quotationServerInfosM6;
    }

    public void setMResultInfos(ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos) {
        this.mResultInfos = mResultInfos;
    }

    public void setSResultInfos(ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos) {
        this.sResultInfos = sResultInfos;
    }

    public String getZyhFileServiceURL() {
        return zyhFileServiceURL;
    }

    public void setZyhFileServiceURL(String zyhFileServiceURL) {
        this.zyhFileServiceURL = zyhFileServiceURL;
    }

    public String getNPInformationURL() {
        return npInformationURL;
    }

    public void setNPInformationURL(String npInformationURL) {
        this.npInformationURL = npInformationURL;
    }

    /**
     * 前置机地址（基本信息的 IS），两个取值方法都返回它
     */
    public void setNPFrontMachineURL(String npFrontMachineURL) {
        this.npFrontMachineURL = npFrontMachineURL;
    }

    /**
     * Both front-machine getters return the same field.
     */
    public String getZYHNPFrontMachineURL() {
        return npFrontMachineURL;
    }

    public String getZHYHNPFrontMachineURL() {
        return npFrontMachineURL;
    }

    public String getY_P_URL() {
        return Y_P_URL;
    }

    public void setY_P_URL(String y_P_URL) {
        Y_P_URL = y_P_URL;
    }

    public String getY_M_URL() {
        return Y_M_URL;
    }

    public void setY_M_URL(String y_M_URL) {
        Y_M_URL = y_M_URL;
    }

    public String getY_W_URL() {
        return Y_W_URL;
    }

    public void setY_W_URL(String y_W_URL) {
        Y_W_URL = y_W_URL;
    }

    public String getY_R_URL() {
        return Y_R_URL;
    }

    public void setY_R_URL(String y_R_URL) {
        Y_R_URL = y_R_URL;
    }

    public String getY_H_URL() {
        return Y_H_URL;
    }

    public void setY_H_URL(String y_H_URL) {
        Y_H_URL = y_H_URL;
    }

    public String getY_U_URL() {
        return Y_U_URL;
    }

    public void setY_U_URL(String y_U_URL) {
        Y_U_URL = y_U_URL;
    }

    public String getG_U_URL() {
        return G_U_URL;
    }

    public void setG_U_URL(String g_U_URL) {
        G_U_URL = g_U_URL;
    }

    public String getG_A_URL() {
        return G_A_URL;
    }

    public void setG_A_URL(String g_A_URL) {
        G_A_URL = g_A_URL;
    }

    public String getG_P_URL() {
        return G_P_URL;
    }

    public void setG_P_URL(String g_P_URL) {
        G_P_URL = g_P_URL;
    }

    public void setFindPasswordUrl(String findPasswordUrl) {
        this.findPasswordUrl = findPasswordUrl;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public void setAppShareUrl(String appShareUrl) {
        this.appShareUrl = appShareUrl;
    }

    public String getAppShareImageUrl() {
        return appShareImageUrl;
    }

    public void setAppShareImageUrl(String appShareImageUrl) {
        this.appShareImageUrl = appShareImageUrl;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }
}
