/*
 * Flattens a drama video from one of three sources into a single set of fields: a raw request
 * parameter map, a CPUDramaResponse, or a stored HistoryRecord. The constructors are the only
 * places that set the fields, and a null source leaves every field at its default. toMap turns the
 * fields into string pairs, which HistoryListAdapter attaches to its click statistics event.
 */
package com.galdetix.drama.sdk;

import internal.drama.sdk.core.history.HistoryRecord;

import com.baidu.mobads.cpu.api.CPUDramaResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class VideoEntity {
    /**
     * These keys become property names in the map sent with statistics events, so renaming one
     * renames the sent property.
     */
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_SUB_VIDEO_ID = "subVideoId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_TABS = "tabs";

    private String videoId;

    private String subVideoId;

    private String title;

    private String image;

    private int current;

    private int total;

    /**
     * JSON array text, in the same form DataModel.saveHistory stores in a HistoryRecord.
     */
    private String tabs;

    /**
     * String.valueOf turns a missing key into the text "null" rather than null. The Integer casts
     * throw if a value has another type; the throwable is swallowed, so fields set before it keep
     * their values. For example, if "index" holds a Long, the ids and title are set but current
     * and total stay 0. image and tabs are never set from a map.
     */
    public VideoEntity(Map<String, Object> requestParams) {
        if (requestParams != null) {
            try {
                this.videoId = String.valueOf(requestParams.get("drama_id"));
                this.subVideoId = String.valueOf(requestParams.get("group_id"));
                this.title = String.valueOf(requestParams.get("title"));
                Integer current = (Integer) requestParams.get("index");
                this.current = current == null ? 0 : current;
                Integer total = (Integer) requestParams.get("total");
                this.total = total == null ? 0 : total;
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    public VideoEntity(CPUDramaResponse response) {
        if (response != null) {
            this.videoId = response.getDramaContentId();
            this.subVideoId = response.getDramaSubVideoId();
            this.title = response.getDramaTitle();
            this.image = response.getDramaCoverImage();
            this.current = response.getCurrent();
            this.total = response.getTotal();
            // Serialises the tabs into JSON array text, the same conversion DataModel.saveHistory
            // uses.
            this.tabs = new JSONArray(response.getTabs()).toString();
        }
    }

    public VideoEntity(HistoryRecord response) {
        if (response != null) {
            this.videoId = response.contentId;
            this.subVideoId = response.subVideoId;
            this.title = response.title;
            this.image = response.image;
            this.current = response.current;
            this.total = response.total;
            this.tabs = response.tabs;
        }
    }

    public int getCurrent() {
        return current;
    }

    public String getImage() {
        return image;
    }

    public String getSubVideoId() {
        return subVideoId;
    }

    public String getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Numbers become decimal text, e.g. current 3 gives "3"; null string fields go in as null
     * values.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_VIDEO_ID, videoId);
        map.put(KEY_SUB_VIDEO_ID, subVideoId);
        map.put(KEY_TITLE, title);
        map.put(KEY_IMAGE, image);
        map.put(KEY_CURRENT, current + "");
        map.put(KEY_TOTAL, total + "");
        map.put(KEY_TABS, tabs);
        return map;
    }

    @Override
    public String toString() {
        return "VideoEntity{" +
                "videoId='" + videoId + '\'' +
                ", subVideoId='" + subVideoId + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", current=" + current +
                ", total=" + total +
                ", tabs='" + tabs + '\'' +
                '}';
    }
}
