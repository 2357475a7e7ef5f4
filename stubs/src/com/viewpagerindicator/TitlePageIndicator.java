// Stand-in for ViewPagerIndicator's TitlePageIndicator (the library's apklib can't be linked): a
// row of the bound ViewPager's page titles, the current one in the selected colour (and bold) over
// a footer line; a tap on a title selects its page; page changes go on to the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitlePageIndicator extends LinearLayout implements PageIndicator {
    public enum IndicatorStyle {
        None, Triangle, Underline
    }

    private final Paint footer = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int textColor = 0xFF888888;
    private int selectedColor = 0xFF000000;
    private boolean selectedBold;
    private float footerLineHeight = 2;
    private float footerIndicatorHeight = 4;
    private IndicatorStyle style = IndicatorStyle.None;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        footer.setColor(0xFF33B5E5);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        removeAllViews();
        int count = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(view.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(24, 16, 24, 16);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateTitles();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFooterColor(int color) {
        footer.setColor(color);
        invalidate();
    }

    public void setFooterLineHeight(float height) {
        footerLineHeight = height;
        invalidate();
    }

    public void setFooterIndicatorHeight(float height) {
        footerIndicatorHeight = height;
        invalidate();
    }

    public void setFooterIndicatorStyle(IndicatorStyle style) {
        this.style = style;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTitles();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateTitles();
    }

    public void setSelectedBold(boolean bold) {
        selectedBold = bold;
        updateTitles();
    }

    private void updateTitles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            boolean selected = i == currentPage;
            title.setTextColor(selected ? selectedColor : textColor);
            title.setTypeface(null, selected && selectedBold ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateTitles();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() - footerLineHeight, getWidth(), getHeight(), footer);
        View selected = getChildAt(currentPage);
        if (selected != null && style == IndicatorStyle.Underline) {
            canvas.drawRect(selected.getLeft(), getHeight() - footerIndicatorHeight, selected.getRight(), getHeight(), footer);
        }
    }
}
