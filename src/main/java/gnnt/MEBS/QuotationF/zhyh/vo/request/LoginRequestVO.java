/*
 * Serializes the login as protocol 1, the number LoginResponseVO reports. userID goes out as a UTF
 * string, with null sent as empty, then sessionID as an 8-byte long.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 描述：行情登录
 */
public class LoginRequestVO extends RequestVO {
    public String userID;
    public long sessionID;

    @Override
    public byte getProtocolName() {
        return 1;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
        dos.writeUTF(userID == null ? "" : userID);
        dos.writeLong(sessionID);
    }
}
