// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
