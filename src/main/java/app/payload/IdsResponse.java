/*
 * Message subclass whose constructor sets the inherited type and a fresh IdsData.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import java.util.List;
import app.annotation.MetaData;

public class IdsResponse extends Message<IdsResponse.IdsData> {
    public IdsResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new IdsData();
    }


    public static class IdsData {
        /**
         * No list is created here, so ids stays null until a caller assigns one.
         */
        @MetaData("")
        public List<Integer> ids;
    }
}
