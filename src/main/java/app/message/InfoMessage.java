/*
 * Message subclass with an Object payload that adds a public info string.
 */
package app.message;

public class InfoMessage extends Message<Object> {
    public String info;
}
