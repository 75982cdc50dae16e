package com.zalrevio.event.fish;

/**
 * The fish game's events, posted on EventDispatcher.
 */
public class FishEvents {

    /**
     * The fish info changed: 1 when the follower fish were saved, 2 when the fish was renamed.
     */
    public static class Update {
        public final int type;

        public Update(int type) {
            this.type = type;
        }
    }

    /**
     * A fish switch ended: 1 on success, -1 on failure.
     */
    public static class Switch {
        public final int result;

        public Switch(int result) {
            this.result = result;
        }
    }

    public static class FirstScreenBubbleDismissedEvent {
    }
}
