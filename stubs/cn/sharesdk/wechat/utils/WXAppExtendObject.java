// Stand-in for the WeChat share SDK (cn.sharesdk.wechat.utils): an app message's extra info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
