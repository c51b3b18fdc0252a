/*
 * Message subclass whose constructor sets the inherited type and a MessageData holding one string.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class MessageResponse extends Message<MessageResponse.MessageData>{
    public MessageResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new MessageData();
    }

    public static class MessageData {
        /**
         * Null until assigned.
         */
        @MetaData("")
        public String message;
    }
}
