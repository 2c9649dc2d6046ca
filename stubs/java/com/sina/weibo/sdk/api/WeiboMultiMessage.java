// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.api;

/** One post: text, an image and a web page, each optional. */
public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
