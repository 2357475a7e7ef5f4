/*
 * Shows news articles as rows with a title, date, thumbnail, and a source name with its logo, and
 * opens a detail screen on tap. onCreateViewHolder inflates a row through inflateViewHolder, and
 * onBindViewHolder passes each position to bindItem. bindItem picks the source by matching the
 * lowercased article link against a fixed set of substrings and loads the thumbnail with Picasso.
 * It also sets a click listener that bundles the article's fields as extras for
 * DetailBeritaActivity. A null list counts as zero rows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.DetailBeritaActivity;
import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsArticleAdapter extends RecyclerView.Adapter {

    private List<NewsItem> items;
    private Context context;
    private WebView webView;

    public NewsArticleAdapter(List<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Row views are found once, when the row is created; bindItem only writes into them.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView title, source, date;
        ImageView thumbnail, logo;
        public ArticleViewHolder(@NonNull View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text_title_berita);
            date = (TextView) v.findViewById(R.id.txt_tgl_berita);
            thumbnail = (ImageView) v.findViewById(R.id.thumb_berita);
            logo = (ImageView) v.findViewById(R.id.img_logo_news);
            source = (TextView) v.findViewById(R.id.news_kanal);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller's changes show up at the
     * next bind.
     */
    public List<NewsItem> getItems(){
        return items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ArticleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    public NewsArticleAdapter.ArticleViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_news, parent, false);
        return new NewsArticleAdapter.ArticleViewHolder(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void bindItem(@NonNull NewsArticleAdapter.ArticleViewHolder holder, int position) {

        NewsItem data = items.get(position);
        // Uses the default locale: a two-digit day, a short month name and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String dateR = sdf.format(data.getDate());

        holder.title.setText(data.getTitle());

        // Although the variable is named for images, this holds the article link, used only to
        // tell the source apart.
        String img_links = data.getLink();

        // matches must fit the whole string, so the leading and trailing .* turn each test into a
        // substring search. The branches are tried in order and the first hit wins; a link that
        // matches none gets the last label and logo.
        if(img_links.toLowerCase().matches(".*solopos.*")){
            holder.source.setText("Solopos");
            holder.logo.setImageResource(R.drawable.ico_solopos);
        }else if (img_links.toLowerCase().matches(".*tribunnews.*")){
            holder.source.setText("Tribunnews Solo");
            holder.logo.setImageResource(R.drawable.ic_tribun);
        }else if(img_links.toLowerCase().matches(".*radarsolo.*")){
            holder.source.setText("Radar Solo");
            holder.logo.setImageResource(R.drawable.ico_jawapos);
        }else if(img_links.toLowerCase().matches(".*joglosemar.*")){
            holder.source.setText("Joglosemar News");
            holder.logo.setImageResource(R.drawable.ico_joglosemar);
        }else{
            holder.source.setText("Pemerintah Kota Surakarta");
            holder.logo.setImageResource(R.drawable.logo_surakarta);
        }

        // Only a placeholder is set, so the default logo shows while the thumbnail loads.
        Picasso.with(context).load(data.getImage()).placeholder(R.drawable.logo_surakarta).into(holder.thumbnail);

        holder.date.setText(dateR);

        // Each rebind replaces the row's previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView = new WebView(context);

                webView.getSettings().setLoadWithOverviewMode(true);

                // The position is read at click time through getAdapterPosition, not the bound
                // position, so a row that has moved opens the article now at its place.
                String title = items.get(holder.getAdapterPosition()).getTitle();
                String content = items.get(holder.getAdapterPosition()).getContent();
                String link = items.get(holder.getAdapterPosition()).getLink();
                String desc = items.get(holder.getAdapterPosition()).getDescription();

                // The four values are passed as extras under the keys title, content, link and
                // desc.
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("link", link);
                bundle.putString("desc", desc);

                context.startActivity(new Intent(context, DetailBeritaActivity.class).putExtras(bundle));
            }
        });
    }
}
