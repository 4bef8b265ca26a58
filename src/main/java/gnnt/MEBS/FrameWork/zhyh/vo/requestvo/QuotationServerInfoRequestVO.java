/*
 * Request for the quotation_server_info protocol that carries the pins code and session ID; its
 * reply type is QuotationServerInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情服务器地址请求VO
 */
public class QuotationServerInfoRequestVO extends ReqVO {
    private String PC;          //户号
    private String S_I;         //sessionID

    @Override
    protected void setProtocolName() {
        protocolName = "quotation_server_info";
    }

    @Override
    public RepVO getRepVO() {
        return new QuotationServerInfoResponseVO();
    }

    public void setPinsCode(String pinsCode) {
        PC = pinsCode;
    }

    public void setSessionID(long sessionID) {
        // The long is sent as decimal text. If it is never set the field stays null, and Gson
        // leaves null fields out by default.
        S_I = String.valueOf(sessionID);
    }
}
