/*
 * Shows MenuItem2 entries as rows inflated from item_list_menu_add, each with a title and an icon.
 * createHolder and bindHolder do the work behind the framework's create and bind calls. The icon
 * comes from the item's URL through Picasso, or from the logo drawable when no URL is set.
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

public class MenuAddAdapter extends RecyclerView.Adapter{

    private final ArrayList<MenuItem2> items;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Safe to cast only because every holder this adapter hands out comes from createHolder.
        bindHolder((MenuAddHolder) viewHolder,i);
    }

    Context context;
    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public MenuAddAdapter(ArrayList<MenuItem2> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    public MenuAddHolder createHolder(@NonNull ViewGroup viewGroup, int viewType){
        // The parent is passed only for layout params; attachToRoot false leaves attaching the row
        // to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_menu_add,viewGroup,false);
        return new MenuAddHolder(view);
    }

    public void bindHolder(@NonNull MenuAddHolder holder, int i){
        holder.titleView.setText(items.get(i).getTitle());
        // Null and empty URLs both count as empty here and load the logo instead.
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

    class MenuAddHolder extends RecyclerView.ViewHolder{
        final RobotoTextView titleView;
        final ImageView iconView;

        public MenuAddHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (RobotoTextView) itemView.findViewById(R.id.menu_title);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
        }

    }
}
