/*
 * Message subclass whose data is a ProductData that mixes numeric pricing fields with descriptive
 * strings; the constructor sets the inherited type and an unfilled ProductData.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class ProductResponse extends Message<ProductResponse.ProductData> {

    public ProductResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new ProductData();
    }

    public static class ProductData {
        @MetaData("")
        public int amountMicros;
        @MetaData("")
        public int quantity;
        @MetaData("")
        public float price;
        @MetaData("")
        public String currency;
        @MetaData("")
        public String sku;
        /**
         * Declared as Object, so any value can be stored and readers must check its runtime type.
         */
        @MetaData("")
        public Object extra;
        @MetaData("")
        public String type;
        @MetaData("")
        public String title;
    }
}
