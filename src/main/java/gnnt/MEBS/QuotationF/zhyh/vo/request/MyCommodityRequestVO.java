/*
 * Serializes a watch-list quote request as protocol 19. It writes an int count, then each
 * commodity's market ID and commodity ID as UTF strings.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自选品种行情
 */
public class MyCommodityRequestVO extends RequestVO {
    public List<CommodityInfo> myCommodityList = new ArrayList<>();

    @Override
    public byte getProtocolName() {
        return 19;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
        // The count is the list size, so an empty list writes just four zero bytes. A null element
        // throws NullPointerException when its fields are read.
        dos.writeInt(myCommodityList.size());
        for (CommodityInfo commodityInfo : myCommodityList) {
            dos.writeUTF(commodityInfo.marketID == null ? "" : commodityInfo.marketID);
            dos.writeUTF(commodityInfo.commodityID == null ? "" : commodityInfo.commodityID);
        }
    }
}
