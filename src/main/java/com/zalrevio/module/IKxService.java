package com.zalrevio.module;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The KaiXin flavour's home parts, served under the route "/service/kx".
 */
public interface IKxService {

    void init(Context context);

    /**
     * The dressed-pig card for the activity's home screen.
     */
    ViewGroup getKxPiggView(Activity activity);
}
