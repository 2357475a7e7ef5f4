package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A chart popup showing the Y value of an entry as Rupiah currency: made with a formatter, after
 * the entry's formatted x label; made without one, followed by the entry's data object in
 * parentheses.
 */
public class ChartMarkerView extends MarkerView {

    private IAxisValueFormatter formatter;
    private TextView contentView;
    private MPPointF offset;

    public ChartMarkerView(Context context) {
        super(context, R.layout.custom_marker_chart_view);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    public ChartMarkerView(Context context, IAxisValueFormatter formatter) {
        super(context, R.layout.custom_marker_chart_view);

        this.formatter = formatter;
        contentView = findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (formatter == null) {
            // If the entry has no data attached, the text ends in "(null)".
            contentView.setText(AppUtils.formatCurrencyRp(e.getY())+ " ("+e.getData()+")");
        } else {
            // The formatter is called with a null axis, so it must not depend on its AxisBase
            // argument.
            contentView.setText(formatter.getFormattedValue(e.getX(), null) + ": " + AppUtils.formatCurrencyRp(e.getY()));
            Log.d("Marker", "DataMarker: " + e.getData());
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The offset is computed once and then cached. If the marker's size changes later, the
        // stored offset becomes stale.
        if(offset == null){
            // center the marker horizontally and place it above the entry
            offset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return offset;
    }
}
