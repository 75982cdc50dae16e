// Stand-in for OkGo 3's cache modes (com.lzy.okgo.cache): requests always go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
