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
 * Chart marker showing the formatted x label and the y value as a Rupiah amount for the
 * highlighted entry.
 */
public class ChartMarkerView extends MarkerView {

    private IAxisValueFormatter formatter;
    private TextView contentView;
    private MPPointF offset;

    public ChartMarkerView(Context context, IAxisValueFormatter formatter) {
        super(context, R.layout.custom_marker_chart_view);

        this.formatter = formatter;
        contentView = findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The formatter is called with a null axis, so it must not depend on its AxisBase
        // argument.
        contentView.setText(formatter.getFormattedValue(e.getX(), null) + ": " + FormatUtils.formatCurrencyRp(e.getY()));
        Log.d("Marker", "DataMarker: " + e.getData());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // The offset is cached on the first call. If the marker's measured size changes later, the
        // old offset stays in use.
        if (offset == null) {
            // center the marker horizontally, above the point
            offset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return offset;
    }
}
