/*
 * A plain holder for the values of one share, where every field is public and starts as null or 0.
 */
package com.neusoft.libuicustom.utils;

/**
 * 分享内容：标题、描述、网页地址和缩略图（资源 id 或网络地址）。
 */
public class ShareObj {
	public String title;
	public String description;
	public String webpageUrl;
	public String thumbImgUrl;
	public int thumbImgId;
}
