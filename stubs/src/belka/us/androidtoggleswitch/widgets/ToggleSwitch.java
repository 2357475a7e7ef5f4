// Stand-in for Android Toggle Switch (belka.us.androidtoggleswitch.widgets.ToggleSwitch, not served
// on Maven Central): a row of the labels laid out inside it, of which one is checked at a time
// (the first at start); a tap checks the tapped one.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ToggleSwitch extends LinearLayout {
    private int checked = 0;

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(position);
                }
            });
        }
        check(checked);
    }

    private void check(int position) {
        checked = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getCheckedTogglePosition() {
        return checked;
    }
}
