package app.model2;

import app.annotation.MetaData;
import app.message.Message2;

public class TimeResponse extends Message2<TimeResponse.TimeData> {
    public static class TimeData {
        @MetaData("")
        public int time;
    }
}
