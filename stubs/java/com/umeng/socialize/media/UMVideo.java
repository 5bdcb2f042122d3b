/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMVideo (not served by Maven Central):
 * a video link to share, with a thumbnail.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

	public final String url;
	public UMImage thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
