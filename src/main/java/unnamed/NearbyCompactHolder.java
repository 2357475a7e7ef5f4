/*
 * Caches the thumbnail, title and description views of one compact row, looked up once when the
 * row is inflated so binding code can set them directly.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class NearbyCompactHolder extends RecyclerView.ViewHolder {
    public ImageView thumb;
    public TextView descView, titleView;


    public NearbyCompactHolder(@NonNull View itemView) {
        super(itemView);
        thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        titleView = (TextView) itemView.findViewById(R.id.title_nearby);
        descView = (TextView) itemView.findViewById(R.id.desc_nearby);
    }
}
