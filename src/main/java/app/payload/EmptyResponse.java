/*
 * Message subclass whose constructor sets the inherited type and attaches an EmptyData that
 * declares no members.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;

public class EmptyResponse extends Message<EmptyResponse.EmptyData> {
    public EmptyResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new EmptyData();
    }
    public static class EmptyData {
    }
}
