package com.zalrevio.notification;

import com.zalrevio.notification.creator.NotificationCreator;

/**
 * Draws the resident notification again while it is switched on.
 */
public class NotificationRefreshScheduler {

    /**
     * @param mode -1 the full notification, 0 the voice-playing state
     */
    public void refresh(int mode) {
        if (!NotificationHelper.isResidentEnabled()) {
            return;
        }
        NotificationHelper.showNotification(new NotificationCreator()
                .createNotification(null, NotificationHelper.NOTIFICATION_ID, mode == 0), NotificationHelper.NOTIFICATION_ID);
    }
}
