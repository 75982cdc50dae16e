/*
 * Wraps a call to HttpConnector.openConnectionBody as an AspectJ around closure, so advice can
 * proceed with the original connector and URL.
 */
package com.valnelix.downloads;

import com.weatherapm.android.HttpConnector;

import java.net.URL;

import org.aspectj.runtime.internal.AroundClosure;

public class DownloadThread$AjcClosure1 extends AroundClosure {
    public DownloadThread$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The connector and URL come from the state captured at construction, not from the args
        // passed to run.
        return HttpConnector.openConnectionBody((HttpConnector) state[0], (URL) state[1]);
    }
}
