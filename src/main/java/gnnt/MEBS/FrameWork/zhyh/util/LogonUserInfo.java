/*
 * Holds the logged-in user's ID, name, pins code and session ID behind getters; before login the
 * strings are null and the session ID is 0.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 登录用户信息；启动时为空（未登录）
 */
public class LogonUserInfo {
    private String userID;
    private String name;
    /** 户号 */
    private String pinsCode;
    private long sessionID;

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getPinsCode() {
        return pinsCode;
    }

    public long getSessionID() {
        return sessionID;
    }
}
