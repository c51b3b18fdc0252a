package app.payload;

import app.message.Message2;
import codec.StringDecoder;
import app.annotation.MetaData;

public class OrderResponse extends Message2<OrderResponse.OrderData> {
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
