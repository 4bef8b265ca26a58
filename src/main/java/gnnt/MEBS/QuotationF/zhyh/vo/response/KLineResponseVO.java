/*
 * Reads a protocol 5 reply in arrival order: market ID, commodity ID, line type, then a count.
 * That many fixed-size bar records follow, each two ints, four floats and a long (4+4+16+8 = 32
 * bytes), and each becomes one KLineData.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 描述：K线数据(当日分钟线或日线)
 */
public class KLineResponseVO extends ResponseVO {
    public String marketID;
    public String commodityID;
    /**
     * 同KLineRequestVO.lineType
     */
    public int lineType;
    public KLineData[] kLineData;

    @Override
    public byte getProtocolName() {
        return 5;
    }

    @Override
    public void setValue(DataInputStream dis) throws IOException {
        marketID = dis.readUTF();
        commodityID = dis.readUTF();
        lineType = dis.readInt();
        // The count sizes the array directly, so a negative count throws
        // NegativeArraySizeException. If the stream ends early, EOFException is thrown and only
        // the leading bars are filled.
        kLineData = new KLineData[dis.readInt()];
        for (int i = 0; i < kLineData.length; i++) {
            KLineData data = new KLineData();
            data.date = dis.readInt();
            data.time = dis.readInt();
            data.openPrice = dis.readFloat();
            data.highPrice = dis.readFloat();
            data.lowPrice = dis.readFloat();
            data.closePrice = dis.readFloat();
            data.totalAmount = dis.readLong();
            kLineData[i] = data;
        }
    }
}
