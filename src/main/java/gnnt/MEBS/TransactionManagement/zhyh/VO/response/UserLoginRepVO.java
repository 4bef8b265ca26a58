/*
 * Wraps a login reply whose RESULT holds the return code, message, session number and member ID,
 * all as strings. The getters turn the code and the session into longs through
 * StrConvertTool.strToLong.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 用户登录应答VO
 */
public class UserLoginRepVO extends RepVO {

    private UserLoginResult RESULT;

    /**
     * Null until RESULT is filled; TradeManagementInterface.login checks for null before reading
     * it.
     */
    public UserLoginResult getResult() {
        return RESULT;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing UserLoginRepVO.
     */
    public class UserLoginResult {
        /** 返回码 */
        private String RETCODE;
        /** 错误信息 */
        private String MESSAGE;
        /** 会话号 */
        private String SESSIONID;
        /** 会员号 */
        private String MEMBERID;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public long getSessionID() {
            return StrConvertTool.strToLong(SESSIONID);
        }

        public String getMemberID() {
            return MEMBERID;
        }
    }
}
