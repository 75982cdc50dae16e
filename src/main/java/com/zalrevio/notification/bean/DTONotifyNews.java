/*
 * Holds one news item for the notification bar: a title, an icon, a link, an id, a flag for
 * removal after a click and an optional tag. The tag is a nested model with its own text, its own
 * color and its own validity check.
 */
package com.zalrevio.notification.bean;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.StringUtils;

/**
 * @desc 通知栏最新资讯数据(标签模型、标签内容）
 */
public class DTONotifyNews extends DTOBaseModel {

    /**
     * 标签样式、内容
     */
    private DTOTagInfo tagInfo;

    /**
     * 标题
     */
    private String title;

    /**
     * 图标
     */
    private String img;

    /**
     * 跳转地址
     */
    private String link;

    /**
     * The id takes no part in isAvailable, so 0 or any other value is accepted.
     */
    private int id;

    /**
     * 是否点击后资讯消失
     */
    private boolean disappearAfterClick;

    /**
     * tagInfo may be passed as null, since nothing here requires a tag.
     */
    public DTONotifyNews(DTOTagInfo tagInfo, String title, String img, String link, int id, boolean disappearAfterClick) {
        this.tagInfo = tagInfo;
        this.title = title;
        this.img = img;
        this.link = link;
        this.id = id;
        this.disappearAfterClick = disappearAfterClick;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public DTOTagInfo getTagInfo() {
        return tagInfo;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        // The tag is not part of this check, so getTagInfo() can return null or an unavailable tag
        // even when the item itself is available.
        return StringUtils.isNotEmpty(title, img, link);
    }

    public boolean isDisappearAfterClick() {
        return disappearAfterClick;
    }

    public void setDisappearAfterClick(boolean disappearAfterClick) {
        this.disappearAfterClick = disappearAfterClick;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTagInfo(DTOTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 标签样式、内容
     */
    public class DTOTagInfo extends DTOBaseModel {

        /**
         * 标签内容
         */
        private String txt;

        /**
         * 标签颜色
         */
        private String color;

        /**
         * DTOTagInfo is a non-static inner class, so each instance is tied to an enclosing
         * DTONotifyNews and has to be created through one, as in news.new DTOTagInfo(txt, color).
         */
        public DTOTagInfo(String txt, String color) {
            this.txt = txt;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public String getTxt() {
            return txt;
        }

        @Override
        public boolean isAvailable() {
            // The tag counts as available only on its text and color, with no check against the
            // enclosing news item.
            return StringUtils.isNotEmpty(txt, color);
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
