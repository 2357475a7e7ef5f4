// Stand-in for ViewPagerIndicator's TitlePageIndicator (the library's apklib can't be linked), a small working
// replacement: the bound ViewPager's page titles side by side, the current one in the selected colour (bold
// if set), over a footer line with an underline below the current title; page changes are passed on to the
// listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class TitlePageIndicator extends View implements PageIndicator {
    public enum IndicatorStyle { None, Triangle, Underline }

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footer = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int textColor = 0xFF000000;
    private int selectedColor = 0xFF000000;
    private boolean selectedBold;
    private float footerLineHeight = 1;
    private float footerIndicatorHeight = 3;
    private IndicatorStyle indicatorStyle = IndicatorStyle.Underline;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        text.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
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
        indicatorStyle = style;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setSelectedBold(boolean bold) {
        selectedBold = bold;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (text.getTextSize() * 2 + footerLineHeight + footerIndicatorHeight);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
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
        invalidate();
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
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float width = getWidth() / (float) count;
        float baseline = getHeight() - footerLineHeight - footerIndicatorHeight - text.getTextSize() / 2;
        for (int i = 0; i < count; i++) {
            text.setColor(i == currentPage ? selectedColor : textColor);
            text.setFakeBoldText(i == currentPage && selectedBold);
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            canvas.drawText(title == null ? "" : title.toString(), width * i + width / 2, baseline, text);
        }
        canvas.drawRect(0, getHeight() - footerLineHeight, getWidth(), getHeight(), footer);
        if (indicatorStyle == IndicatorStyle.Underline) {
            canvas.drawRect(width * currentPage, getHeight() - footerLineHeight - footerIndicatorHeight,
                    width * (currentPage + 1), getHeight(), footer);
        }
    }
}
