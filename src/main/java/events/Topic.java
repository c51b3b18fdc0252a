package events;

/**
 * The topics published on the {@link EventBus}.
 */
public enum Topic {
    /**
     * Only resume and pause are published; the other lifecycle steps have no topic.
     */
    ACTIVITY_RESUMED,
    ACTIVITY_PAUSED
}
