/*
 * Message subclass whose constructor sets the inherited type and a PackageData of three strings
 * (package name, referrer URL, campaign), each null until assigned.
 */
package app.payload;

import app.message.Message;
import codec.StringDecoder;
import app.annotation.MetaData;

public class PackageResponse extends Message<PackageResponse.PackageData> {
    public PackageResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new PackageData();
    }

    public static class PackageData {
        @MetaData("")
        public String packageName;
        @MetaData("")
        public String referrerUrl;
        @MetaData("")
        public String campaign;
    }
}
