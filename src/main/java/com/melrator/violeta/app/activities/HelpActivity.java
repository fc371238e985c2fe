/*
 * Shows a full-screen help page in a WebView, chosen from the stored referral operator id or, when
 * there is none, from the user's language. The toolbar close button leaves the activity. The Back
 * key first steps back through the page history. A progress bar follows page loading through a
 * WebChromeClient.
 */
package com.melrator.violeta.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;

public class HelpActivity extends AppCompatActivity {

    /** Help page per operator id */
    private static final String HELP_ = "http://help.example/faq/%d.html";
    private static final String HELP_PT = "http://help.example/faq/pt_default.html";
    private static final String HELP_ES = "http://help.example/faq/es_default.html";

    private WebView myWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, which is why
        // these calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebChromeClient(new MyWebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(getHelpUrl());

        ImageButton close = (ImageButton) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through super.onBackPressed, so the close button leaves at once without the
                // page-history step that onKeyDown applies to the Back key.
                close();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void close(){
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    private String getHelpUrl(){
        AppPreferences appPreferences = new AppPreferences(HelpActivity.this);
        int operatorId = appPreferences.getReferalId();

        String url;
        // -1 means no referral id is stored; otherwise the id fills the %d of the page template,
        // so id 12 selects page 12.html.
        if (operatorId != -1) {
            url = String.format(HELP_, operatorId);
        } else {
            // Converts the preference's language enum into Language by ordinal, so both enums must
            // list languages in the same order; any language other than Portuguese gets the
            // Spanish page.
            Language userLanguage =  Language.values()[appPreferences.getLanguage().ordinal()];
            if (userLanguage == Language.PORTUGUESE)
                url = HELP_PT;
            else
                url = HELP_ES;
        }

        return url;
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 percent the bar is reset to 0, so it empties once a page finishes loading.
            int progress = (newProgress == 100)? 0 : newProgress;

            mProgressBar.setProgress(progress);
        }
    }
}
