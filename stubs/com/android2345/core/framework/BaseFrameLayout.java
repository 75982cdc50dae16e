// Stand-in for the maker's core framework (com.android2345.core.framework): a FrameLayout that
// inflates its layout into itself and binds it with ButterKnife.
package com.android2345.core.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public abstract class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getInflatedLayout(), this, true);
        ButterKnife.bind(this, view);
        onInitializeCompleted(view);
    }

    public abstract int getInflatedLayout();

    public abstract void onInitializeCompleted(View view);
}
