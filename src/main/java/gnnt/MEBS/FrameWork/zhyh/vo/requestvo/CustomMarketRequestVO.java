/*
 * Request for the custom_market_info protocol. Each setter stores its value as a string in a field
 * named by its JSON key, and the reply is parsed as CustomMarketResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 宗易汇定制市场获取基本信息请求VO
 */
public class CustomMarketRequestVO extends ReqVO {
    private String ID;          //市场ID
    private String JYMM;        //校验码：市场ID+日期(yyyyMMdd)
    private String MUPTIME;     //本地市场信息更新时间
    private String DT;          //设备类型 2:android
    private String HT;          //1:http 2:https

    @Override
    protected void setProtocolName() {
        protocolName = "custom_market_info";
    }

    @Override
    public RepVO getRepVO() {
        return new CustomMarketResponseVO();
    }

    public void setMarketID(int marketID) {
        // Sent as text, e.g. market 12 becomes "12".
        ID = String.valueOf(marketID);
    }

    public void setJYMM(String jymm) {
        // The caller builds the check code; it is stored as given and not derived here.
        JYMM = jymm;
    }

    public void setMarketUpdateTime(long marketUpdateTime) {
        // The long is written as decimal text, so an unset local time of 0 is sent as "0".
        MUPTIME = String.valueOf(marketUpdateTime);
    }

    public void setDeviceType(String deviceType) {
        DT = deviceType;
    }

    public void setHttpType(int httpType) {
        // The int is sent as text, e.g. 2 becomes "2".
        HT = String.valueOf(httpType);
    }
}
