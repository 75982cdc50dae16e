package com.zalrevio.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrevio.R;

/**
 * 首页: the title bar and the holder of the city weather pages.
 */
public class MainFrag extends Fragment {

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        titleView = root.findViewById(R.id.tv_title);
        return root;
    }
}
