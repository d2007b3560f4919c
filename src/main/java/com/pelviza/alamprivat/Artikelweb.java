/*
 * Displays one article in a WebView, loading the server page for the id passed in the idartikel
 * extra with JavaScript enabled. A progress bar covers the first load, and the back key walks the
 * page history before it leaves the screen.
 */
package com.pelviza.alamprivat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class Artikelweb extends AppCompatActivity {
    WebView webView;
    ProgressBar bar;
    String idartikel="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikelweb);
        //Ambil
        Bundle bundle = getIntent().getExtras();
        idartikel = bundle.getString("idartikel");

        webView=(WebView)findViewById(R.id.webView);
        bar=(ProgressBar)findViewById(R.id.progressBar2);
        webView.setWebViewClient(new myWebclient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://artikel-web.example/artikelhp.php?idartikelkirim=" + idartikel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages opened inside the view; only when no history is left does it
        // fall through to the normal back handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class myWebclient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing here shows the bar again, so it disappears after the first page and stays
            // hidden for later links.
            bar.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are loaded into this same view instead of an outside app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
