// Stand-in for the maker's helper library's FloatingActionButton (xcod.dev.mcitylibs.fab, not served): a round
// image button; the code only sets its click listener.
package xcod.dev.mcitylibs.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
