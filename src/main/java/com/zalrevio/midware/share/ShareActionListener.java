package com.zalrevio.midware.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android2345.core.utils.ToastUtils;

import java.util.HashMap;

/**
 * share callBack
 */

public abstract class ShareActionListener implements PlatformActionListener {

    @Override
    public void onCancel(Platform arg0, int arg1) {
        ToastUtils.show("分享取消");
    }

    /**
     * Subclasses must handle success. Cancel and error only show a toast unless overridden.
     */
    @Override
    public abstract void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2);

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        ToastUtils.show("分享失败");
    }

}
