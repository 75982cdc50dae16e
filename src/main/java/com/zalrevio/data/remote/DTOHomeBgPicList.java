package com.zalrevio.data.remote;

import com.android2345.core.framework.DTOBaseModel;

import java.util.List;

/**
 * 首页背景图列表
 */
public class DTOHomeBgPicList extends DTOBaseModel {

    private List<DTOHomeBgBean> list;

    @Override
    public boolean isAvailable() {
        return list != null;
    }

    public List<DTOHomeBgBean> getList() {
        return list;
    }

    /**
     * A background: the default one (the app's own) or a picture with its big (b) and small (m)
     * image addresses.
     */
    public class DTOHomeBgBean extends DTOBaseModel {

        private boolean isDefault;
        private long id;
        private String bPic;
        private String mPic;

        public DTOHomeBgBean(boolean isDefault, long id, String bPic, String mPic) {
            this.isDefault = isDefault;
            this.id = id;
            this.bPic = bPic;
            this.mPic = mPic;
        }

        @Override
        public boolean isAvailable() {
            return isDefault || (bPic != null && !bPic.isEmpty() && mPic != null && !mPic.isEmpty());
        }

        public boolean isDefault() {
            return isDefault;
        }

        public long getId() {
            return id;
        }

        public String getbPic() {
            return bPic;
        }

        public String getmPic() {
            return mPic;
        }

        /**
         * The picture's file name: the last part of its address; for the default one a name that no
         * picture's saved path holds, as the picker ticks the entry whose name the saved path holds.
         */
        public String getFileName() {
            if (isDefault || bPic == null) {
                return "home_bg_default";
            }
            return bPic.substring(bPic.lastIndexOf('/') + 1);
        }
    }
}
