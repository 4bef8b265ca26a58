/*
 * Reply for quotation_server_info: a RESULT object with a return code and message, and a
 * QRESULTLIST that reuses the server list type nested in CustomMarketResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 行情服务器地址应答VO（与基本信息应答的行情服务器列表同形）
 */
public class QuotationServerInfoResponseVO extends RepVO {
    private QuotationServerInfoResult RESULT;
    private CustomMarketResponseVO.QResultList QRESULTLIST;

    public class QuotationServerInfoResult {
        private String RETCODE;
        private String MESSAGE;
    }
}
