/*
 * Shows MenuItem2 entries as rows from item_list_menu_remove, each with a title, an icon and a
 * remove icon. Every row except the last shows the remove icon and plays the shake animation when
 * bound. The last row keeps its remove icon invisible and stays still. The holder's removeItem
 * drops an entry from the shared list and notifies the adapter, and rebinding then works out again
 * which row is last.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuRemoveAdapter extends RecyclerView.Adapter{

    private final ArrayList<MenuItem2> items;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MenuRemoveHolder) viewHolder,i);
    }

    private Context context;
    /**
     * Takes the context first and the list second, unlike the sibling adapters; the list is held
     * by reference and removeItem changes it.
     */
    public MenuRemoveAdapter(Context context, ArrayList<MenuItem2> items){
        this.context = context;
        this.items = items;
    }

    @NonNull
    public MenuRemoveHolder createHolder(@NonNull ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_menu_remove,viewGroup,false);
        return new MenuRemoveHolder(view);
    }

    public void bindHolder(@NonNull final MenuRemoveHolder holder, int i){
        holder.titleView.setText(items.get(i).getTitle());
        // INVISIBLE rather than GONE keeps the icon's space, so the last row stays aligned with
        // the others. The else branch matters because a recycled holder can still carry the
        // visibility set for an earlier position. With 3 items, position 2 hides the icon and
        // positions 0 and 1 show it.
        if (items.size() - 1 == i){
            holder.removeIcon.setVisibility(View.INVISIBLE);
        }else{
            holder.removeIcon.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(items.get(i).getIconUrl())){
            Picasso.with(context)
                    .load(R.drawable.logo)
                    .into(holder.iconView);
        }else{
            Picasso.with(context)
                    .load(items.get(i).getIconUrl())
                    .into(holder.iconView);

        }
        animateItem(holder.itemLayout,i);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuRemoveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RobotoTextView titleView;
        final ImageView iconView;
        final LinearLayout itemLayout;
        final ImageView removeIcon;

        public MenuRemoveHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (RobotoTextView) itemView.findViewById(R.id.menu_title);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
            removeIcon = (ImageView) itemView.findViewById(R.id.icon_remove);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lay_item_menu);
        }

        @Override
        public void onClick(View v) {
            removeItem(getAdapterPosition());
        }

        /**
         * Removes from the list first, so getItemCount already gives the new size when the adapter
         * is notified. It then asks for the row to be removed and for rows from that position on
         * to be rebound, which works out their last-row state again.
         */
        private void removeItem(int adapterPosition) {
            items.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition,items.size());
        }
    }
    private void animateItem(View view, int i) {
        // Same last-row test as in bindHolder: position items.size()-1 gets no animation.
        if ((i != items.size()-1)){
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        }

    }
}
