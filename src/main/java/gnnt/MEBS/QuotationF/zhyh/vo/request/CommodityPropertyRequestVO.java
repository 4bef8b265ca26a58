/*
 * Serializes a commodity property query as protocol 3. Market ID and commodity ID go out as
 * length-prefixed UTF strings, with null sent as empty. Date and time follow as 4-byte big-endian
 * ints.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 描述：商品属性（商品ID为空时为整个市场的商品）
 */
public class CommodityPropertyRequestVO extends RequestVO {
    public String marketID;
    public String commodityID;
    public int date;
    public int time;

    @Override
    public byte getProtocolName() {
        return 3;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
        dos.writeUTF(marketID == null ? "" : marketID);
        dos.writeUTF(commodityID == null ? "" : commodityID);
        dos.writeInt(date);
        dos.writeInt(time);
    }
}
