/*
 * Lists MenuItem2 entries using the same item_list_menu row layout as MenuAdapter, but its holder
 * keeps only the title and icon views. The framework's create and bind calls go through
 * createHolder and bindHolder. bindHolder sets the title and uses Picasso to load either the
 * item's icon URL or the logo drawable.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuSimpleAdapter extends RecyclerView.Adapter{

    private final ArrayList<MenuItem2> items;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Holders always come from createHolder, which is what makes this cast hold.
        bindHolder((MenuSimpleHolder) viewHolder,i);
    }

    Context context;
    /**
     * The caller's list is kept as is; changes to it show on the next bind or count.
     */
    public MenuSimpleAdapter(ArrayList<MenuItem2> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    public MenuSimpleHolder createHolder(@NonNull ViewGroup viewGroup, int viewType){
        // Inflating against the parent with attachToRoot false gives correct layout params while
        // leaving the attach to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_menu,viewGroup,false);
        return new MenuSimpleHolder(view);
    }

    public void bindHolder(@NonNull MenuSimpleHolder holder, int i){
        holder.titleView.setText(items.get(i).getTitle());
        // Covers both a null and an empty URL, so an item without one still shows an image.
        if (TextUtils.isEmpty(items.get(i).getIconUrl())){
            Picasso.with(context)
                    .load(R.drawable.logo)
                    .into(holder.iconView);
        }else{
            Picasso.with(context)
                    .load(items.get(i).getIconUrl())
                    .into(holder.iconView);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuSimpleHolder extends RecyclerView.ViewHolder{
        final RobotoTextView titleView;
        final ImageView iconView;

        public MenuSimpleHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (RobotoTextView) itemView.findViewById(R.id.menu_title);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
        }

    }
}
