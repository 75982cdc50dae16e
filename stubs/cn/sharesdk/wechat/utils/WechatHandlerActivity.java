// Stand-in for the WeChat share SDK (cn.sharesdk.wechat.utils): WeChat is not part of this machine, so
// the activity takes WeChat's request from its intent: "wx_request" is "launch" (open the app) or
// "show" (show a message), with the message's "wx_ext_info"; it hands it to the app and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage message = new WXMediaMessage(new WXAppExtendObject(getIntent().getStringExtra("wx_ext_info")));
        if ("show".equals(getIntent().getStringExtra("wx_request"))) {
            onShowMessageFromWXReq(message);
        } else if ("launch".equals(getIntent().getStringExtra("wx_request"))) {
            onGetMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
