// Stand-in for the Weibo SDK: video part of a share.
package com.sina.weibo.sdk.api;

public class VideoSourceObject {
}
