/*
 * Caches the thumbnail, title, address and distance views of one row; the distance view is the one
 * with id jarak_nearby. The lookups happen once, at construction.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

public class NearbyHolder extends RecyclerView.ViewHolder {
    public ImageView thumb;
    public RobotoTextView titleView, addressView, distanceView;


    public NearbyHolder(@NonNull View itemView) {
        super(itemView);
        thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        titleView = (RobotoTextView) itemView.findViewById(R.id.title_nearby);
        addressView = (RobotoTextView) itemView.findViewById(R.id.address_nearby);
        distanceView = (RobotoTextView) itemView.findViewById(R.id.jarak_nearby);
    }
}
