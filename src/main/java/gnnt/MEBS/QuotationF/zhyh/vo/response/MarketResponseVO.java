/*
 * Reads the protocol 2 reply: an int count, then for each market an ID, a name and an int trade
 * type. Each market becomes a MarketDataVO appended to marketList.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：市场列表回应
 */
public class MarketResponseVO extends ResponseVO {
    public List<MarketDataVO> marketList = new ArrayList<>();

    @Override
    public byte getProtocolName() {
        return 2;
    }

    @Override
    public void setValue(DataInputStream dis) throws IOException {
        // A count of zero or less adds nothing. Entries are appended, so an instance that is
        // reused keeps the markets read earlier.
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
            MarketDataVO marketDataVO = new MarketDataVO();
            marketDataVO.marketID = dis.readUTF();
            marketDataVO.marketName = dis.readUTF();
            marketDataVO.tradeType = dis.readInt();
            marketList.add(marketDataVO);
        }
    }
}
