// Stand-in for OkGo's CacheMode: DEFAULT, the only mode used, keeps no cache of OkGo's own and
// leaves caching to plain HTTP.
package com.lzy.okgo.cache;

public enum CacheMode { DEFAULT }
