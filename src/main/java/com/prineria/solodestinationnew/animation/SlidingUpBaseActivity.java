/*
 * Abstract base activity for a panel, scrollWrapper, that slides vertically over a header and
 * rests in one of three states: EXPANDED, COLLAPSED or HIDDEN. Touch callbacks from scrollListener
 * move the panel continuously through moveSlidingView during a drag. On release, settleSliding
 * picks a state from the drag direction and slop, or a tap on the header goes to
 * toggleSlidingState. setSlidingState turns a state into a translation value and either jumps
 * there or animates there through animateTo. Each move also repositions the title and flip view,
 * updates the toolbar, fades the header bar colour and shows or hides the overlay. Subclasses
 * supply the layout and the scrollable content, and slidingState survives activity recreation
 * through the saved-instance bundle.
 */
package com.prineria.solodestinationnew.animation;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import xcod.dev.mcitylibs.permission.ActivityManagePermission;

public abstract class SlidingUpBaseActivity<S extends Scrollable> extends ActivityManagePermission implements ObservableScrollViewCallbacks {

    private View headerView;
    private View headerBarView;
    private View headerOverlayView;
    private View headerFlexibleSpace;
    private View headerFlipView;
    private TextView titleView;
    private View fabView;
    private ImageView moreImage;
    private Toolbar toolbar;
    private S slidingScrollable;
    private TouchInterceptionFrameLayout scrollWrapper;

    private int actionBarSize;
    private int intersectionHeight;
    private int headerBarHeight;
    private int contentHeight;
    private int slidingSlop;
    private int overlayBlurSize;
    private int primaryColor;
    private int primaryDarkColor;
    private int flexibleSpaceImageHeight;
    private int toolbarColor;
    private int marginStandard;

    /**
     * Set by every drag-move callback and cleared at the end of each gesture, so the release
     * handler can tell a drag from a tap.
     */
    private boolean dragged;
    private float dragStartTranslation;
    /**
     * The difference between ViewHelper.getTranslationY(scrollWrapper) after the latest move and
     * its value when the gesture began; its sign and size choose the state in settleSliding.
     */
    private float dragDelta;
    private float dragStartScroll;

    /**
     * fullyOpen is true only while the header colour fraction is exactly 1. showing and hiding
     * record the last fade direction so the same fade is not restarted on every move. animating
     * blocks new fades while one is running.
     */
    private boolean fullyOpen;
    private boolean showing;
    private boolean hiding;
    private boolean animating;

    public static final int EXPANDED = 0;
    public static final int COLLAPSED = 1;
    public static final int HIDDEN = 2;
    /**
     * Public and persisted under "slidingState"; it holds EXPANDED, COLLAPSED or HIDDEN.
     */
    public int slidingState;

    public ImageView toolbarTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ViewHelper.setScaleY(toolbar, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        contentHeight = getContentHeight();
        toolbarColor = getResources().getColor(R.color.primary);
        // Colour value 0 makes the toolbar background fully transparent at start; moveSlidingView
        // sets it again later.
        toolbar.setBackgroundColor(0);

        flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        intersectionHeight = getResources().getDimensionPixelSize(R.dimen.intersection_height);
        headerBarHeight = getResources().getDimensionPixelSize(R.dimen.header_bar_height);
        slidingSlop = getResources().getDimensionPixelSize(R.dimen.sliding_slop);
        actionBarSize = getActionBarSize();
        primaryColor = getResources().getColor(R.color.primary);
        primaryDarkColor = getResources().getColor(R.color.primary_dark);
        overlayBlurSize = getResources().getDimensionPixelSize(R.dimen.sliding_overlay_blur_size);
        headerView = findViewById(R.id.header);
        headerBarView = findViewById(R.id.header_bar);
        headerOverlayView = findViewById(R.id.header_overlay);
        headerFlexibleSpace = findViewById(R.id.header_flexible_space);
        moreImage = findViewById(R.id.imgMore);

        headerFlexibleSpace = findViewById(R.id.header_flexible_space);
        headerFlipView = findViewById(R.id.header_flip);
        slidingScrollable = createScrollable();
        fabView = findViewById(R.id.fab);
        marginStandard = getResources().getDimensionPixelSize(R.dimen.margin_standard);
        scrollWrapper = findViewById(R.id.scroll_wrapper);
        // All touch handling for sliding goes through scrollListener, defined near the end of the
        // class.
        scrollWrapper.setScrollInterceptionListener(scrollListener);
        titleView = findViewById(R.id.title);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");
        titleView.setTypeface(tf);
        titleView.setText(getResources().getString(R.string.explore_city));


        toolbarTitle = (ImageView) findViewById(R.id.toolbar_title);
        ViewHelper.setAlpha(toolbarTitle, 0);


        // A fresh start begins HIDDEN. On recreation the field is set from the bundle by
        // onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            slidingState = HIDDEN;
        }

