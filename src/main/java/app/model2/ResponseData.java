/*
 * Describes a large configuration payload. UserData holds scalar values such as host name, port,
 * timeout, retry count, priority and version numbers. It nests a FileInfo record for one remote
 * file, a CachedInfo record naming a folder, zip, offset and length, a SettingsBase.Settings block
 * and an AppConfig.Item. Three fields are typed as Object, so their contents stay untyped and
 * readers must cast them.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

public class ResponseData extends Message<ResponseData.UserData> {
    /**
     * One remote file described by its remote and local paths, URL, md5 and version string, plus
     * three boolean flags: required, patchOnly and force.
     */
    public static class FileInfo {
        @MetaData("")
        public boolean required;
        @MetaData("")
        public String localPath;
        @MetaData("")
        public boolean patchOnly;
        @MetaData("")
        public String remotePath;
        @MetaData("")
        public String md5;
        @MetaData("")
        public String ver;
        @MetaData("")
        public String url;
        @MetaData("")
        public boolean force;
    }

    public static class CachedInfo {
        @MetaData("")
        public String folder;
        @MetaData("")
        public int offset;
        @MetaData("")
        public int length;
        @MetaData("")
        public String zip;
    }

    public static class UserData {
        @MetaData("")
        public float weight;
        @MetaData("")
        public String channel;
        @MetaData("")
        public String uid;
        @MetaData("")
        public String hostName;
        @MetaData("")
        public String notes = null;
        @MetaData("")
        public String tag;
        @MetaData("")
        public String title;
        @MetaData("")
        public CachedInfo zipInfo;
        /**
         * Declared as Object, so whatever runtime type the value arrives with decides what a
         * reader has to cast it to; the same holds for extraTwo and extraThree.
         */
        @MetaData("")
        public Object extraOne;
        @MetaData("")
        public int portNumber;
        @MetaData("")
        public int timeoutSec;
        @MetaData("")
        public String description;
        @MetaData("")
        public String summary;
        @MetaData("")
        public int priority;
        @MetaData("")
        public String region;
        @MetaData("")
        public int versionCode;
        @MetaData("")
        public boolean enabled;
        @MetaData("")
        public int retries;
        @MetaData("")
        public FileInfo fileInfo;
        @MetaData("")
        public String language;
        @MetaData("")
        public Object extraThree;
        @MetaData("")
        public int minVersion;
        @MetaData("")
        public String icon;
        /**
         * Settings and AppConfig.Item are inner classes, so instances for this field and patchSet
         * need enclosing SettingsBase and AppConfig objects.
         */
        @MetaData("")
        public SettingsBase.Settings settings = null;
        @MetaData("")
        public AppConfig.Item patchSet;
        @MetaData("")
        public int maxVersion;
        @MetaData("")
        public Object extraTwo;
    }

}
