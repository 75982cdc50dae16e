/*
 * A base share callback: cancel and error each show a fixed toast ("分享取消" and "分享失败"), and
 * subclasses must supply onComplete.
 */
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
    public void onCancel(Platform platform, int action) {
        ToastUtils.show("分享取消");
    }

    /**
     * Redeclared as abstract so that every subclass has to handle success itself.
     */
    @Override
    public abstract void onComplete(Platform platform, int action, HashMap<String, Object> result);

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show("分享失败");
    }

}
