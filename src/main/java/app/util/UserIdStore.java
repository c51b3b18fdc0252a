/*
 * Reads the stored user id through AppUtils with the holder's Context, or returns an empty string
 * if none is stored.
 */
package app.util;

import codec.StringDecoder;

public class UserIdStore {
    public static String getStoredUserId() {
        String id = AppUtils.getString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        return id;
    }
}
