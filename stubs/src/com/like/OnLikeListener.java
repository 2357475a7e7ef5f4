// Stand-in for LikeButton's OnLikeListener (com.like, jd-alexander's LikeButton, not served): told when a tap
// turns the button on (liked) or off (unliked).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unliked(LikeButton likeButton);
}
