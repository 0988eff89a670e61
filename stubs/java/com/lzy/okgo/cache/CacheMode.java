// Stand-in for OkGo 3: cache modes (this stand-in does not cache responses).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
