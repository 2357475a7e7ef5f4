/*
 * Lists downloadable city statistics files as cards fetched from one web service. onCreate queues
 * the request and then builds the card adapter; the response arrives later on the main thread, is
 * parsed into file items, and a card is appended for each item. The page value and the number of
 * cards decide which loading indicator is shown and later hidden around the request, and isLoading
 * marks when a request is in flight. Each card shows an icon chosen by file extension and opens
 * the file's address through an ACTION_VIEW intent when tapped. The pending request is kept so
 * that onDestroy can cancel it.
 */
package com.prineria.solodestinationnew.statistikkota;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FileItem;
import unnamed.JsonHelper;
import unnamed.AppUtils;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import unnamed.CacheManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

public class StatistikKotaActivity extends ActivityManagePermission {

    private CardListView cardList;
    private ProgressBar loader, progressSpinner;
    private TextView galleryLoadText;
    private CardArrayAdapter cardAdapter;
    private List<Card> cards;

    /**
     * Set true just after the request is queued, and false in both the success and error
     * callbacks.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Chooses the indicator branch: 0 uses the loader view, and any other value uses the progress
     * dialog or the inline spinner. It starts at 1, so requests take the non-zero branch.
     */
    private int page = 1;
    private boolean isPaused = false;
    private List<FileItem> items;
    /**
     * Kept so onDestroy can cancel a request that is still pending.
     */
    private JsonObjectRequest statistikRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistik_kota);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);
        galleryLoadText = (TextView) findViewById(R.id.txtLoadGallery);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("Statistik Kota");

        cardList = (CardListView) findViewById(R.id.grid);
        loader = (ProgressBar) findViewById(R.id.loader);

        cards = new ArrayList<>();
        items = new ArrayList<>();
        // The request is only queued here; its callback runs on the main thread after onCreate
        // returns, and by then cardAdapter below is set.
        fetchStatistik("http://mobile.portal.example/app/index.php?mod=m.services&sub=fileDownloadCenter&act=view&typ=html");

        cardAdapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animationAdapter.setAbsListView(cardList);
        cardList.setExternalAdapter(animationAdapter, cardAdapter);

    }

    /*
	 * Menampilkan dan menyembunyikan konten
	 */
	private void setContentVisible(boolean visible) {
		// With visible true, the card list is hidden and the loader shown; with false, the
		// reverse.
		cardList.setVisibility(visible ? View.GONE : View.VISIBLE);
		loader.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Volley request does not deliver to its listeners, so no callback touches the
        // views after the activity is gone. The progress dialog is also dismissed here.
        if (statistikRequest != null) {
            statistikRequest.cancel();
        }
        CacheManager.hideProgress(this);
        super.onDestroy();
    }

    /*
 * Ambil data statistik
 */
    private void fetchStatistik(String url) {
        JsonObjectRequest getStatistik = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        isLoading = false;
                        // With page at 1, this takes the else branch and clears the spinner, the
                        // loading text and the progress dialog.
                        if (page == 0) {
                            setContentVisible(false);
                        } else {
                            progressSpinner.setVisibility(View.GONE);
                            galleryLoadText.setVisibility(View.GONE);
                            CacheManager.hideProgress(StatistikKotaActivity.this);
                        }
                        // The whole response goes to getFiles, and the resulting items are
                        // appended to the existing cards rather than replacing them.
                        items = JsonHelper.getFiles(response);
                        addItems(items);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (page == 0) {
                    setContentVisible(false);
                } else {
                    progressSpinner.setVisibility(View.GONE);
                    galleryLoadText.setVisibility(View.GONE);
                    CacheManager.hideProgress(StatistikKotaActivity.this);
                }
                // The error is reported through AppUtils after the indicators are cleared.
                AppUtils.showRequestError(StatistikKotaActivity.this, error);
                isLoading = false;
            }
        });

        // Caching is off, so each fetch goes to the server instead of reusing a stored response.
        getStatistik.setShouldCache(false);
        statistikRequest = getStatistik;
        BaseApplication.getInstance().addToRequestQueue(getStatistik, "GetStatistikMedia");
        // On page 0 the loader is shown. Otherwise an empty card list gets the progress dialog,
        // while a list that already has cards gets the inline spinner and text.
        if (page == 0) {
            setContentVisible(true);
        } else {
            if (cards.size() == 0) {
                CacheManager.showProgress(this);
            } else {
                progressSpinner.setVisibility(View.VISIBLE);
                galleryLoadText.setVisibility(View.VISIBLE);
            }
        }
        isLoading = true;
    }

    /*
 * Tambahkan item ke dalam cards
 */
    protected void addItems(List<FileItem> items) {
        // One card per item, in list order; notifyDataSetChanged afterwards redraws the list once
        // for the whole batch.
        for (int i = 0; i < items.size(); i++) {
            cards.add(new StatistikCard(this, items.get(i).getTitle(), items.get(i).getDate(),
                    items.get(i).getSize(), items.get(i).getExtension(), items.get(i).getUrl()));
        }
        cardAdapter.notifyDataSetChanged();
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
     * Shared by every StatistikCard; the address is passed to the system unchanged.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Card for one file, keeping the values it needs to draw itself and to open the file.
     */
    class StatistikCard extends Card {

        private String title, date, size, extension, url;

        public StatistikCard(Context context, String title, String date, String size, String extension, String url) {
            super(context, R.layout.item_card_statistik);
            this.title = title;
            this.date = date;
            this.size = size;
            this.extension = extension;
            this.url = url;

            setupClick();
        }

        public void setupClick() {
            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    openUrl(url);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            ImageView thumbView = (ImageView) view.findViewById(R.id.thumb_gallery);
            TextView textView = (TextView) view.findViewById(R.id.textUsername);
            // Extension matching ignores case, so "PDF" and "pdf" get the same icon. Any extension
            // other than doc, docx, pdf, xls or xlsx gets the generic download icon.
            if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                thumbView.setImageResource(R.drawable.ic_file_doc);
            } else if (extension.equalsIgnoreCase("pdf")) {
                thumbView.setImageResource(R.drawable.ic_file_pdf);
            } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                thumbView.setImageResource(R.drawable.ic_file_xls);
            } else {
                thumbView.setImageResource(R.drawable.ic_file_download_black_24dp);
            }
            textView.setText(title);
        }
    }
}
