package com.zalrevio.module.user.listener;

/**
 * An account listener that cares for nothing until a subclass says so.
 */
public class SimpleUserStateListener implements IUserStateListener {

    @Override
    public void onAdEnableChange(boolean isEnable) {
    }
}
