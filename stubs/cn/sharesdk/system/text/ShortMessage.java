// Stand-in for ShareSDK's 短信 platform (cn.sharesdk.system.text): only its name, which a share
// hands to the Platform stand-in.
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
