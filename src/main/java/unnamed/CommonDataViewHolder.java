/*
 * Holds the name text and the clickable row layout of item_common_data, looked up once per
 * inflated row so adapters such as CommonDataAdapter bind without repeated findViewById calls.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class CommonDataViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public LinearLayout itemLayout;

    public CommonDataViewHolder(@NonNull View view) {
        super(view);
        nameText = view.findViewById(R.id.txt_name);
        itemLayout = view.findViewById(R.id.layItem);
    }

}
