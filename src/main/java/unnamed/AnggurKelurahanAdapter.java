/*
 * Shows a list of KelurahanItem rows, each with its name, period and formatted count, and opens a
 * filtered web page when a row is tapped. RecyclerView calls onCreateViewHolder, which inflates
 * item_miskin_pengangguran into an AnggurKelurahanViewHolder through createHolder, then
 * onBindViewHolder, which hands the holder to populateHolder. populateHolder reads the item at the
 * position and finds its index string with a fixed switch. It then fills the three texts,
 * alternates the row background and sets a click listener. The tap joins period, upper-cased name
 * and index into a dashboard link that openUrl opens through a VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.text.DecimalFormat;
import java.util.List;

public class AnggurKelurahanAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list reference passed in, not a copy, so changes the owner makes to that list show
     * up at the next count or bind.
     */
    private List<KelurahanItem> items;
    Context context;
    /**
     * Replaced with a new instance on every bind in populateHolder, so it carries nothing from one
     * row to the next.
     */
    DecimalFormat formatter;

    public AnggurKelurahanAdapter(List<KelurahanItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders from this adapter, since onCreateViewHolder returns what
        // createHolder builds, an AnggurKelurahanViewHolder.
        populateHolder((AnggurKelurahanViewHolder) holder, position);
    }

    public AnggurKelurahanViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_miskin_pengangguran,
                parent, false);
        AnggurKelurahanViewHolder viewHolder = new AnggurKelurahanViewHolder(view);
        return viewHolder;
    }

    public void populateHolder(AnggurKelurahanViewHolder holder, int position) {
        // The pattern groups thousands and keeps at most two decimals, dropping trailing zeros,
        // with the default locale's symbols; with comma grouping 12345.0 shows as 12,345 and
        // 1234.567 as 1,234.57 after the default half-even rounding.
        formatter = new DecimalFormat("#,###.##");
        // Stays empty when the name matches no case below; string switch matching is exact and
        // case-sensitive, so "Laweyan" also leaves it empty and the link then carries an empty
        // kelurahan filter.
        String kelurahanIndex = "";
        // Final so the click listener can capture it; a null name makes the switch below throw
        // NullPointerException.
        final String kelurahanName = items.get(position).getKelurahanName();
        // Converted with Double.valueOf so DecimalFormat formats it as a number; the row shows
        // this formatted string, not the raw value.
        String jumlah = formatter.format(Double.valueOf(items.get(position).getJumlah()));
        final String periode = items.get(position).getPeriode();

        // Maps the kelurahan name to its index in the dashboard filter
        switch (kelurahanName){
            //1
            case "LAWEYAN":{
                kelurahanIndex = "1";
                break;
            }
            //2
            case "JAJAR":{
                kelurahanIndex = "2";
                break;
            }
            //3
            case "KERTEN":{
                kelurahanIndex = "3";
                break;
            }
            //4
            case "SONDAKAN":{
                kelurahanIndex = "4";
                break;
            }
            //5
            case "PURWOSARI":{
                kelurahanIndex = "5";
                break;
            }
            //6
            case "PENUMPING":{
                kelurahanIndex = "6";
                break;
            }
            //7
            case "SRIWEDARI":{
                kelurahanIndex = "7";
                break;
            }
            //8
            case "PAJANG":{
                kelurahanIndex = "8";
                break;
            }
            //9
            case "KARANGASEM":{
                kelurahanIndex = "9";
                break;
            }
            //10
            case "BUMI":{
                kelurahanIndex = "10";
                break;
            }
            //11
            case "PANULARAN":{
                kelurahanIndex = "11";
                break;
            }
            //12
            case "SERENGAN":{
                kelurahanIndex = "12";
                break;
            }
            //13
            case "TIPES":{
                kelurahanIndex = "13";
                break;
            }
            //14
            case "KRATONAN":{
                kelurahanIndex = "14";
                break;
            }
            //15
            case "JAYENGAN":{
                kelurahanIndex = "15";
                break;
            }
            //16
            case "KEMLAYAN":{
                kelurahanIndex = "16";
                break;
            }
            //17
            case "JOYOTAKAN":{
                kelurahanIndex = "17";
                break;
            }
            //18
            case "DANUKUSUMAN":{
                kelurahanIndex = "18";
                break;
            }
            //19
            case "KEDUNG LUMBU":{
                kelurahanIndex = "19";
                break;
            }
            //20
            case "PASAR KLIWON":{
                kelurahanIndex = "20";
                break;
            }
            //21
            case "KAUMAN":{
                kelurahanIndex = "21";
                break;
            }
            //22
            case "SANGKRAH":{
                kelurahanIndex = "22";
                break;
            }
            //23
            case "KAMPUNG BARU":{
                kelurahanIndex = "23";
                break;
            }
            //24
            case "GAJAHAN":{
                kelurahanIndex = "24";
                break;
            }
            //25
            case "BALUWARTI":{
                kelurahanIndex = "25";
                break;
            }
            //26
            case "SEMANGGI":{
                kelurahanIndex = "26";
                break;
            }
            //27
            case "JOYOSURAN":{
                kelurahanIndex = "27";
                break;
            }
            //28
            case "GANDEKAN":{
                kelurahanIndex = "28";
                break;
            }
            //29
            case "SUDIROPRAJAN":{
                kelurahanIndex = "29";
                break;
            }
            //30
            case "TEGALHARJO":{
                kelurahanIndex = "30";
                break;
            }
            //31
            case "PURWODININGRATAN":{
                kelurahanIndex = "31";
                break;
            }
            //32
            case "SEWU":{
                kelurahanIndex = "32";
                break;
            }
            //33
            case "KEPATIHAN WETAN":{
                kelurahanIndex = "33";
                break;
            }
            //34
            case "MOJOSONGO":{
                kelurahanIndex = "34";
                break;
            }
            //35
            case "JEBRES":{
                kelurahanIndex = "35";
                break;
            }
            //36
            case "KEPATIHAN KULON":{
                kelurahanIndex = "36";
                break;
            }
            //37
            case "JAGALAN":{
                kelurahanIndex = "37";
                break;
            }
            //38
            case "PUCANGSAWIT":{
                kelurahanIndex = "38";
                break;
            }
            //39
            case "BANYUANYAR":{
                kelurahanIndex = "39";
                break;
            }
            //40
            case "SETABELAN":{
                kelurahanIndex = "40";
                break;
            }
            //41
            case "GILINGAN":{
                kelurahanIndex = "41";
                break;
            }
            //42
            case "KESTALAN":{
                kelurahanIndex = "42";
                break;
            }
            //43
            case "PUNGGAWAN":{
                kelurahanIndex = "43";
                break;
            }
            //44
            case "KETELAN":{
                kelurahanIndex = "44";
                break;
            }
            //45
            case "KEPRABON":{
                kelurahanIndex = "45";
                break;
            }
            //46
            case "TIMURAN":{
                kelurahanIndex = "46";
                break;
            }
            //47
            case "MANGKUBUMEN":{
                kelurahanIndex = "47";
                break;
            }
            //48
            case "KADIPIRO":{
                kelurahanIndex = "48";
                break;
            }
            //49
            case "NUSUKAN":{
                kelurahanIndex = "49";
                break;
            }
            //50
            case "MANAHAN":{
                kelurahanIndex = "50";
                break;
            }
            //51
            case "SUMBER":{
                kelurahanIndex = "51";
                break;
            }
        }

        // All three texts are set on every bind because a recycled holder still shows the previous
        // row's values.
        holder.periodeText.setText(periode);
        holder.jumlahText.setText(jumlah);
        holder.kelurahanNameText.setText(kelurahanName);

        // Position 0 gives 1 % 2 = 1 and a white row, position 1 gives 2 % 2 = 0 and the
        // blue_megaman color; both branches set a color, so a recycled row never keeps the other
        // shade.
        if ((position+1)%2 == 1){
            holder.itemLayout.setBackgroundColor(Color.WHITE);
        }else {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_megaman));
        }

        // Copied to a final local because the anonymous listener can capture only effectively
        // final variables, and kelurahanIndex is reassigned in the switch.
        final String finalKelurahanIndex = kelurahanIndex;
        // A new listener replaces the earlier one on each bind, so a tap uses this row's period,
        // name and index.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debug logs only; they do not change the link.
                Log.d("AdapterAnggur", "IndexKelurahan: "+finalKelurahanIndex);
                Log.d("AdapterAnggur", "NamaKelurahan: "+kelurahanName);

                // The period, the upper-cased name and the index from the switch are appended as
                // plain strings between fixed query parameters.
                openUrl("https://dashboard.surakarta.go.id/index.php?mod=fo.home&sub=excelDetail&act=view&typ=html&id=59&params="+periode+"&label="+kelurahanName.toUpperCase()+"&filter_periode=3&filter_kelurahan="+finalKelurahanIndex+"&page=1&start=0&display=20&order=data_nama");
            }
        });

    }



    @Override
    public int getItemCount() {
        // Reads the current list each time, so a list swapped in by setItems is counted at once.
        return items.size();
    }

    public void setItems(List<KelurahanItem> items) {
        // Only swaps the reference; this method makes no notify call, so rows already on screen
        // stay as they are until the RecyclerView rebinds them.
        this.items = items;
    }

    private void openUrl(String url){
        // An implicit VIEW intent lets whatever app handles the link open it; if none can,
        // startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter that created it.
     */
    class AnggurKelurahanViewHolder extends RecyclerView.ViewHolder{

        TextView kelurahanNameText;
        TextView periodeText;
        TextView jumlahText;
        LinearLayout itemLayout;

        public AnggurKelurahanViewHolder(View view) {
            super(view);
            // Looked up once per inflated row; an id missing from item_miskin_pengangguran leaves
            // its field null and the first bind that uses it throws.
            itemLayout = view.findViewById(R.id.lay_item_anggur_kelurahan);
            kelurahanNameText = view.findViewById(R.id.text_nama_kelurahan_anggur);
            periodeText = view.findViewById(R.id.text_periode_data_anggur);
            jumlahText = view.findViewById(R.id.text_jumlah_data_anggur);

        }
    }

}
