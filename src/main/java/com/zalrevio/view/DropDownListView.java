package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * A list with a footer button that loads the next page: its text while idle and while loading.
 * The pull-down and automatic loading at the bottom are switched off by its callers.
 */
public class DropDownListView extends ListView {

    private final Button footerButton;
    private CharSequence footerDefaultText;
    private CharSequence footerLoadingText;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerButton = new Button(context);
        addFooterView(footerButton);
    }

    public void setDropDownStyle(boolean dropDown) {
    }

    public void setOnBottomStyle(boolean onBottom) {
        footerButton.setVisibility(onBottom ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadOnBottom(boolean autoLoad) {
    }

    public void setFooterDefaultText(CharSequence text) {
        footerDefaultText = text;
        footerButton.setText(text);
    }

    public void setFooterLoadingText(CharSequence text) {
        footerLoadingText = text;
    }

    public Button getFooterButton() {
        return footerButton;
    }

    public void setOnBottomListener(OnClickListener listener) {
        footerButton.setOnClickListener(listener);
    }

    public void onBottomBegin() {
        footerButton.setText(footerLoadingText);
    }

    public void onBottomComplete() {
        footerButton.setText(footerDefaultText);
    }
}
