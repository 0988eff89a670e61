/*
 * A cookie policy that accepts every cookie, whatever its URI or contents.
 */
package com.neusoft.common.http;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Cookie策略类,对CookiePolicy的实现
 * 
 */
public class MyCookiePolicy implements CookiePolicy {

	@Override
	public boolean shouldAccept(URI uri, HttpCookie cookie) {
		return true;//设置所有都接受，也就是允许所有的cookies
	}

}
