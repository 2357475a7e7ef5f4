package com.prineria.solodestinationnew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Written for the build from its callers (the class was missing): the title block of a
 * collapsing toolbar, a title line over a subtitle line, set together by setHeader.
 */
public class CustomHeaderCollapsingToolbar extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;

    public CustomHeaderCollapsingToolbar(Context context) {
        this(context, null);
    }

    public CustomHeaderCollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFFFFFFFF);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(14);
        subtitleView.setTextColor(0xFFE0E0E0);
        addView(titleView);
        addView(subtitleView);
    }

    public void setHeader(Context context, String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }
}
