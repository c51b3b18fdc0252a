/*
 * Message subclass whose constructor sets the inherited type and a PurchaseData describing one
 * entry by id, name, type and quantity.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class PurchaseResponse extends Message<PurchaseResponse.PurchaseData> {
    public PurchaseResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new PurchaseData();
    }

    public static class PurchaseData {
        @MetaData("")
        public int id;
        @MetaData("")
        public String name;
        @MetaData("")
        public String type;
        /**
         * The explicit 0 matches the int default, so a new PurchaseData reads 0 here either way.
         */
        @MetaData("")
        public int all = 0;
        @MetaData("")
        public int quantity;
    }

}
