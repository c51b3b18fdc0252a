/*
 * Message subclass whose constructor sets the inherited type and an OrderData of four string
 * fields: order id, purchase token, signature and package name, each null until assigned.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class OrderResponse extends Message<OrderResponse.OrderData> {
    public OrderResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new OrderData();
    }

    public static class OrderData {
        @MetaData("")
        public String orderId;
        @MetaData("")
        public String purchaseToken;
        @MetaData("")
        public String signature;
        @MetaData("")
        public String packageName;
    }

}
