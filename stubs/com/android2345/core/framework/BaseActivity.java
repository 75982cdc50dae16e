// Stand-in for the maker's core framework (com.android2345.core.framework): the activity base that
// sets up a screen in steps: window features, the intent's arguments, the content view and its
// ButterKnife bindings, then the views and the data request.
package com.android2345.core.framework;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onConfigWindowFeatureAndStatusBar();
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle arguments = getIntent().getExtras();
        onHandleArguments(arguments != null ? arguments : new Bundle());
        setContentView(provideContentView());
        ButterKnife.bind(this);
        onViewInitialized();
        performDataRequest();
    }

    protected void onConfigWindowFeatureAndStatusBar() {
    }

    protected void onHandleArguments(Bundle arguments) {
    }

    protected abstract int provideContentView();

    protected void onViewInitialized() {
    }

    protected void performDataRequest() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
