// Stand-in for ShareSDK's 微信 platform (cn.sharesdk.wechat.friends): only its name, which a share
// hands to the Platform stand-in.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
