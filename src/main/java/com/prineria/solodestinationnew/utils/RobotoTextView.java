/*
 * Gives each instance the Roboto font from the app's assets, except in the layout editor. The font
 * is loaded once and kept in a static field shared by all instances.
 */
package com.prineria.solodestinationnew.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView set in the app's Roboto font (assets/fonts/roboto_regular.ttf).
 */
public class RobotoTextView extends AppCompatTextView {
    private static Typeface roboto;

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Only the first instance reads the asset; later ones reuse the same Typeface.
            if (roboto == null) {
                roboto = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
            }
            setTypeface(roboto);
        }
    }
}
