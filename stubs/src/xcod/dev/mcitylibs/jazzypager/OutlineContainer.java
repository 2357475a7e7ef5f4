// Stand-in for the maker's helper library xcod.dev.mcitylibs (JazzyViewPager's OutlineContainer): a frame that
// wraps a page.
package xcod.dev.mcitylibs.jazzypager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {
    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
