/*
 * A named event holding nine values fixed at construction. getPayload hands them as alternating
 * keys and values to ReportEvent.payload, which builds one flat JSON object under short keys such
 * as type1 and sceneId and leaves out every key whose string is null.
 */
package events;

import org.json.JSONObject;

/**
 * The standard event: types, extra information, a value and where it happened.
 */
public class ReportEventData extends ReportEvent {
    private final String eventType1;
    private final String eventType2;
    private final String eventType3;
    private final String extraInfo;
    private final double eventValue;
    private final String fromId;
    private final String targetId;
    private final String targetType;
    private final String sceneId;

    public ReportEventData(String name, String eventType1, String eventType2, String eventType3, String extraInfo,
                           double eventValue, String fromId, String targetId, String targetType, String sceneId) {
        super(name);
        this.eventType1 = eventType1;
        this.eventType2 = eventType2;
        this.eventType3 = eventType3;
        this.extraInfo = extraInfo;
        this.eventValue = eventValue;
        this.fromId = fromId;
        this.targetId = targetId;
        this.targetType = targetType;
        this.sceneId = sceneId;
    }

    @Override
    public JSONObject getPayload() {
        // A NaN or infinite eventValue makes put throw; payload then logs and returns only what it
        // put so far, type1 through extra.
        return payload("type1", eventType1, "type2", eventType2, "type3", eventType3, "extra", extraInfo,
                "value", eventValue, "fromId", fromId, "targetId", targetId, "targetType", targetType,
                "sceneId", sceneId);
    }
}
