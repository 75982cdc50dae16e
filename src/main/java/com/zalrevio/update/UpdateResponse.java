/*
 * Holds the update server's answer as Gson fills it: the update flag, the version, the description
 * and the file's link, name and md5. It is Serializable so it can travel as an intent extra to the
 * download service.
 */
package com.zalrevio.update;

import java.io.Serializable;

/**
 * The update server's answer: whether a newer version is out, and its file.
 */
public class UpdateResponse implements Serializable {

    private boolean needUpdate;
    private String version;
    private String description;
    private String url;
    private String filename;
    private String md5;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getMd5() {
        return md5;
    }
}
