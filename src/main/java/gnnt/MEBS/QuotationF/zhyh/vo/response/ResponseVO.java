/*
 * Each subclass's setValue has to read exactly the fields its protocol sends, in order, or the
 * values it fills come out misaligned.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 行情回应协议的基类：按发送顺序读取回应内容
 */
public abstract class ResponseVO {

    public abstract byte getProtocolName();

    public abstract void setValue(DataInputStream dis) throws IOException;
}
