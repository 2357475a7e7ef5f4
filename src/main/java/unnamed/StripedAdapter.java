/*
 * Wraps SimpleAdapter to give list rows alternating background colors.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class StripedAdapter extends SimpleAdapter {

    private int[] colors = new int[] { 0x30E7E7E7, 0x30FFFFFF };

    public StripedAdapter(Context context, List<HashMap<String, Object>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Cycles through the two colors: position 0 takes the first, 1 the second, 2 the first
        // again. The color is set on every call so a recycled row doesn't keep its old color.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);

        return view;
    }
}
