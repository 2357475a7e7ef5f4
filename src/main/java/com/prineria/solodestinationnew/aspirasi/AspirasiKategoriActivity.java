/*
 * Shows complaint categories from a JSON endpoint as a two-column grid. The search box filters
 * that grid, and tapping a category opens the report screen for it. onCreate wires the views and
 * calls loadKategori for the first page. loadKategori's success callback parses the "result"
 * array, replaces the contents of kategoriList and hands the list to showKategori, which builds a
 * new adapter. The request callbacks and the paging path share page, isLoading and isLastPage, and
 * the search listener filters whichever adapter showKategori built last.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls2;
import unnamed.AppUtils;
import unnamed.AspirasiParser;
import unnamed.Category;
import unnamed.CategoryGridAdapter;
import it.gmariotti.cardslib.library.internal.Card;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class AspirasiKategoriActivity extends AppCompatActivity implements AbsListView.OnScrollListener,CategoryGridAdapter.OnCategoryClickListener
{
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Nothing in this class assigns imageUri, so it is forwarded as null under "img" in
     * onCategoryClick.
     */
    Uri imageUri = null;
    Bundle extras = new Bundle();
    boolean hasExtras = false;
    CategoryGridAdapter adapter;

    private CardGridView gridView;
    private List<Card> cards;
    private List<Category> kategoriList;

    /**
     * Set to true after a request is queued and cleared by both callbacks. Together with
     * isLastPage it decides whether onScroll may request another page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * One-based page number passed to ApiUrls2.getCategoryUrl. It starts at 1, loadNextPage
     * increments it and a pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    private int offset = 0;
    private boolean hasMore = true;
    private int pageLimit = 5;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori_aspirasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pilih Topik Aduan");

        // initialize view
        recyclerView = (RecyclerView) findViewById(R.id.rv_kategori_aduan);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_kategori);
        progressBar = (ProgressBar) findViewById(R.id.pBarLoadKategori);

        //empty grid cards
        cards = new ArrayList<Card>();
        kategoriList = new ArrayList<>();

        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh starts the paging again at page 1.
                if(cards != null)
                    cards.clear();

                page = 1;
                isLastPage = false;
                loadKategori(ApiUrls2.getCategoryUrl(1));
            }
        });

        // Two columns, so for example 5 categories lay out as rows of 2, 2 and 1.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Scrolling the grid runs the paging check of onScroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onScroll(null, gridLayoutManager.findFirstVisibleItemPosition(), gridLayoutManager.getChildCount(), gridLayoutManager.getItemCount());
            }
        });

        loadKategori(ApiUrls2.getCategoryUrl(page));

        // hasExtras records whether the launching intent carried any extras at all.
        extras = getIntent().getExtras();
        if(extras != null)
            hasExtras = true;
        else
            hasExtras = false;
    }

    /**
     * Queues one request for url and shows a spinner. The success callback replaces the grid, and
     * the error callback reports the failure. Both callbacks clear isLoading.
     */
    private void loadKategori(String url){
        JsonObjectRequest kategoriRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Onrespon", "getKategori:" + response);
                refreshLayout.setRefreshing(false);
                isLoading = false;
                // page is never 0, so the progress-bar branch is the one that runs here.
                if(page == 0) setLoading(false);
                else progressBar.setVisibility(View.GONE);

                try {
                    if(response.getJSONArray("result").length() > 0) {
                        List<Category> kategoriApi = AspirasiParser.parseCategories(response.getJSONArray("result"));
                        progressBar.setVisibility(View.GONE);
                        // Page 1 replaces the grid; a further page is added after it.
                        if(page == 1 && kategoriList.size() > 0)
                            kategoriList.clear();

                        kategoriList.addAll(kategoriApi);
                        showKategori(kategoriList);
                    }else{
                        // An empty result leaves the current grid untouched and stops further
                        // paging.
                        isLastPage = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AspirasiKategoriActivity.this, "Gagal memuat kategori aduan", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(page == 0) setLoading(false);
                else progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                AppUtils.showRequestError(AspirasiKategoriActivity.this,error);
                isLoading = false;
            }
        });

        BaseApplication.getInstance().addToRequestQueue(kategoriRequest,"GET KATEGORI");

        // The spinner and isLoading are set after the request is handed to the queue; the
        // callbacks later reverse both.
        if(page == 0) setLoading(true);
        else progressBar.setVisibility(View.VISIBLE);

        isLoading = true;
    }

    private void showKategori(List<Category> categoryList){
        // A fresh adapter is built on every successful load, so any search filter applied to the
        // previous adapter is not carried over.
        adapter = new CategoryGridAdapter(categoryList,this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstvisible, int visibleItemCount, int totalitemCount) {
        Log.d("KATEGORI ASP","I've been Called");
        // Fires when the last row is visible. For example, first 6 plus visible 4 equals a total
        // of 10, which requests the next page unless a load is running or the last page was
        // reached.
        if(firstvisible+visibleItemCount == totalitemCount && (totalitemCount != 0) && !isLoading && !isLastPage){
            loadNextPage();
        }
    }

    @Override
    public void onCategoryClick(Category category) {
        Intent intent = new Intent(this,AspirasiReportActivity.class);
        Bundle bundle = new Bundle();
        // The report screen receives the category id under "idCat" and its name under "cat".
        bundle.putInt("idCat",category.getId());
        bundle.putString("cat",category.getName());
        bundle.putParcelable("img",imageUri);
        if (hasExtras && "yes".equals(extras.getString("catChange"))) {
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
            return;
        }
        startActivity(intent.putExtras(bundle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void loadNextPage()
    {
        Log.d("KATEGORI ASP","I've been Called");
        page++;

        loadKategori(ApiUrls2.getCategoryUrl(page));
    }

    private void setLoading(boolean loading)
    {
        gridView.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_search, menu);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Ketik Nama Kategori Aduan");
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) adapter.getFilter().filter(newText);
                return false;
            }

        });

        return true;
    }

}
