/*
 * Payload for a short status reply holding code and type strings together with numeric level and
 * status values.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

public class StatusResponse extends Message<StatusResponse.StatusData> {

    public static class StatusData {
        @MetaData("")
        public String code;
        @MetaData("")
        public String type;
        @MetaData("")
        public int level;
        @MetaData("")
        public int status;
    }
}
