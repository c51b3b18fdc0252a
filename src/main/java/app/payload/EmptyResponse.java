package app.payload;

import app.message.Message2;
import codec.StringDecoder;

public class EmptyResponse extends Message2<EmptyResponse.EmptyData> {
    public EmptyResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new EmptyData();
    }
    public static class EmptyData {
    }
}
