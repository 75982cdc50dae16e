/*
 * Exposes the current user's account state under the ARouter path /service/user by passing each
 * call to the UserManager singleton. init does nothing, so there are no setup steps to run before
 * the other methods.
 */
package com.zalrevio;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalrevio.module.IUserService;
import com.zalrevio.module.user.UserManager;
import com.weatherapm.android.ActivityProvider;

/**
 *@Description 用户管理服务
 */


@Route(path = "/service/user")
public class UserServiceImpl implements IUserService {
    @Override
    public void init(Context context) {}

    @Override
    public String getCookie()
    {
        return UserManager.getInstance().getCookie();
    }

    @Override
    public String getPassId() {
        return UserManager.getInstance().getPassidString();
    }

    @Override
    public String getTQToken() {
        return UserManager.getInstance().getTQToken();
    }

    @Override
    public String getTouristId() {
        // String.valueOf turns whatever getTouristId returns into the String this interface
        // requires.
        return String.valueOf(UserManager.getInstance().getTouristId());
    }

    @Override
    public String getTouristsInfo() {
        return UserManager.getInstance().getTouristsInfo();
    }

    @Override
    public boolean isTourist() {
        return UserManager.getInstance().isTouristUser();
    }

    @Override
    public boolean isUserSignIn()
    {
        return UserManager.getInstance().isUserSignIn();
    }

    @Override
    public void login()
    {
        // Opens login from whichever activity ActivityProvider reports as topmost, and passes an
        // empty callback, so the caller of login() never hears the result.
        UserManager.getInstance().toLoginActivity(ActivityProvider.getTopActivity(), user -> {});
    }
}
