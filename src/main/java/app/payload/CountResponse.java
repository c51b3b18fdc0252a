package app.payload;

import app.message.Message2;
import codec.StringDecoder;
import app.annotation.MetaData;

public class CountResponse extends Message2<CountResponse.CountData> {
    public CountResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new CountData();
    }

    public static class CountData {
        @MetaData("")
        public String label;
        @MetaData("")
        public int count;
    }
}
