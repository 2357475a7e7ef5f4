/*
 * Lists MenuItem2 entries in a RecyclerView, one row per item, inflated from item_list_menu. The
 * framework's onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder,
 * which work on the concrete MenuAdapterHolder. Binding sets the title and has Picasso load the
 * icon URL, or the bundled logo drawable when that URL is empty.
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
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter{

    private final ArrayList<MenuItem2> items;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((MenuAdapterHolder) viewHolder,i);
    }

    Context context;
    /**
     * The list is stored as given, so getItemCount and bindHolder see later changes the caller
     * makes to it.
     */
    public MenuAdapter(ArrayList<MenuItem2> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    public MenuAdapterHolder createHolder(@NonNull ViewGroup viewGroup, int viewType){
        // Passing the parent with attachToRoot false gives the row layout params suited to the
        // RecyclerView without adding it to the parent here; RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_menu,viewGroup,false);
        return new MenuAdapterHolder(view);
    }

    public void bindHolder(@NonNull MenuAdapterHolder holder, int i){
        holder.titleView.setText(items.get(i).getTitle());
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the logo.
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

    class MenuAdapterHolder extends RecyclerView.ViewHolder{
        final RobotoTextView titleView;
        final ImageView iconView;
        final LinearLayout itemLayout;

        public MenuAdapterHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (RobotoTextView) itemView.findViewById(R.id.menu_title);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lay_item_menu);

        }

    }
}
