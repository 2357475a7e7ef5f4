/*
 * Shows every CommentItem in a RecyclerView with no cap on the count, reusing
 * LimitedCommentAdapter's row holder and comment layout. Each row gets the username, the comment
 * as plain text, and the rating on a RatingBar.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;

import java.util.List;

/**
 * The holder type is LimitedCommentAdapter.CommentViewHolder, so both adapters depend on the same
 * view ids in the comment layout.
 */
public class CommentAdapter extends RecyclerView.Adapter<LimitedCommentAdapter.CommentViewHolder>{
    private List<CommentItem> comments;
    public CommentAdapter(List<CommentItem> comments) {
        this.comments = comments;
    }

    @NonNull
    @Override
    public LimitedCommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_komentar, parent, false);
        return new LimitedCommentAdapter.CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LimitedCommentAdapter.CommentViewHolder holder, int position) {
        CommentItem item = comments.get(position);
        String username = item.getUsername();
        String text = item.getComment();
        float rating = item.getRating();

        String out = "<b>" + username + ",</b> " + text;
        holder.usernameView.setText(username);
        // The text is set as-is, so any markup in the comment shows literally, whereas the limited
        // adapter parses it as HTML.
        holder.commentText.setText(text);
        holder.ratingBar.setRating(rating);



    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
