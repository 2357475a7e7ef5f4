/*
 * Shows JobVacancy items with title, company, start and end dates as text and the description
 * rendered as HTML in a WebView. RecyclerView creates an item_lowongan_kerja row through
 * createHolder and fills it through populateHolder; rows get no click handling here.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class JobVacancyAdapter extends RecyclerView.Adapter {

    List<JobVacancy> items;
    Context context;


    public JobVacancyAdapter(List<JobVacancy> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public JobVacancyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lowongan_kerja,
                parent, false);
        JobVacancyViewHolder viewHolder = new JobVacancyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateHolder((JobVacancyViewHolder) holder, position);
    }

    public void populateHolder(JobVacancyViewHolder holder, int position) {
        // Every field is set on each bind so a recycled row never shows another vacancy's text.
        holder.titleText.setText(items.get(position).getTitle());
        holder.companyText.setText(items.get(position).getCompany());
        holder.startDateText.setText(items.get(position).getStartDate());
        holder.endDateText.setText(items.get(position).getEndDate());

        // An empty description gets a fixed message instead; a null description makes this call
        // throw NullPointerException.
        if(items.get(position).getDescription().equalsIgnoreCase("")) {
            holder.descriptionView.loadData("<big>Ups..Sorry No Description</big>", "text/html", "utf-8");
        } else {
            // The description goes in as markup, wrapped in a font tag; loadDataWithBaseURL takes
            // the text as is, whereas loadData would need characters such as the # in the color
            // value percent-encoded.
            holder.descriptionView.loadDataWithBaseURL(null, "<font color=\"#212121\">"+items.get(position).getDescription()+"</font>", "text/html", "utf-8", null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<JobVacancy> items) {
        this.items = items;
    }

    class JobVacancyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Filled once in the constructor and reused each time the holder is rebound.
         */
        TextView titleText, companyText, startDateText, endDateText;
        WebView descriptionView;
        public JobVacancyViewHolder(View view) {

            super(view);
            titleText = view.findViewById(R.id.text_title_lowongan);
            companyText = view.findViewById(R.id.text_perusahaan_lowongan);
            descriptionView = view.findViewById(R.id.text_desc_lowongan);
            startDateText = view.findViewById(R.id.tgl_mulai);
            endDateText = view.findViewById(R.id.tgl_selesai);

        }
    }
}
