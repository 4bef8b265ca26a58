/*
 * Holds one process-wide login state behind a lazily created singleton. login sends the request
 * over HTTP. Only when the reply's return code is at least 0 does it store the user ID, member ID
 * and session number that the getters return. A failed or unanswered login leaves any earlier
 * values in place.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

/**
 * 交易登录：登录交易服务器（前置机）并记下登录用户、会员号和会话号
 */
public class TradeManagementInterface {
    private static TradeManagementInterface instance;
    private String loginUserId;
    private String loginUserMemberId;
    private long loginSessionID;

    public static synchronized TradeManagementInterface getInstance() {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (instance == null) {
            instance = new TradeManagementInterface();
        }
        return instance;
    }

    /**
     * 登录（网络请求，不能在界面线程调用）；成功（返回码 >= 0）时记下登录信息
     *
     * @return 服务器应答，连不上服务器时为 null
     */
    public UserLoginRepVO login(String tradeUrl, String userId, String password) {
        UserLoginReqVO reqVO = new UserLoginReqVO();
        reqVO.setUserID(userId);
        reqVO.setPassword(password);
        // The cast expects a UserLoginRepVO; any other non-null reply type throws
        // ClassCastException.
        UserLoginRepVO repVO = (UserLoginRepVO) new HTTPCommunicate(tradeUrl).getResponseVO(reqVO);
        // Each check guards the next dereference. A missing result or a negative return code skips
        // saving, so the getters keep their previous values, which are null and 0 before the first
        // success.
        if (repVO != null && repVO.getResult() != null && repVO.getResult().getRetcode() >= 0) {
            loginUserId = userId;
            loginUserMemberId = repVO.getResult().getMemberID();
            loginSessionID = repVO.getResult().getSessionID();
        }
        return repVO;
    }

    /**
     * @return 登录用户ID，未登录时为 null
     */
    public String getLoginUserId() {
        return loginUserId;
    }

    public String getLoginUserMemberId() {
        return loginUserMemberId;
    }

    public long getLoginSessionID() {
        return loginSessionID;
    }
}
