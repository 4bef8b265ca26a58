/*
 * Request for the ad_stat protocol that carries the pins code, session ID and ad ID; its reply is
 * parsed as ADStatResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADStatResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 广告点击统计请求VO
 */
public class ADStatRequestVO extends ReqVO {
    /**
     * The field names are the JSON keys Gson writes, so renaming a field changes what the server
     * receives.
     */
    private String PC;          //户号
    private String S_I;         //sessionID
    private String ADID;        //广告ID

    @Override
    protected void setProtocolName() {
        protocolName = "ad_stat";
    }

    @Override
    public RepVO getRepVO() {
        return new ADStatResponseVO();
    }

    public void setPinsCode(String pinsCode) {
        PC = pinsCode;
    }

    public void setSessionID(long sessionID) {
        // Sent as decimal text, e.g. 123456 becomes "123456".
        S_I = String.valueOf(sessionID);
    }

    public void setAdID(String adID) {
        ADID = adID;
    }
}
