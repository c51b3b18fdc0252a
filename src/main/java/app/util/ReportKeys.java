package app.util;

import codec.StringDecoder;

/**
 * 本地持久化保存使用的key定义<br>
 */
public class ReportKeys {
	/**
	 * 上报服务器地址的前缀，本地持久化保存。<br>
	 */
	public final static String URL_PREFIX_KEY = StringDecoder.decode(new byte[]{}, "");

	/**
	 * UID，本地持久化保存。<br>
	 */
	public final static String UID_KEY = StringDecoder.decode(new byte[]{}, "");

    /**
     * 请求msg_id，本地持久化保存。<br>
     */
    public final static String MSGID_KEY = StringDecoder.decode(new byte[]{}, "");

	/**
	 * websocket接口地址，本地持久化保存。<br>
	 */
	public final static String WSS_URL_KEY = StringDecoder.decode(new byte[]{}, "");

	/**
	 * App暂停时间key，持久化保存。<br>
	 */
	public final static String APP_PAUSE_TIME_KEY = StringDecoder.decode(new byte[]{}, "");



}
