package com.zalrevio.module;

import android.content.Context;

/**
 * The user's account, served under the route "/service/user".
 */
public interface IUserService {

    void init(Context context);

    String getCookie();

    String getPassId();

    String getTQToken();

    String getTouristId();

    String getTouristsInfo();

    boolean isTourist();

    boolean isUserSignIn();

    void login();
}
