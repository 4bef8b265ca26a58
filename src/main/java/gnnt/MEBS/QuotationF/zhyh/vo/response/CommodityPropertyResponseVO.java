/*
 * Decodes a commodity property list message from a binary stream: setValue reads a date and a
 * time, then a count-prefixed run of records, building one CommodityProperty per record and
 * appending it to commodityPropertyList. Each record carries its own count-prefixed lists of
 * pinyin strings and trade section numbers. getPrecision turns a record's status and minFloat into
 * a number of decimal places, and the two toString methods render the whole message as text.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品属性列表
 */
public class CommodityPropertyResponseVO extends ResponseVO {

    public int date;
    public int time;
    public List<CommodityProperty> commodityPropertyList;

    public CommodityPropertyResponseVO() {
        commodityPropertyList=new ArrayList<>();
    }

    @Override
    public byte getProtocolName() {
        // Protocol code 3 marks this response, as 19 marks the commodity sort response in the next
        // file.
        return 3;
    }


    /**
     * Fields must be read in exactly this order and with these types, because DataInputStream has
     * no markers between values: each readUTF takes a two-byte length plus modified UTF-8, and
     * each readInt or readFloat takes four big-endian bytes. The list is not cleared first, so
     * calling this twice on one object appends a second set of records.
     */
    @Override
    public void setValue(DataInputStream dis) throws IOException {
        date=dis.readInt();
        time=dis.readInt();
        // A count of zero or less skips the loop and leaves the list as it was.
        int size=dis.readInt();
        for(int i=0;i<size;i++){
            CommodityProperty commodityProperty=new CommodityProperty();
            commodityProperty.commodityID=dis.readUTF();
            commodityProperty.marketID=dis.readUTF();
            commodityProperty.unit=dis.readFloat();
            commodityProperty.commodityName=dis.readUTF();
            commodityProperty.status=dis.readInt();
            commodityProperty.newsJson=dis.readUTF();
            commodityProperty.region=dis.readUTF();
            // The nested counts come right after region: first the pinyin strings, then the trade
            // section count and its ints, and minFloat closes the record.
            int pinyinListSize=dis.readInt();
            for(int j=0;j<pinyinListSize;j++){
                commodityProperty.pinyinList.add(dis.readUTF());
            }
            int tradeSecNoListSize=dis.readInt();
            for(int k=0;k<tradeSecNoListSize;k++){
                commodityProperty.tradeSecNoList.add(dis.readInt());
            }

            // The float read here is autoboxed into the Float field, so a parsed record has a
            // non-null minFloat for getPrecision.
            commodityProperty.minFloat=dis.readFloat();
            commodityPropertyList.add(commodityProperty);
        }
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an outer response object;
     * setValue creates them through its own instance.
     */
    public class CommodityProperty{
        //[0普通 1排队撤单交易 2指数（中立合约交割） 3指数（中立合约主力）]
        public static final int TYPE_INVALID 		  = -1;
        public static final int TYPE_COMMON 		  = 0;
        public static final int TYPE_CANCEL 	      = 1;
        public static final int TYPE_INDEX 		      = 2;
        public static final int TYPE_INDEX_MAIN       = 3;

        public String commodityID;
        public String marketID;
        public float unit;
        public String commodityName;
        public int  status;
        public String newsJson;
        public String region;
        public List<String> pinyinList;
        public List<Integer> tradeSecNoList;
        public Float minFloat;


        public CommodityProperty() {
            pinyinList = new ArrayList<String>();
            tradeSecNoList=new ArrayList<>();
        }

        /**
         * (根据当前商品的类型，及minFloat字段)确定最大小数位长度
         * 比如0.123，是3位；minFloat大于等于1时精度为0；指数类型精度为2
         * [0普通 1排队撤单交易 2指数（中立合约交割） 3指数（中立合约主力）]
         */
        public int getPrecision() {
            int result = 0;
            switch (status) {
                case CommodityProperty.TYPE_INDEX_MAIN:
                case CommodityProperty.TYPE_INDEX:
                    result = 2;
                    break;

                default:
                    // Float.toString gives the decimal text, so 0.05f becomes "0.05", which splits
                    // into "0" and "05" and yields precision 2; 0.5f yields 1.
                    String[] mPrices = minFloat.toString().split("\\.");
                    if (mPrices != null && mPrices.length > 1) {
                        // A step of 1 or more gives 0 places even though its text, such as "1.0",
                        // still has a fractional part.
                        if (minFloat >= 1) {
                            result = 0;
                        } else {
                            result = mPrices[1].length();
                        }
                    }
                    break;
            }
            return result;
        }


        @Override
        public String toString() {
            String separator="\n";
            StringBuffer buffer=new StringBuffer();
            // The record's dump prints only the sizes of its two lists, not their contents.
            buffer.append("**"+getClass().getName()+"**"+separator);
            buffer.append("commodityID:"+commodityID+separator);
            buffer.append("marketID:"+marketID+separator);
            buffer.append("unit:"+unit+separator);
            buffer.append("commodityName:"+commodityName+separator);
            buffer.append("status:"+status+separator);
            buffer.append("industry:"+newsJson+separator);
            buffer.append("region:"+region+separator);
            buffer.append("pinyinList.size():"+pinyinList.size()+separator);
            buffer.append("tradeSecNoList.size():"+tradeSecNoList.size()+separator);
            buffer.append("minFloat:"+minFloat+separator);
            return buffer.toString();
        }
    }


    @Override
    public String toString() {
        String separator="\n";
        StringBuffer buffer=new StringBuffer();
        buffer.append("**"+getClass().getName()+"**"+separator);
        buffer.append("date:"+date+separator);
        buffer.append("time:"+time+separator);
        for(int i=0;i<commodityPropertyList.size();i++){
            buffer.append(commodityPropertyList.get(i).toString());
            buffer.append(separator);
        }
        return buffer.toString();
    }



}
