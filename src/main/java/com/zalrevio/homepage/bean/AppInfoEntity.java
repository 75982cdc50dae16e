package com.zalrevio.homepage.bean;

/**
 * An app to download: its address, name and file, whether the download shows a notification, and the
 * name its events are reported under.
 */
public class AppInfoEntity {

    private String url;
    private String name;
    private String fileName;
    private boolean notify;
    private String statisticName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getStatisticName() {
        return statisticName;
    }

    public void setStatisticName(String statisticName) {
        this.statisticName = statisticName;
    }
}
