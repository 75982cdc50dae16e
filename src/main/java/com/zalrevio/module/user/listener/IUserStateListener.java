package com.zalrevio.module.user.listener;

/**
 * Told when the account's state changes, such as whether it shows ads.
 */
public interface IUserStateListener {

    void onAdEnableChange(boolean isEnable);
}
