/*
 * Shows the first entries of a CommentItem list in a RecyclerView. Each row has the username, the
 * comment rendered from HTML, and the numeric rating on a RatingBar. The nested CommentViewHolder
 * is static and package-visible, so CommentAdapter reuses it for its uncapped list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class LimitedCommentAdapter extends RecyclerView.Adapter<LimitedCommentAdapter.CommentViewHolder>{
    private List<CommentItem> comments;

    public LimitedCommentAdapter(List<CommentItem> comments) {
        this.comments = comments;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_komentar, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentItem item = comments.get(position);
        String username = item.getUsername();
        String text = item.getComment();
        float rating = item.getRating();

        String out = "<b>" + username + ",</b> " + text;
        holder.usernameView.setText(username);
        // Html.fromHtml parses tags in the comment into styled text, so markup such as bold
        // renders instead of appearing as literal tags.
        holder.commentText.setText(Html.fromHtml(text));
        holder.ratingBar.setRating(rating);
    }

    // Shows at most five comments
    @Override
    public int getItemCount() {
        // With 3 comments the count is 3; with 8 it is 5, so the sixth comment onward is never
        // bound.
        return comments.size() <= 5 ? comments.size() : 5;
    }

    /**
     * Looks up the three row views once per inflated row. The comment layout must contain these
     * ids for both adapters that use this holder.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView commentText;
        TextView usernameView;
        RatingBar ratingBar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentText = itemView.findViewById(R.id.comment_text);
            usernameView = itemView.findViewById(R.id.comment_username);
            ratingBar = itemView.findViewById(R.id.rating_komen);
        }
    }
}
