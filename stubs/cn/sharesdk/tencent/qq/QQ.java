// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): only its name, which a share
// hands to the Platform stand-in.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
