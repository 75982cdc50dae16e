package com.zalrevio.module.user;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrevio.utils.PrefUtils;

/**
 * The signed-in user's account (cookie, pass id, token) or the tourist account, kept in
 * preferences. Signing in belongs to the account SDK, which is not part of this build: no login page
 * opens and the user stays signed out.
 */
public class UserManager {

    static final String KEY_COOKIE = "user_cookie";
    static final String KEY_PASS_ID = "user_pass_id";
    static final String KEY_TOKEN = "user_tq_token";
    static final String KEY_TOURIST_ID = "user_tourist_id";
    static final String KEY_TOURIST_INFO = "user_tourist_info";

    public interface LoginCallback {
        void onLogin(String passId);
    }

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getCookie() {
        return PrefUtils.getString(KEY_COOKIE);
    }

    public String getPassidString() {
        return PrefUtils.getString(KEY_PASS_ID);
    }

    public String getTQToken() {
        return PrefUtils.getString(KEY_TOKEN);
    }

    public long getTouristId() {
        return PrefUtils.getLong(KEY_TOURIST_ID, 0);
    }

    public String getTouristsInfo() {
        return PrefUtils.getString(KEY_TOURIST_INFO);
    }

    public boolean isUserSignIn() {
        return !TextUtils.isEmpty(getTQToken());
    }

    /**
     * A tourist has a tourist account and no signed-in one.
     */
    public boolean isTouristUser() {
        return !isUserSignIn() && getTouristId() > 0;
    }

    /**
     * Hands the sign-in to the account SDK; without it nothing opens and the callback is not called.
     */
    public void toLoginActivity(Activity activity, LoginCallback callback) {
    }

    /**
     * Forgets the signed-in account; a tourist account stays.
     */
    public void signOut() {
        PrefUtils.remove(KEY_COOKIE);
        PrefUtils.remove(KEY_PASS_ID);
        PrefUtils.remove(KEY_TOKEN);
    }
}
