/*
 * Declares a tree of public-field data holders rooted at ConfigData, which carries one Item and a
 * token string. Item bundles a Ratio, a Groups holding two lists of Named name/label pairs, a map
 * of Metrics by key, and a nested map of string maps. Ratio, Metrics and Item are inner
 * (non-static) classes, so creating any of them needs an enclosing AppConfig instance.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

import java.util.List;
import java.util.Map;

public class AppConfig extends Message<SettingsBase.SettingsData> {

    public static class ConfigData {
        @MetaData("")
        public Item item = null;
        @MetaData("")
        public String token = null;
    }

    public static class Named {
        @MetaData("")
        public String name;
        @MetaData("")
        public String label;
    }

    public class Ratio {
        @MetaData("")
        public float scale;
    }

    public class Metrics {
        @MetaData("")
        public int count;
        @MetaData("")
        public long totalBytes;
    }

    public class Item {
        @MetaData("")
        public Ratio ratio;
        @MetaData("")
        public Groups groups;
        @MetaData("")
        public Map<String, Metrics> metrics;
        /**
         * Unlike the other Item fields this is set to null explicitly, so readers must check it
         * before walking the inner maps.
         */
        @MetaData("")
        public Map<String, Map<String, String>> extras = null;
    }

    public static class Groups {
        @MetaData("")
        public List<Named> primary;
        @MetaData("")
        public List<Named> secondary;
    }

}
