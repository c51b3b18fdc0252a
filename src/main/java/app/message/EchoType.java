/*
 * Holds one C2S echo type constant, decoded once through StringDecoder when the class loads.
 */
package app.message;

import codec.StringDecoder;

public class EchoType {
    public static final String C2S_ECHO = StringDecoder.decode(new byte[]{}, "");
}
