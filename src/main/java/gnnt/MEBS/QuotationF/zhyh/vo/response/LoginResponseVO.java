/*
 * Reads the protocol 1 login reply as three 4-byte ints: result, then date, then time. toString
 * prints the class name and the three values, one per line.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 描述：行情登录回应
 */
public class LoginResponseVO extends ResponseVO {
    // 0成功
    public int result;
    // 服务器当前日期、时间
    public int date;
    public int time;

    @Override
    public byte getProtocolName() {
        return 1;
    }

    @Override
    public void setValue(DataInputStream dis) throws IOException {
        result = dis.readInt();
        date = dis.readInt();
        time = dis.readInt();
    }

    @Override
    public String toString() {
        return "**" + getClass().getName() + "**\nresult:" + result + "\ndate:" + date + "\ntime:" + time + "\n";
    }
}
