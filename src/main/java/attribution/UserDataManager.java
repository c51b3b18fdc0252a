/*
 * Singleton holding the latest user data. On the first set, the region is written once as an
 * encrypted preference, so getDeviceKey can still return it when no user data is in memory.
 */
package attribution;

import android.text.TextUtils;

import app.util2.AppPrefsUtils;

import com.appsflyer.AppGlobals;

public class UserDataManager {
    private app.model2.ResponseData.UserData userData;

    private static UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    public void setUserData(app.model2.ResponseData.UserData userData) {
        this.userData = userData;
        // Writes only while the stored value is empty, so later regions never overwrite the first.
        if (TextUtils.isEmpty(AppPrefsUtils.getEncryptedString(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), "")))
            AppPrefsUtils.putEncryptedString(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), userData.region);
    }

    public app.model2.ResponseData.UserData getUserData() {
        return userData;
    }

    public String getUserUid() {
        if (null != userData) {
            return getUserData().uid;
        }
        // Returns an empty string, not null, before user data is set.
        return "";
    }

    public String getDeviceKey() {
        if (null != userData) {
            // While user data is held, its region wins over the stored preference, even if the two
            // differ.
            return userData.region;
        }
        else {
            // Fall back to the device key stored in preferences.
            return AppPrefsUtils.getEncryptedString(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), "");
        }
    }
}
