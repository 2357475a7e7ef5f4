package unnamed;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * Written for the build from its callers (the original class was missing): the bottom sheet that
 * shows a list or a form (new with a Context, setContentView, show, dismiss), i.e. the design
 * library's BottomSheetDialog.
 */
public class DataListBottomSheet extends BottomSheetDialog {
    public DataListBottomSheet(Context context) {
        super(context);
    }
}
