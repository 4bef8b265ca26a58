/*
 * Holds a market configuration response: one result block of market settings plus four lists,
 * covering modules, top-image goods and quote gateway entries in both the older and M6 forms. The
 * outer object only exposes its five fields through getters, and nothing in this code assigns
 * them. Each list wrapper keeps its rows in a public REC list. The row types turn numeric strings
 * into numbers and Y/N flags into booleans on every getter call, re-reading the raw text each
 * time. All nested classes are inner (non-static), so each instance needs an enclosing
 * CustomMarketResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CustomMarketResponseVO extends RepVO {
    /**
     * Read through getResult(). The field and getter names differ, so searches by name will not
     * pair them.
     */
    private CustomMarketInfoResult RESULT;
    private MResultList            MRESULTLIST;//模块列表
    private SResultList            SRESULTLIST;//微信端：顶部图片商品列表
    private QResultList            QRESULTLIST;//老版本梯度连接
    //以下为M6才有
    private QResultList_M6         QRESULTLIST_M6;//M6 支持的梯度数量、顺序

    public QResultList_M6 getQRESULTLIST_M6() {
        return QRESULTLIST_M6;
    }

    public CustomMarketInfoResult getResult() {
        return RESULT;
    }

    public MResultList getMRESULTLIST() {
        return MRESULTLIST;
    }

    public SResultList getSRESULTLIST() {
        return SRESULTLIST;
    }

    public QResultList getQRESULTLIST() {
        return QRESULTLIST;
    }

    /**
     * getInfoList hands back the very list held in REC. Since REC is public, changes made by a
     * caller also change this response.
     */
    public class MResultList{
        public ArrayList<MResultInfo> REC;
        public ArrayList<MResultInfo> getInfoList(){
            return REC;
        }
    }

    public class SResultList{
        public ArrayList<SResultInfo> REC;
        public ArrayList<SResultInfo> getInfoList(){
            return REC;
        }
    }

    public class QResultList{
        public ArrayList<QResultInfo> REC;
        public ArrayList<QResultInfo> getInfoList(){
            return REC;
        }
    }
    //M6梯度行情
    public class QResultList_M6{
        /**
         * REC may be null if never filled, and getInfoList passes that null straight through to
         * the caller.
         */
        public ArrayList<QResultInfo> REC;
        public ArrayList<QResultInfo> getInfoList(){
            return REC;
        }
    }



    /**
     * One module row. All four values are kept as raw strings with no conversion.
     */
    public class MResultInfo {
        private String MODULEID;
        private String NAME;
        private String ICOURL;
        private String TRADEMODELID;

        public String getTradeModelID(){
            return TRADEMODELID;
        }

        public String getName() {
            return NAME;
        }

        public String getIcoURL() {
            return ICOURL;
        }

        public String getModulID() {
            return MODULEID;
        }


    }

    /**
     * One row of the top-image goods list. TRADETYPE is returned as the raw string, with no
     * mapping to a type.
     */
    public class SResultInfo {
        private String TRADENAME;
        private String TRADEURL;
        private String TRADEMODELID;
        private String TRADETYPE;

        public String getTradeModelID(){
            return TRADEMODELID;
        }

        public String getTradeName() {
            return TRADENAME;
        }

        public String getTradeURL() {
            return TRADEURL;
        }

        public String getTRADETYPE() {
            return TRADETYPE;
        }
    }

    /**
     * One gateway endpoint. IP, NAME and SCHEME stay strings, while the two ports are converted
     * when read.
     */
    public class QResultInfo {
        private String NAME;
        private String HTTPPORT;
        private String SOCKETPORT;
        private String SCHEME;
        private String IP;

        public String getIP() {
            return IP;
        }

        public String getName() {
            return NAME;
        }

        /**
         * Parsed by StrConvertTool.strToInt on every call rather than once, so "8080" yields 8080
         * each time SOCKETPORT is read.
         */
        public Integer getSocketPort() {
            return StrConvertTool.strToInt(SOCKETPORT);
        }

        /**
         * Same per-call conversion as getSocketPort, applied to HTTPPORT.
         */
        public Integer getHttpPort() {
            return StrConvertTool.strToInt(HTTPPORT);
        }

        public String getScheme() {
            return SCHEME;
        }
    }

    /**
     * 市场信息对象
     */
    public class CustomMarketInfoResult {
        private String RETCODE;//服务器返回状态码
        private String MESSAGE;//消息
        private String MUPTIME;//市场上次数据更新时间
        private String ID;//行情ID
        private String NAME;//行情名称
        private String ST;//行情状态
        private String SORT;//排序
        private String LOGO;//行情的logo连接
        private String ISSHOW;//Y：连接可用 N：连接不可用
        private String AURL;//备用连接地址
        private String HQI;//行情IP
        private String HQI_M6;//M6新地址
        private String FILESERVER;//行情图表接口地址
        private String DS;
        private String IS;
        private String WEBSITE;//网址
        private String COPYRIGHT;//版权信息
        private String CUSTPHONE;//客户电话
        private String M6;       //是否M6,N为非M6
        private String MAIL;//市场邮箱
        private String PUBLISHDATE;//发布市场的日期
        private String VERSIONNAME;
        private String FRAMEVERSIONNO;
        private String FRAMEUPDATEPATH;
        private String FORCEDUPDATE;//强制更新主程序 Y：强制更新App N：不需要强制更新App

        //以下为微信的接口
        private String SHOW;//AD状态
        private String IMGURL;
        private String IMGFUNCTION;
        private String Y_P_URL;
        private String Y_M_URL;
        private String Y_W_URL;
        private String Y_R_URL;
        private String Y_H_URL;
        private String Y_U_URL;
        private String G_U_URL;
        private String G_A_URL;
        private String G_P_URL;
        //忘记密码页面
        private String FIND_PWD;
        //分享信息
        private String APP_SHARE;
        private String APP_SHARE_IMG;


        /**
         * RETCODE is stored as text and parsed to a long on each call, so callers compare numeric
         * codes rather than strings.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The update time is held as text and parsed to a long here. Its unit is whatever the raw
         * string encodes.
         */
        public long getUpTime() {
            return StrConvertTool.strToLong(MUPTIME);
        }

        /**
         * Parsed to int, so "12" becomes 12. The raw ID string is not otherwise exposed.
         */
        public int getMarketID() {
            return StrConvertTool.strToInt(ID);
        }

        public String getName() {
            return NAME;
        }

        public String getState() {
            return ST;
        }

        public String getSort() {
            return SORT;
        }

        public String getLogo() {
            return LOGO;
        }

        public String getIsShow() {
            return ISSHOW;
        }

        public String getAddURL() {
            return AURL;
        }

        public String getHQI() {
            return HQI;
        }

        public String getHQIM6() {
            return HQI_M6;
        }

        public String getFileServer() {
            return FILESERVER;
        }

        public String getDetailServer() {
            return DS;
        }

        public String getIServer() {
            return IS;
        }

        /**
         * True unless M6 is exactly "N". So "N" gives false, while "Y", "n", an empty string or
         * null all give true. An absent flag therefore counts as M6.
         */
        public boolean getIsM6() {
            return !"N".equals(M6);
        }

        /**
         * Converted to int on each call, so callers can compare version numbers.
         */
        public int getFrameVersionNO(){
            return StrConvertTool.strToInt(FRAMEVERSIONNO);
        }

        //更新包路径改为带 -new 后缀的 apk
        public String getFrameUpdatePath(){
            // String.replace swaps every ".apk" occurrence, case-sensitively. For example,
            // "pkg/app.apk" becomes "pkg/app-new.apk". A path without ".apk" is returned
            // unchanged.
            if (FRAMEUPDATEPATH != null) {
                return FRAMEUPDATEPATH.replace(".apk", "-new.apk");
            } else {
                // A missing path yields an empty string rather than null, so callers can test for
                // emptiness without a null check.
                return "";
            }
        }

        /**
         * Only an exact "Y" forces the update. "y", "N" and null all give false.
         */
        public boolean getForcedUpdate(){
            return "Y".equals(FORCEDUPDATE);
        }

        public String getVersionName(){
            return VERSIONNAME;
        }
        public String getMail() {
            return MAIL;
        }

        public String getWebsite() {
            return WEBSITE;
        }

        public String getCopyright() {
            return COPYRIGHT;
        }
        public String getCustPhone() {
            return CUSTPHONE;
        }

        public String getPublishDate() {
            return PUBLISHDATE;
        }

        //-------------以下为微信的访问接口---------------
        //广告的开关状态
        public String getShowAD() {
            // Returned as the raw flag string, not converted to a boolean as getForcedUpdate does.
            return SHOW;
        }

        //跳转地址
        public String getADUrl() {
            return IMGURL;
        }

        //广告图
        public String getADImageUrl() {
            return IMGFUNCTION;
        }

        //微信_交易网址
        public String getY_P_URL() {
            return Y_P_URL;
        }

        //微信_委托明细
        public String getY_M_URL() {
            return Y_M_URL;
        }

        //微信_持仓明细
        public String getY_W_URL() {
            return Y_W_URL;
        }

        //微信_成交查询
        public String getY_R_URL() {
            return Y_R_URL;
        }

        //微信_合同
        public String getY_H_URL() {
            return Y_H_URL;
        }

        //微信_罚金
        public String getY_U_URL() {
            return Y_U_URL;
        }
        //-------------以上为微信的访问接口---------------

        //行情_升贴水
        public String getG_U_URL() {
            return G_U_URL;
        }

        //行情_借订货
        public String getG_A_URL() {
            return G_A_URL;
        }

        //行情_名贵资源
        public String getG_P_URL() {
            return G_P_URL;
        }

        /**
         * 忘记密码页面
         */
        public String getFindPasswordUrl(){
            // Returned as stored, and null if the response carried no FIND_PWD value.
            return FIND_PWD;
        }
        /**
         * 分享
         */
        public String getAppShareUrl() { return APP_SHARE; }
        /**
         * Pairs with getAppShareUrl. Both values are returned exactly as stored.
         */
        public String getAppShareImageUrl() { return APP_SHARE_IMG; }
    }
}
