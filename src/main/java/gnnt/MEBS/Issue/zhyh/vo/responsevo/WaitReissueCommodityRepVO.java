package gnnt.MEBS.Issue.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * WaitReissueCommodityReqVO 的应答VO；其字段随使用它的页面补上
 */
public class WaitReissueCommodityRepVO extends RepVO {
}
