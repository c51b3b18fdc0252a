/*
 * Payload for a reply whose only content is a single message string.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

public class MessageResponse extends Message<MessageResponse.MessageData> {
    public static class MessageData {
        @MetaData("")
        public String message;
    }
}
