// Stand-in for LikeButton (com.like, jd-alexander's LikeButton, not served): a small working replacement. An image
// button that a tap turns on or off, telling its OnLikeListener; its activated state shows the liked state, so a
// state-list drawable (state_activated) draws the two states apart. No burst animation.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        setActivated(status);
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unliked(this);
            }
        }
    }
}
