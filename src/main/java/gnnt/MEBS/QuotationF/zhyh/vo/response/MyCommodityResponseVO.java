/*
 * Decodes the commodity sort response: setValue reads a record count and then that many
 * fixed-layout quote records, turning each into a MyCommodityQuote appended to myCommodityList.
 * Each quote holds prices and volumes plus a trailing comma-separated moreStr, from which
 * getCirculateQuantity and getCirculateValue take the first and second numbers. The grouping,
 * market-row and price-rectangle fields are not filled by the parser and are left for display code
 * to set. The toString methods dump every parsed field, one per line.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import android.graphics.Rect;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：品种排序响应协议
 */
public class MyCommodityResponseVO extends ResponseVO {
    public List<MyCommodityQuote> myCommodityList = new ArrayList<>();


    /**
     * Each record is laid out as two UTF strings, six floats, a long, a double, an int, three
     * floats, three ints, two floats and a final UTF string. Both sides must keep this exact
     * order, because the stream carries no field tags. The list is appended to, not replaced, so a
     * second call adds its records after the first.
     */
    @Override
    public void setValue(DataInputStream dataInputStream) throws IOException {
        int size = dataInputStream.readInt();
        for (int i = 0; i < size; i++) {
            MyCommodityQuote myCommodityQuote=new MyCommodityQuote();
            myCommodityQuote.marketID=dataInputStream.readUTF();
            myCommodityQuote.commodityID=dataInputStream.readUTF();
            myCommodityQuote.yesterBalancePrice=dataInputStream.readFloat();
            myCommodityQuote.closePrice=dataInputStream.readFloat();
            myCommodityQuote.openPrice=dataInputStream.readFloat();
            myCommodityQuote.highPrice=dataInputStream.readFloat();
            myCommodityQuote.lowPrice=dataInputStream.readFloat();
            myCommodityQuote.curPrice=dataInputStream.readFloat();
            myCommodityQuote.totalAmount=dataInputStream.readLong();
            myCommodityQuote.totalMoney=dataInputStream.readDouble();
            myCommodityQuote.curAmount=dataInputStream.readInt();
            myCommodityQuote.consignRate=dataInputStream.readFloat();
            myCommodityQuote.amountRate=dataInputStream.readFloat();
            myCommodityQuote.balancePrice=dataInputStream.readFloat();
            myCommodityQuote.reserveCount=dataInputStream.readInt();
            myCommodityQuote.buyAmount=dataInputStream.readInt();
            myCommodityQuote.sellAmount=dataInputStream.readInt();
            myCommodityQuote.buyPrice=dataInputStream.readFloat();
            myCommodityQuote.sellPrice=dataInputStream.readFloat();
            myCommodityQuote.moreStr=dataInputStream.readUTF();
            myCommodityList.add(myCommodityQuote);
        }
    }

    @Override
    public byte getProtocolName() {
        // Protocol code 19 identifies this response type, as 3 does for the commodity property
        // list.
        return 19;
    }

    /**
     * This nested class is static, so quotes can be created without an enclosing response object.
     */
    public static class MyCommodityQuote{
        /**
         * The empty-string defaults keep the IDs and moreStr non-null for quotes built outside
         * setValue; inside setValue, readUTF always yields a string.
         */
        public String  marketID="";
        public String  commodityID="";
        public float yesterBalancePrice;
        public float closePrice;
        public float openPrice;
        public float highPrice;
        public float lowPrice;
        public float curPrice;
        public long totalAmount;
        public double totalMoney;
        public int curAmount;
        public float consignRate;
        public float amountRate;
        public float balancePrice;
        public int reserveCount;
        public int buyAmount;
        public int sellAmount;
        public float buyPrice;
        public float sellPrice;
        public String moreStr="";

        /**
         * These five fields are not part of the wire record and stay at their defaults after
         * parsing.
         */
        public boolean isMarketLine;//是否是市场行
        public String marketName;//市场名字
        public int groupId; //分组Id
        public boolean showGroup; //显示分组
        public Rect curPriceRect; //现价区域

        /**
         * 现货流通量（moreStr第一项）
         */
        public double getCirculateQuantity(){
            double result=0;
            // String.split drops trailing empty strings, so "1200.5," gives one item and a result
            // of 0, while "1200.5,36000" gives two items and returns 1200.5.
            String[] moreArray = moreStr.split(",");
            // Both getters need at least two items, so even the first value is ignored when
            // moreStr holds a single number. An empty moreStr splits into one empty item and also
            // returns 0.
            if (moreArray.length >= 2) {
                result = StrConvertTool.strToDouble(moreArray[0], 0);
            }

            return result;
        }


        /**
         * 现货流通值（moreStr第二项）
         */
        public double getCirculateValue(){
            double result=0;
            String[] moreArray = moreStr.split(",");
            if(moreArray.length>=2){
                // For "1200.5,36000" this parses the second item and returns 36000; 0 is passed to
                // strToDouble as its second argument.
                result= StrConvertTool.strToDouble(moreArray[1],0);
            }

            return result;
        }

        @Override
        public String toString() {
            String separator="\n";
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append("**"+getClass().getName()+"**"+separator);
            stringBuffer.append("marketID:"+marketID+separator);
            stringBuffer.append("commodityID:"+commodityID+separator);
            stringBuffer.append("yesterBalancePrice:"+yesterBalancePrice+separator);
            stringBuffer.append("closePrice:"+closePrice+separator);
            stringBuffer.append("openPrice:"+openPrice+separator);
            stringBuffer.append("highPrice:"+highPrice+separator);
            stringBuffer.append("lowPrice:"+lowPrice+separator);
            stringBuffer.append("curPrice:"+curPrice+separator);
            stringBuffer.append("totalAmount:"+totalAmount+separator);
            stringBuffer.append("totalMoney:"+totalMoney+separator);
            stringBuffer.append("curAmount:"+curAmount+separator);
            stringBuffer.append("consignRate:"+consignRate+separator);
            stringBuffer.append("amountRate:"+amountRate+separator);
            stringBuffer.append("balancePrice:"+balancePrice+separator);
            stringBuffer.append("reserveCount:"+reserveCount+separator);
            stringBuffer.append("buyAmount:"+buyAmount+separator);
            stringBuffer.append("sellAmount:"+sellAmount+separator);
            stringBuffer.append("buyPrice:"+buyPrice+separator);
            stringBuffer.append("sellPrice:"+sellPrice+separator);
            stringBuffer.append("moreStr:"+moreStr+separator);
            return stringBuffer.toString();
        }

    }

    @Override
    public String toString() {
        String separator="\n";
        StringBuffer buffer=new StringBuffer();
        buffer.append("**"+getClass().getName()+"**"+separator);
        for (int i=0;i<myCommodityList.size();i++){
            buffer.append(myCommodityList.get(i).toString());
            buffer.append(separator);
        }
        return buffer.toString();
    }

}
