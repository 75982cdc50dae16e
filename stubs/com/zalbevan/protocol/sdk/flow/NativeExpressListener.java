// Stand-in for the ad SDK's express (template) ad listener (com.zalbevan.protocol.sdk.flow).
package com.zalbevan.protocol.sdk.flow;

import android.view.View;

import com.zalbevan.protocol.core.CloudError;

public interface NativeExpressListener {

    void onShow();

    void onLoaded(View view);

    void onError(CloudError error);

    void onClose();

    void onClick(boolean isActionDownload);
}
