/*
 * Message subclass carrying a list of Item records, each with a name, a type string and an int id.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import java.util.List;
import app.annotation.MetaData;

public class ItemsResponse extends Message<ItemsResponse.ItemsData> {
    public ItemsResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new ItemsData();
    }

    public static class ItemsData {
        /**
         * Left null by the constructor, so a list must be assigned before it is read or added to.
         */
        @MetaData("")
        public List<Item> items;
    }

    public static class Item {
        @MetaData("")
        public String name;
        @MetaData("")
        public String type;
        @MetaData("")
        public int id;
    }
}
