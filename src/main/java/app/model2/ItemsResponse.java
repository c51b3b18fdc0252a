/*
 * Payload for a reply that is only a list of ItemInfo records, each pairing an id with a rank.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

import java.util.List;

public class ItemsResponse extends Message<ItemsResponse.ItemsData> {
    public static class ItemsData {
        @MetaData("")
        public List<ItemInfo> items;
    }

    public static class ItemInfo {
        @MetaData("")
        public int id;
        @MetaData("")
        public int rank;
    }
}
