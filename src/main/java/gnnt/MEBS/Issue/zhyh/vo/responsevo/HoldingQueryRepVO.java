package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * HoldingQueryReqVO 的应答VO；其字段随使用它的页面补上
 */
public class HoldingQueryRepVO extends RepVO {
}
