/*
 * Shows one statistics entry: a header image, a toolbar title and a card list of its documents,
 * all taken from the launching intent's extras. Each document is a key/value pair turned into a
 * card that shows the key as text and opens the value as a link through an ACTION_VIEW intent.
 * Tapping the header opens the image in ImageDetailActivity with its full address. The cards are
 * built before the adapter is created, so the list holds them from its first draw.
 */
package com.prineria.solodestinationnew.statistikkota;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.ImageDetailActivity;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyValuePair2;
import unnamed.AppUtils;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.squareup.picasso.Picasso;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import unnamed.AppConfig2;

public class DetailStatistikActivity extends AppCompatActivity {

    private CardListView cardListView;
    private CardArrayAdapter cardAdapter;
    private List<Card> cards;
    private List<Object> extraItems;
    private ProgressDialog progressDialog;

    private List<KeyValuePair2> documents;
    /**
     * Replaced by the intent's extras in onCreate. getExtras returns null when the intent carries
     * no extras, and then all extra-dependent setup is skipped.
     */
    private Bundle extras = new Bundle();
    String title, imageUrl;

    ImageView headerImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_statistik_kota);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setCollapsible(false);
        setSupportActionBar(toolbar);

        cardListView = (CardListView) findViewById(R.id.listDokumen);
        headerImage = (ImageView) findViewById(R.id.imageHeader);

        cards = new ArrayList<>();
        extraItems = new ArrayList<>();
        documents = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            imageUrl = extras.getString("img");
            // The image path from the extras is joined to AppConfig2.baseUrl, both here and again
            // in the click handler.
            Picasso.with(DetailStatistikActivity.this)
                    .load(AppConfig2.baseUrl + imageUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.img_no_photo)
                    .into(headerImage);

            // The "dokumen" extra is cast to a list of KeyValuePair2; the generic cast is
            // unchecked at run time.
            documents = (List<KeyValuePair2>) extras.getSerializable("dokumen");
            AppUtils.logMessage("dokumen detail", documents.size() + "");
            addCards(documents);
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        // When no extras arrived, title is still null here.
        getSupportActionBar().setTitle(title);
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local bundle shadows the field, so the full image address goes to the
                // detail screen without changing the stored extras.
                Bundle extras = new Bundle();
                extras.putString("title", title);
                extras.putString("img", AppConfig2.baseUrl + imageUrl);
                startActivity(new Intent(getApplicationContext(), ImageDetailActivity.class).putExtras(extras));
            }
        });

        // setExternalAdapter takes the animation wrapper, which draws the rows, together with the
        // card adapter it wraps.
        cardAdapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        // The animation adapter is given its list here, before any rows are drawn.
        animationAdapter.setAbsListView(cardListView);
        cardListView.setExternalAdapter(animationAdapter, cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    private void addCards(List<KeyValuePair2> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each pair's key becomes the card title and its value the link opened on tap; the
            // list order is kept.
            cards.add(new DetailCard(getApplicationContext(), list.get(i).getKey(), list.get(i).getValue()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Card for one document. It keeps the document's name for display and its address for the tap
     * handler.
     */
    class DetailCard extends Card {

        private String title, url;

        public DetailCard(Context context, String key, String url) {
            super(context, R.layout.item_card_detail_statistik);
            this.title = key;
            this.url = url;
            setupClick();
        }

        public void setupClick() {
            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // The document's value is handed to the system as a URI, so the app that opens
                    // it depends on its scheme and type.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });
        }

        /*
         * Setting element pada card
         */
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            // The super call lets the card library fill in its own parts first; the title is then
            // set on the layout's textTitle view.
            super.setupInnerViewElements(parent, view);
            TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
            textTitle.setText(title);
        }
    }

}
