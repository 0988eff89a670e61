package com.neusoft.common.http;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cookie池类，对CookieStore接口的实现
 * 
 */
public class MyCookieStore implements CookieStore {
	
	/**
	 * Cookies are grouped under the exact URI they were added with. Lookups also return cookies
	 * stored under other URIs whose domain or host matches; no path matching is done.
	 */
	private Map<URI,List<HttpCookie>> map = new HashMap<URI,List<HttpCookie>>();

	@Override
	public void add(URI uri, HttpCookie cookie) {
		List<HttpCookie> list = map.get(uri);
		if(list==null){
			list = new ArrayList<HttpCookie>();
			map.put(uri, list);
		}
		// Nothing is replaced, so adding the same cookie twice keeps two entries.
		list.add(cookie);
	}


	@Override
	public List<HttpCookie> get(URI uri) {
		// An unknown URI gets an empty list stored for it, so getURIs() will then report it. The
		// list returned is a new one, not the stored one.
		List<HttpCookie> list = map.get(uri);
		if(list==null){
			list = new ArrayList<HttpCookie>();
			map.put(uri, list);
		}
		List<HttpCookie> result = new ArrayList<HttpCookie>(list);
		String host = uri.getHost();
		if(host!=null){
			for(Map.Entry<URI,List<HttpCookie>> e:map.entrySet()){
				if(e.getKey().equals(uri)){
					continue;
				}
				for(HttpCookie c:e.getValue()){
					if((c.getDomain()!=null && HttpCookie.domainMatches(c.getDomain(), host))
							|| host.equalsIgnoreCase(e.getKey().getHost())){
						result.add(c);
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<HttpCookie> getCookies() {
		Collection<List<HttpCookie>> collection = map.values();
		List<HttpCookie> list = new ArrayList<HttpCookie>();
		for(List<HttpCookie> mm:collection){
			list.addAll(mm);
		}
		return list;
	}


	@Override
	public List<URI> getURIs() {
		Set<URI> set = map.keySet();
		return new ArrayList<URI>(set);
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		List<HttpCookie> list = map.get(uri);
		if(list==null){
			return false;
		}
		// An unknown URI returns false without creating an entry.
		return list.remove(cookie);
	}

	@Override
	public boolean removeAll() {
		map.clear();
		return true;
	}

}
