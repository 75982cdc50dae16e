package com.zalrevio.alarmclock.bean;

/**
 * A weather alarm: its time, the weekdays it rings on ("1" Monday to "7" Sunday, e.g. "135"),
 * whether it repeats every week, the days it has rung this round, its ring and whether it is on.
 */
public class AlarmClock {

    private int id;
    private int hour;
    private int minute;
    private String repeat = "";
    private String ringEveryWeek = "no";
    private String afterIds = "";
    private String ring;
    private boolean enabled = true;

    public AlarmClock(int hour, int minute, String repeat, boolean everyWeek) {
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.ringEveryWeek = everyWeek ? "yes" : "no";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public String isRingEveryWeek() {
        return ringEveryWeek;
    }

    public String getAfterIds() {
        return afterIds;
    }

    public void setAfterIds(String afterIds) {
        this.afterIds = afterIds;
    }

    public String getRing() {
        return ring;
    }

    /**
     * "yes" for an alarm that is on, as the settings read it.
     */
    public String getIsOpen() {
        return enabled ? "yes" : "no";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