        // The runnable reads slidingState when it runs, not when it is created, and applies it
        // without animation.
        ScrollUtils.addOnGlobalLayoutListener(scrollWrapper, new Runnable() {
            @Override
            public void run() {
                setSlidingState(slidingState, false);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key written by onSaveInstanceState; a missing key gives 0, which is EXPANDED.
        slidingState = savedInstanceState.getInt("slidingState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("slidingState", slidingState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the state to a translation. EXPANDED and any unknown value use 0, COLLAPSED uses the
     * flip view's height and HIDDEN uses the content height minus the header bar height. With
     * content 1800, header bar 200 and flip view 300, the values are 0, 300 and 1600.
     */
    public void setSlidingState(int state, boolean animation) {
        slidingState = state;
        float translation;
        switch (slidingState) {
            case EXPANDED:
            default:
                translation = 0;
                break;
            case COLLAPSED:
                translation = getCollapsedTranslation();
                break;
            case HIDDEN:
                translation = getHiddenTranslation();
                break;
        }
        if (animation) {
            animateTo(translation);
        } else {
            moveSlidingView(translation, false);
        }
    }

    /**
     * Matches ViewHelper.getTranslationY(scrollWrapper) exactly against the three resting values,
     * so a tap while the panel sits between them does nothing. From the HIDDEN value it goes to
     * COLLAPSED, from COLLAPSED to EXPANDED and from 0 to COLLAPSED.
     */
    private void toggleSlidingState() {
        float current = ViewHelper.getTranslationY(scrollWrapper);
        if (current == getHiddenTranslation()) {
            setSlidingState(COLLAPSED, true);
        } else if (current == getCollapsedTranslation()) {
            setSlidingState(EXPANDED, true);
        } else if (current == 0) {
            setSlidingState(COLLAPSED, true);
        }
    }

    /**
     * Uses the drag direction, the size of the drag compared with slidingSlop, and whether
     * ViewHelper.getTranslationY(scrollWrapper) lies beyond the collapsed value. With a slop of 20,
     * a downward drag of 50 ending past the collapsed value settles HIDDEN, and a downward drag of
     * 10 there settles COLLAPSED. A dragDelta of exactly 0 leaves the state unchanged.
     */
    private void settleSliding() {
        if (0 < dragDelta) {
            if (slidingSlop < dragDelta) {
                // Dragged down past the slop
                if (getCollapsedTranslation() < ViewHelper.getTranslationY(scrollWrapper)) {
                    setSlidingState(HIDDEN, true);
                } else {
                    setSlidingState(COLLAPSED, true);
                }
            } else {
                // Dragged down within the slop
                if (getCollapsedTranslation() < ViewHelper.getTranslationY(scrollWrapper)) {
                    setSlidingState(COLLAPSED, true);
                } else {
                    setSlidingState(EXPANDED, true);
                }
            }
        } else if (dragDelta < 0) {
            if (dragDelta < -slidingSlop) {
                // Dragged up past the slop
                if (getCollapsedTranslation() < ViewHelper.getTranslationY(scrollWrapper)) {
                    setSlidingState(COLLAPSED, true);
                } else {
                    setSlidingState(EXPANDED, true);
                }
            } else {
                // Dragged up within the slop
                if (getCollapsedTranslation() < ViewHelper.getTranslationY(scrollWrapper)) {
                    setSlidingState(HIDDEN, true);
                } else {
                    setSlidingState(COLLAPSED, true);
                }
            }
        }
    }


    /**
     * Central layout step called for every jump, drag move and animation frame; it applies the
     * translation and then updates every dependent header view, so all of them follow the panel.
     */
    private void moveSlidingView(float translation, boolean animated) {
        ViewHelper.setTranslationY(scrollWrapper, translation);
        // A negative translation pulls the panel above its resting place, so its height grows to
        // keep the bottom covered. For example, -100 with content height 1800 gives a height of
        // 1900.
        if (translation < 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollWrapper.getLayoutParams();
            lp.height = (int) -translation + getContentHeight();
            scrollWrapper.requestLayout();
        }

        // Translate the title
        float headerHeight = headerBarHeight + (translation < 0 ? -translation : 0) - actionBarSize;
        // The title moves by half the exposed header height, capped at intersectionHeight. With
        // header bar 200, translation -100 and action bar 112, headerHeight is 188 and the title
        // value is min(intersectionHeight, 94).
        ViewHelper.setTranslationY(titleView, Math.min(intersectionHeight, headerHeight / 2));
        float headerTitleHeight = getContentHeight() - headerBarHeight;
        // Maps translations from the flip view's height up to the header title height linearly
        // onto 0 through that height, and clamps to 0 below. With H 1600 and flip height 300, a
        // translation of 300 gives 0 and 1600 gives 1600.
        float headerTitleFraction = Math.max(0, headerTitleHeight - (headerTitleHeight - translation) * (headerTitleHeight / (headerTitleHeight - headerFlipView.getHeight())));
        ViewHelper.setTranslationY(headerFlipView, headerTitleFraction);

        // At or beyond flexibleSpaceImageHeight the toolbar gets value 0. At or below it the next
        // block gives value 1, so at exact equality both run and the second wins.
        if (!(ViewHelper.getTranslationY(scrollWrapper) < flexibleSpaceImageHeight)) {
            if (animated) {
                ViewPropertyAnimator.animate(toolbar).scaleY(0).setDuration(200).start();
            } else {
                ViewHelper.setScaleY(toolbar, 0);
            }
        }

        if (ViewHelper.getTranslationY(scrollWrapper) <= flexibleSpaceImageHeight) {
            if (animated) {
                ViewPropertyAnimator.animate(toolbar).scaleY(1).setDuration(200).start();
            } else {
                ViewHelper.setScaleY(toolbar, 1);
            }
            // Set background to toolbar
            int interpolation = ScrollUtils.getColorWithAlpha(0, toolbarColor);
            toolbar.setBackgroundColor(interpolation);
        }

        updateTitleVisibility();
        animateHeaderColor(animated);
        updateOverlayVisibility();
    }

    /**
     * Does nothing when the panel already sits at the target. Otherwise every frame of the
     * ValueAnimator feeds its current value back through moveSlidingView with animated set to true.
     */
    private void animateTo(float translation) {
        if (ViewHelper.getTranslationY(scrollWrapper) != translation) {
            ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(scrollWrapper), translation)
                    .setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentTranslationY = (float) animation.getAnimatedValue();
                    moveSlidingView(currentTranslationY, true);
                }
            });
            animator.start();
        }
    }

