package com.zalrevio.homepage;

import androidx.fragment.app.Fragment;

import com.zalrevio.callback.MainTabCallback;

/**
 * A fragment of a tabbed screen, with the callback to its host.
 */
public class BaseFragment extends Fragment {

    protected MainTabCallback callback;

    public void setCallback(MainTabCallback callback) {
        this.callback = callback;
    }
}
