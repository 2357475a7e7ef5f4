/*
 * Shows one web page in a WebView. The URL comes from the first of a fixed list of intent extras
 * found on the launching intent. The header shows the page title and URL, refreshed when each page
 * starts and finishes loading, and a horizontal progress bar follows load progress. tel: and
 * whatsapp: links are handed to other apps instead of being loaded in place. The close button and
 * the back key both stop and destroy the WebView before finishing.
 */
package com.prineria.solodestinationnew.radioanak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class ShowWebActivity extends AppCompatActivity {

    /**
     * Set to null once the WebView is destroyed on close or back; code that runs after that must
     * not use it.
     */
    private WebView webView;
    TextView titleView, subtitleView;
    ImageView closeButton;
    private ProgressBar progressBar;
    /**
     * Starts empty, is set from the intent extra, then is overwritten with the view's URL on each
     * page start and finish.
     */
    String currentUrl = "";

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_web);
        webView = findViewById(R.id.wv_page);
        titleView = findViewById(R.id.text_title);
        subtitleView = findViewById(R.id.text_subtitle);
        closeButton = findViewById(R.id.img_close);
        progressBar = findViewById(R.id.pb_horizontal);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is stopped and child views are removed before destroy, and the field is
                // cleared so the destroyed view is not reused.
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;

                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The whole WebView is hidden when the main page fails to load.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The view's own URL is read instead of the callback argument and is shown as the
                // subtitle.
                currentUrl = view.getUrl();
                titleView.setText(view.getTitle());
                subtitleView.setText(currentUrl);

                // getTitle() can be null before a title has loaded, so null is treated as an
                // empty title.
                if(view.getTitle() == null || view.getTitle().equalsIgnoreCase("")){
                    titleView.setVisibility(View.GONE);
                }else{
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = view.getUrl();
                titleView.setText(view.getTitle());
                subtitleView.setText(currentUrl);

                // Same title rule as at page start, so a title that arrives while loading becomes
                // visible once the page finishes.
                if(view.getTitle() == null || view.getTitle().equalsIgnoreCase("")){
                    titleView.setVisibility(View.GONE);
                }else{
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url)
            {
                // Only these two schemes go to an external app through ACTION_VIEW; returning
                // false for any other URL lets the WebView load it itself.
                if (url.startsWith("tel:") || url.startsWith("whatsapp:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
        // JavaScript is on and may open windows. Wide viewport with overview mode fits the page
        // width to the screen, and compatibility mode allows some HTTP content on HTTPS pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it with that progress, for
                // example 40 shows the bar 40% filled.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The first key found wins, so order matters: with both "konata" and "tos" present, the
        // "konata" URL loads. If no key matches, currentUrl keeps its initial value.
        if(getIntent().hasExtra("beritakota")){
            currentUrl = getIntent().getStringExtra("beritakota");
            Log.d("beritakota", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("konata")) {
            currentUrl = getIntent().getStringExtra("konata");
            Log.d("konata", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("monitoringPajak")) {
            currentUrl = getIntent().getStringExtra("monitoringPajak");
            Log.d("monitoringPajak", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("bppkad")) {
            currentUrl = getIntent().getStringExtra("bppkad");
            Log.d("bppkad", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("hibah")) {
            currentUrl = getIntent().getStringExtra("hibah");
            Log.d("hibah", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("sanggar")) {
            currentUrl = getIntent().getStringExtra("sanggar");
            Log.d("sanggar", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("monitoringPajakReklame")) {
            currentUrl = getIntent().getStringExtra("monitoringPajakReklame");
            Log.d("monitoringPajakReklame", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("simonela")) {
            currentUrl = getIntent().getStringExtra("simonela");
            Log.d("simonela", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("produkHukum")) {
            currentUrl = getIntent().getStringExtra("produkHukum");
            Log.d("produkHukum", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("pkl")) {
            currentUrl = getIntent().getStringExtra("pkl");
            Log.d("pkl", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("esptpd")) {
            currentUrl = getIntent().getStringExtra("esptpd");
            Log.d("esptpd", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("simpasa")) {
            currentUrl = getIntent().getStringExtra("simpasa");
            Log.d("simpasa", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("banner")) {
            currentUrl = getIntent().getStringExtra("banner");
            Log.d("banner", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("fbbppkad")) {
            currentUrl = getIntent().getStringExtra("fbbppkad");
            Log.d("fbbppkad", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("twitbppkad")) {
            currentUrl = getIntent().getStringExtra("twitbppkad");
            Log.d("twitbppkad", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("igbppkad")) {
            currentUrl = getIntent().getStringExtra("igbppkad");
            Log.d("igbppkad", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("elayanan")) {
            currentUrl = getIntent().getStringExtra("elayanan");
            Log.d("elayanan", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("solopos")) {
            currentUrl = getIntent().getStringExtra("solopos");
            Log.d("solopos", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("joglosemar")) {
            currentUrl = getIntent().getStringExtra("joglosemar");
            Log.d("joglosemar", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("tribun")) {
            currentUrl = getIntent().getStringExtra("tribun");
            Log.d("tribun", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("radarsolo")) {
            currentUrl = getIntent().getStringExtra("radarsolo");
            Log.d("radarsolo", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("link_berita")) {
            currentUrl = getIntent().getStringExtra("link_berita");
            Log.d("link_berita", "ShowWeb: "+ currentUrl);
        } else if (getIntent().hasExtra("tos")) {
            currentUrl = getIntent().getStringExtra("tos");
            Log.d("tos", "ShowWeb: "+ currentUrl);
        }

        // The chosen URL is loaded once here; later navigation happens inside the WebView.
        webView.loadUrl(currentUrl);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Same teardown as the close button, so leaving by back also frees the WebView.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        finish();
        super.onBackPressed();
    }
}