    /**
     * Drives toolbarTitle towards 1 while ViewHelper.getTranslationY(scrollWrapper) is at or below
     * intersectionHeight and towards 0 otherwise. It cancels and restarts the ViewPropertyAnimator
     * chain only when ViewHelper.getAlpha(toolbarTitle) is not already at the target.
     */
    private void updateTitleVisibility() {
        if (ViewHelper.getTranslationY(scrollWrapper) <= intersectionHeight) {
            if (ViewHelper.getAlpha(toolbarTitle) != 1) {
                ViewPropertyAnimator.animate(toolbarTitle).cancel();
                ViewPropertyAnimator.animate(toolbarTitle).alpha(1).setDuration(100).start();
            }
        } else {
            if (ViewHelper.getAlpha(toolbarTitle) != 0) {
                ViewPropertyAnimator.animate(toolbarTitle).cancel();
                ViewPropertyAnimator.animate(toolbarTitle).alpha(0).setDuration(100).start();
            } else {
                ViewHelper.setAlpha(toolbarTitle, 0);
            }
        }
    }

    /**
     * The darker header colour is reached only when the panel sits exactly at the HIDDEN value
     * from getHiddenTranslation. During a drag that exact match is rare, so the fade usually
     * starts once a settle animation lands.
     */
    private void animateHeaderColor(boolean animated) {
        if (animating) {
            return;
        }
        boolean stateHidden = getHiddenTranslation() == ViewHelper.getTranslationY(scrollWrapper);
        // Change header color with animation
        if (!showing && !fullyOpen && stateHidden) {
            showing = true;
            hiding = false;
            if (animated) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        // animating stays true until the last frame reaches 1, so calls to
                        // animateHeaderColor during the fade return early.
                        animating = alpha != 1;
                        setHeaderColorFraction(alpha);
                    }
                });
                animator.start();
            } else {
                setHeaderColorFraction(1);
            }
        } else if (!hiding && !stateHidden) {
            showing = false;
            hiding = true;
            if (animated) {
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        animating = alpha != 0;
                        setHeaderColorFraction(alpha);
                    }
                });
                animator.start();
            } else {
                setHeaderColorFraction(0);
            }
        }
    }

    /**
     * The header bar colour comes from ScrollUtils.mixColors using primaryColor, primaryDarkColor
     * and the fraction. fullyOpen is true only when the fraction is exactly 1, which stops the show
     * branch from running again.
     */
    private void setHeaderColorFraction(float fraction) {
        int interpolation = ScrollUtils.mixColors(primaryColor, primaryDarkColor, fraction);
        headerBarView.setBackgroundColor(interpolation);
        fullyOpen = (fraction == 1);
    }

    private void updateOverlayVisibility() {
        float ty = ViewHelper.getTranslationY(scrollWrapper);
        // The overlay shows while ViewHelper.getTranslationY(scrollWrapper) is at or below the
        // toolbar height minus overlayBlurSize, and the flexible space fills that gap. With toolbar
        // 168, blur 40 and a value of -50, the height is 178.
        if (ty <= toolbar.getHeight() - overlayBlurSize) {
            headerOverlayView.setVisibility(View.VISIBLE);
            headerFlexibleSpace.getLayoutParams().height = (int) (toolbar.getHeight() - overlayBlurSize - ty);
            headerFlexibleSpace.requestLayout();
            headerOverlayView.requestLayout();
        } else {
            headerOverlayView.setVisibility(View.INVISIBLE);
        }
    }

    private float getHiddenTranslation() {
        return getContentHeight() - headerBarHeight;
    }

    private float getCollapsedTranslation() {
        return headerFlipView.getHeight();
    }

    private int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray typedArray = obtainStyledAttributes(typedValue.data, textSizeAttr);
        // The default -1 is returned when the theme does not define actionBarSize; the TypedArray
        // is recycled before returning, as the API requires.
        int actionBarSize = typedArray.getDimensionPixelSize(indexOfAttrTextSize, -1);
        typedArray.recycle();
        return actionBarSize;
    }

    private int getContentHeight() {
        // Read live from the content view on each call, so every translation built from it follows
        // the current layout; it is 0 before the first layout pass.
        return findViewById(android.R.id.content).getHeight();
    }

    private TouchInterceptionFrameLayout.TouchInterceptionListener scrollListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            // Returns true while ViewHelper.getY(scrollWrapper) is above -intersectionHeight. Past
            // that point it returns true only for a moving gesture that would take the content's
            // scroll position below 0.
            if (-intersectionHeight < (int) ViewHelper.getY(scrollWrapper)) {
                return true;
            } else {
                // Top is reached
                // Need to scroll up inside the content
                if (moving) {
                    // The direction of motion is going up (collapsing)
                    return slidingScrollable.getCurrentScrollY() - diffY < 0;

                }
            }
            return false;
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
            // Records the scroll position and panel position at the start of the gesture; the move
            // callback measures against both.
            dragStartScroll = slidingScrollable.getCurrentScrollY();
            dragStartTranslation = ViewHelper.getTranslationY(scrollWrapper);
        }

        @Override
        public void onMoveMotionEvent(MotionEvent e, float diffX, float diffY) {
            dragged = true;

            // The new translation adds diffY to the current position less the starting scroll, and
            // is clamped between -intersectionHeight and content height minus header bar height.
            // With 100, 1800 and 200, the range is -100 to 1600.
            float ty = ViewHelper.getTranslationY(scrollWrapper) - dragStartScroll + diffY;
            // Translate the panel, clipping it to be its maximum
            // translation or minimum.
            if (ty < -intersectionHeight) {
                ty = -intersectionHeight;
            } else if (getContentHeight() - headerBarHeight < ty) {
                ty = getContentHeight() - headerBarHeight;
            }

            moveSlidingView(ty, true);

            // Measured after moveSlidingView so settleSliding sees the clamped movement rather
            // than the raw finger travel.
            dragDelta = ViewHelper.getTranslationY(scrollWrapper) - dragStartTranslation;
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
            // Settle sliding only when it's dragged
            if (dragged) {
                settleSliding();
            } else {
                // A gesture without a drag counts as a tap, and only a tap inside the header's hit
                // rectangle toggles the state.
                Rect rect = new Rect();
                headerView.getHitRect(rect);
                if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                    // The header is clicked
                    toggleSlidingState();
                }
            }
            // Cleared after every gesture so the next gesture starts as a tap until it moves.
            dragged = false;
        }
    };

    protected abstract int getLayoutResource();

    protected abstract S createScrollable();

    /**
     * The ObservableScrollViewCallbacks methods have empty bodies; sliding is driven only through
     * scrollListener.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState dragTo) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int dragFrom, boolean dragEnd, boolean moving) {

    }
}
