package app.model2;

import app.annotation.MetaData;
import app.message.Message2;

public class StatusResponse extends Message2<StatusResponse.StatusData> {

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
