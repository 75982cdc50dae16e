// Stand-in for the push SDK's notification message (com.galdetix.push.common.entity): what a push asks
// the app to show.
package com.galdetix.push.common.entity;

public class MNotificationMessage {

    public int id;
    public String title;
    public String content;
    /**
     * The page the notification opens; the app's start when empty.
     */
    public String url;
}
