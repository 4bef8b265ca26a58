/*
 * Reply shape for ad_stat. Gson fills RESULT with the return code and message from the JSON object
 * of the same name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 广告点击统计应答VO（应答不读）
 */
public class ADStatResponseVO extends RepVO {
    private ADStatResult RESULT;

    public class ADStatResult {
        private String RETCODE;
        private String MESSAGE;
    }
}
