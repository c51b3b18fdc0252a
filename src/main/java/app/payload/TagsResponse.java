/*
 * Message subclass whose constructor sets the inherited type and a TagsData holding a list of tag
 * strings.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import java.util.List;
import app.annotation.MetaData;

public class TagsResponse extends Message<TagsResponse.TagsData> {
    public TagsResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new TagsData();
    }

    public static class TagsData {
        /**
         * Null until assigned.
         */
        @MetaData("")
        public List<String> tags;
    }
}
