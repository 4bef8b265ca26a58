/*
 * Serializes a single-commodity quote request as protocol 4, the number QuoteResponseVO reports.
 * It writes the market ID, then the commodity ID, as UTF strings, each null sent as empty.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 描述：商品行情(详情界面)
 */
public class QuoteRequestVO extends RequestVO {
    public String marketID;
    public String commodityID;

    @Override
    public byte getProtocolName() {
        return 4;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
        dos.writeUTF(marketID == null ? "" : marketID);
        dos.writeUTF(commodityID == null ? "" : commodityID);
    }
}
