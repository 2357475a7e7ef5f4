package com.prineria.solodestinationnew.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows only its first trim lines until tapped; a tap shows the whole text, and
 * another tap trims it again.
 */
public class ReadMoreTextView extends TextView {

    private int trimLines = Integer.MAX_VALUE;
    private boolean trimmed = true;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimmed = !trimmed;
                setMaxLines(trimmed ? trimLines : Integer.MAX_VALUE);
            }
        });
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
        setMaxLines(trimmed ? trimLines : Integer.MAX_VALUE);
    }
}
