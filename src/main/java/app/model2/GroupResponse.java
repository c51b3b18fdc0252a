/*
 * Payload for a reply listing groups: GroupData holds a status and GroupItem entries, each with an
 * id, a list of key/name/value Tag records and a stats block.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

import java.util.List;

public class GroupResponse extends Message<GroupResponse.GroupData> {
    public static class GroupData {
        @MetaData("")
        public int status;
        @MetaData("")
        public List<GroupItem> groups;
    }

    public static class Tag {
        @MetaData("")
        public String value;
        @MetaData("")
        public String name;
        @MetaData("")
        public String key;
    }

    public static class GroupItem {
        @MetaData("")
        public int id;
        @MetaData("")
        public List<Tag> tags;
        /**
         * AppConfig.Metrics is an inner class of AppConfig, so creating a value for this field
         * needs an AppConfig instance to hang it on.
         */
        @MetaData("")
        public AppConfig.Metrics stats;
    }
}
