/*
 * Reads the protocol 4 reply: an int count, then for each commodity two UTF IDs, five floats and a
 * long. Each commodity becomes a Quote appended to quoteList.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品行情(详情界面)
 */
public class QuoteResponseVO extends ResponseVO {
    public List<Quote> quoteList = new ArrayList<>();

    @Override
    public byte getProtocolName() {
        return 4;
    }

    @Override
    public void setValue(DataInputStream dis) throws IOException {
        // A count of zero or less adds nothing. Because entries are appended, calling setValue
        // twice on one instance keeps both replies.
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
            Quote quote = new Quote();
            quote.marketID = dis.readUTF();
            quote.commodityID = dis.readUTF();
            // These reads follow the wire order; reordering any line misreads every later field.
            quote.yesterBalancePrice = dis.readFloat();
            quote.openPrice = dis.readFloat();
            quote.highPrice = dis.readFloat();
            quote.lowPrice = dis.readFloat();
            quote.curPrice = dis.readFloat();
            quote.totalAmount = dis.readLong();
            quoteList.add(quote);
        }
    }

    public static class Quote {
        public String marketID;
        public String commodityID;
        public float yesterBalancePrice;
        public float openPrice;
        public float highPrice;
        public float lowPrice;
        public float curPrice;
        public long totalAmount;
    }
}
