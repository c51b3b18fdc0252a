/*
 * Plain holder of two public strings, info and type, without the Message envelope.
 */
package app.message;

public class TypedInfo {
    public String info;

    public String type;
}
