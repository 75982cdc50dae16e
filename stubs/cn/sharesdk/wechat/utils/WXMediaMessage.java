// Stand-in for the WeChat share SDK (cn.sharesdk.wechat.utils): a message WeChat hands the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
