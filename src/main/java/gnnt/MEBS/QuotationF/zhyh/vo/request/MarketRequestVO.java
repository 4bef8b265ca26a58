/*
 * Requests the market list as protocol 2, the number MarketResponseVO reports; writeValue adds no
 * bytes.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 描述：市场列表（无请求内容）
 */
public class MarketRequestVO extends RequestVO {

    @Override
    public byte getProtocolName() {
        return 2;
    }

    @Override
    public void writeValue(DataOutputStream dos) throws IOException {
    }
}
