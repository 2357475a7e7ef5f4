// Stand-in for RayMenu (com.capricorn, Capricorn's ArcMenu/RayMenu, not served): a small working replacement. A
// row whose first view is the menu's own button; a tap on it shows or hides the items added with addItem; a tap on
// an item hides them again and calls the item's listener. No ray animation.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RayMenu extends LinearLayout {
    private final List<View> items = new ArrayList<>();
    private boolean expanded;

    public RayMenu(Context context) {
        this(context, null);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ImageView hint = new ImageView(context);
        hint.setImageResource(android.R.drawable.ic_menu_share);
        hint.setContentDescription("share");
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(hint);
    }

    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        items.add(item);
        addView(item);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (View item : items) {
            item.setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
