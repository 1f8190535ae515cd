package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for WeChat's SDK: a link to a web page, as a message's media.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
