/*
 * Resolves host names for OkHttp through one process-wide instance that keeps each host's address
 * list in a map guarded by synchronized accessors. lookup checks the map first. Only on a miss
 * does it ask the system resolver, and it then stores that answer, so later lookups for the host
 * reuse it. put lets callers seed or replace an entry.
 */
package com.neusoft.http.impl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS resolver that caches the addresses looked up per host.
 */

public class OkHttpDns implements Dns {

    private final static OkHttpDns mOkHttpDns = new OkHttpDns();

    private final HashMap<String, List<InetAddress>> mOkHttpDnsMap = new HashMap<String, List<InetAddress>>();

    private OkHttpDns() {

    }


    public static OkHttpDns getInstance() {
        return mOkHttpDns;
    }

    public synchronized void put(String domainName, List<InetAddress> interAddress) {
        mOkHttpDnsMap.put(domainName, interAddress);
    }

    public synchronized List<InetAddress> getInteAddress(String domainName) {
        return mOkHttpDnsMap.get(domainName);
    }



    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("host == null");

        List<InetAddress> inteAddress = getInstance().getInteAddress(hostname);

        if (inteAddress == null) {
            // A failed system lookup throws UnknownHostException before the put, so no entry is
            // stored for a host that could not be resolved.
            inteAddress = Dns.SYSTEM.lookup(hostname);
            getInstance().put(hostname, inteAddress);
        }

        return inteAddress;
    }
}
