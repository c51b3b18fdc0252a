package app.model2;

import app.annotation.MetaData;
import app.message.Message2;

public class MessageResponse extends Message2<MessageResponse.MessageData> {
    public static class MessageData {
        @MetaData("")
        public String message;
    }
}
