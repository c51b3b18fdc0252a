/*
 * Generic envelope holding a tag, a type string and a payload of type T.
 */
package app.message;

import app.annotation.MetaData;

public class Message<T> {
    @MetaData(value = "")
    public String tag;

    @MetaData(value = "")
    public T data;

    @MetaData(value = "")
    public String type;
}
