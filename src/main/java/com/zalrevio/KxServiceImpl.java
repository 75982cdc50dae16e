/*
 * Registers a service under the ARouter path /service/kx that builds a KxPiggView for a given
 * activity, and init does nothing.
 */
package com.zalrevio;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalrevio.homepage.pigg.KxPiggView;
import com.zalrevio.module.IKxService;

@Route(path = "/service/kx")
public class KxServiceImpl implements IKxService {
    @Override
    public void init(Context context) {

    }


    @Override
    public ViewGroup getKxPiggView(Activity activity) {
        // Each call builds a fresh view rather than reusing an earlier one.
        return new KxPiggView(activity);
    }
}
