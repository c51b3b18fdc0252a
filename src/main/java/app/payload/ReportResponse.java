/*
 * Message subclass whose data is a ReportData tree: flat flags, counters and strings, plus nested
 * ReportStatus, ReportAppInfo and ReportUserInfo objects. The constructor sets the inherited type
 * and a fresh ReportData. Building that ReportData also creates appInfo and userInfo and sets ver,
 * while status, the lists and the extras map stay null. A shared defaultText string is computed
 * once at class initialisation.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import java.util.List;
import java.util.Map;
import app.annotation.MetaData;

public class ReportResponse extends Message<ReportResponse.ReportData> {
    /**
     * Static and non-final, so any reassignment is seen by every later reader.
     */
    public static String defaultText = StringDecoder.decode(new byte[]{}, "");

    public ReportResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new ReportData();
    }

    public static class ReportData {
        @MetaData("")
        public List<String> events;
        @MetaData("")
        public String appName;
        @MetaData("")
        public List<String> tags;
        @MetaData("")
        public boolean active;
        @MetaData("")
        public boolean debug;
        @MetaData("")
        public boolean verified;
        /**
         * Filled by a StringDecoder call on each ReportData construction, unlike the other
         * strings, which start null.
         */
        @MetaData("")
        public String ver = StringDecoder.decode(new byte[]{}, "");
        @MetaData("")
        public String appId;
        @MetaData("")
        public int timeout;
        @MetaData("")
        public int retryCount;

        /**
         * Unlike appInfo and userInfo, status has no initialiser, so it must be created before its
         * fields are set.
         */
        @MetaData("")
        public ReportStatus status;
        /**
         * Created with every ReportData, so its fields can be set directly without a null check.
         */
        @MetaData("")
        public ReportAppInfo appInfo = new ReportAppInfo();
        @MetaData("")
        public ReportUserInfo userInfo = new ReportUserInfo();

    }

    public static class ReportStatus {
        @MetaData("")
        public boolean enabled;
        @MetaData("")
        public String requestId;

    }

    public static class ReportAppInfo {
        @MetaData("")
        public String network;
        @MetaData("")
        public String appId;
        @MetaData("")
        public int sampleRate;
        @MetaData("")
        public String carrier;
        @MetaData("")
        public String channel;
        @MetaData("")
        public String ver;
        @MetaData("")
        public String country;
        @MetaData("")
        public String referrer;
        @MetaData("")
        public String model;
        @MetaData("")
        public String locale;
        @MetaData("")
        public int retryCount;
        @MetaData("")
        public String brand;
        @MetaData("")
        public int flags;
        @MetaData("")
        public int batchSize;

    }

    public static class ReportUserInfo {
        @MetaData("")
        public String uid;
        @MetaData("")
        public String platform;
        @MetaData("")
        public String deviceModel;
        @MetaData("")
        public String requestId;
        @MetaData("")
        public String osVersion;
        /**
         * Null until assigned, so the map must be created before entries are added.
         */
        @MetaData("")
        public Map<String, String> extras;
        @MetaData("")
        public int sdkLevel;

    }
}
