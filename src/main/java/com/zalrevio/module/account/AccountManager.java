package com.zalrevio.module.account;

import com.weatherapm.android.AdSwitchConfig;
import com.zalrevio.module.user.listener.IUserStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's ad switch, and who listens to the account's changes.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private final List<IUserStateListener> listeners = new ArrayList<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ads show only where the ad SDK opened its placements.
     */
    public boolean isAdEnabled() {
        return AdSwitchConfig.isAdOpen("home");
    }

    public synchronized void addUserStateListener(IUserStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeUserStateListener(IUserStateListener listener) {
        listeners.remove(listener);
    }
}
