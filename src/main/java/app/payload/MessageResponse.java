package app.payload;

import app.message.Message2;
import codec.StringDecoder;
import app.annotation.MetaData;

public class MessageResponse extends Message2<MessageResponse.MessageData>{
    public MessageResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new MessageData();
    }

    public static class MessageData {
        @MetaData("")
        public String message;
    }
}
