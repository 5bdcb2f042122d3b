/*
 * Stand-in for the Umeng social SDK's media base type (not served by Maven Central):
 * what ShareContent.mMedia holds, a UMImage or a UMVideo.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
}
