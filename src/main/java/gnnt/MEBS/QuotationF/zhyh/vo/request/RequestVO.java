/*
 * Each subclass pairs a byte protocol number with a writeValue body. The field order inside
 * writeValue is the wire format.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 行情请求协议的基类：协议号 + 按顺序写出的请求内容
 */
public abstract class RequestVO {

    public abstract byte getProtocolName();

    public abstract void writeValue(DataOutputStream dos) throws IOException;
}
