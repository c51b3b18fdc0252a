/*
 * Callback that receives each topic and data published to it.
 */
package events;

public interface Subscriber {

    void onEvent(
            Topic topic,
            Object data);
}
