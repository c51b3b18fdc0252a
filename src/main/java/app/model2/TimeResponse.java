/*
 * Payload for a reply carrying one time value, held as an int.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

public class TimeResponse extends Message<TimeResponse.TimeData> {
    public static class TimeData {
        @MetaData("")
        public int time;
    }
}
