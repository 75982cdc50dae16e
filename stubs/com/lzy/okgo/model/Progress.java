// Stand-in for OkGo's download progress (com.lzy.okgo.model): where a download is.
package com.lzy.okgo.model;

public class Progress {

    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize;
}
