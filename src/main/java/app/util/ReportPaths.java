/*
 * Holds the network protocol version constant and two HTTP path strings, each decoded once when
 * the class loads.
 */
package app.util;

import codec.StringDecoder;

/**
 * HTTP上报接口地址。<br>
 */
public class ReportPaths {

	/**
	 * 网络层协议版本。<br>
	 */
	public final static int DEFAULT_VERSION = 1;

    /**
     * HTTP上报路径。<br>
     */
    public final static String CLIENT_EVENTS_PATH = StringDecoder.decode(new byte[]{}, "");

    public final static String MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
}
