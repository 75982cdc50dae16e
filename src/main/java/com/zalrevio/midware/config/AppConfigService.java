package com.zalrevio.midware.config;

/**
 * The app's feature switches; this build has the calendar entry on.
 */
public class AppConfigService {

    private static final AppConfigService INSTANCE = new AppConfigService();

    public static AppConfigService getInstance() {
        return INSTANCE;
    }

    public boolean isCalendarEnabled() {
        return true;
    }

    public boolean isCalendarAllowed() {
        return true;
    }
}
