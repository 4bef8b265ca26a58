/*
 * Callback that receives a reply VO; MemoryData's startup query can pass null here when it fails.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 在界面线程接收通讯应答
 */
public interface OnReceiveRepVOListener {
    void onReceiveRepVO(RepVO repVO);
}
