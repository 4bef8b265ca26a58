/*
 * Serializes a bar-data query as protocol 5, the same number that KLineResponseVO reports. It
 * writes two UTF strings, with null sent as empty, then lineType as an int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 描述：K线数据
 */
public class KLineRequestVO extends RequestVO {
    /** 当日分钟线 */
    public static final int LINE_TYPE_MIN = 1;
    /** 日线 */
    public static final int LINE_TYPE_DAY = 2;

    public String marketID;
    public String commodityID;
    public int lineType;

    @Override
    public byte getProtocolName() {
        return 5;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
        dos.writeUTF(marketID == null ? "" : marketID);
        dos.writeUTF(commodityID == null ? "" : commodityID);
        // Not checked against LINE_TYPE_MIN or LINE_TYPE_DAY; any int is sent as it is.
        dos.writeInt(lineType);
    }
}
