package events;

/**
 * An event that pairs its name with one value, sent after the filter allowed the pair.
 */
public class PairEvent extends StringEvent {
    /**
     * The payload is StringEvent's single "value" key.
     */
    public PairEvent(String name, String value) {
        super(name, value);
    }
}
