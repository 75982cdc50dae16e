/*
 * The bulletin board as GeneralContentManager's Gson parse fills it: a list of notices and the
 * interval between them.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.android2345.core.framework.DTOBaseModel;

import java.util.List;

/**
 * 公告栏: notices shown in turn, each rotationTime seconds.
 */
public class DTOBulletBoard extends DTOBaseModel {

    public List<Notice> list;
    public int rotationTime;

    @Override
    public boolean isAvailable() {
        // A null list and an empty one both make the board unavailable; rotationTime plays no part
        // in the check.
        return list != null && !list.isEmpty();
    }

    public static class Notice {
        public String title;
        public String url;
    }
}
