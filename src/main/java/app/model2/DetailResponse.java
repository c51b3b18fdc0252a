/*
 * Payload for a reply carrying a status and one SettingsBase.Session, whose expiry and equality
 * rules are defined in SettingsBase.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

public class DetailResponse extends Message<DetailResponse.DetailData> {
    public static class DetailData {
        @MetaData("")
        public SettingsBase.Session session;
        @MetaData("")
        public int status;
    }
}
