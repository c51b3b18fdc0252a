/*
 * Message subclass whose constructor fills the inherited type and data fields with a new
 * CountData.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class CountResponse extends Message<CountResponse.CountData> {
    public CountResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new CountData();
    }

    public static class CountData {
        @MetaData("")
        public String label;
        /**
         * Primitive int, so it reads 0 until assigned, while label starts null.
         */
        @MetaData("")
        public int count;
    }
}
