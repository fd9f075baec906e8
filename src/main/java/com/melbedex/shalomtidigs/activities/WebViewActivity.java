/*
 * Loads the address held in the static WEB_URL into a WebView with JavaScript enabled, showing a
 * progress dialog while each page loads. Before that, it builds localized resources from the
 * language saved in LocaleHelper and uses them for the dialog's loading text. Page starts show the
 * dialog, and page finishes dismiss it. onDestroy dismisses it if the activity closes mid-load.
 * WEB_URL is read once in onCreate, so it must be set before this activity starts.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.LocaleHelper;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and keeps the last value assigned from anywhere.
     */
    public static String WEB_URL;
    private WebView webview;
    private ProgressDialog mProgressDialog;
    public Toolbar mToolbar;
    private AppCompatImageView imageViewBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String languageCode = LocaleHelper.getLanguage(this);
        String languageName= LocaleHelper.getLanguageName(this);
        Context context = null;
        Resources resources=null;
        // Both zh-rCN and zh-CN map to language zh with country CN, and both TW forms map to zh
        // with TW. pt-br becomes plain pt with no country, and any other code is passed through as
        // the language with no country.
        if(languageCode.equals("zh-rCN")) {
            context = LocaleHelper.setLocaleWithCountry(this,"zh","CN",languageName);
            resources = context.getResources();
        }else if(languageCode.equals("zh-CN")){
            context = LocaleHelper.setLocaleWithCountry(this,"zh","CN",languageName);
            resources = context.getResources();
        }else if(languageCode.equals("zh-rTW")) {
            context = LocaleHelper.setLocaleWithCountry(this, "zh", "TW",languageName);
            resources = context.getResources();
        }else if(languageCode.equals("zh-TW")){
            context = LocaleHelper.setLocaleWithCountry(this,"zh","TW",languageName);
            resources = context.getResources();
        }else if(languageCode.equals("pt-br")){
            context = LocaleHelper.setLocaleWithoutCountry(this,"pt",languageName);
            resources = context.getResources();
        }else{
            context = LocaleHelper.setLocaleWithoutCountry(this,languageCode,languageName);
            resources = context.getResources();
        }
        mProgressDialog = new ProgressDialog(WebViewActivity.this);
        // The message comes from the localized resources, so it follows the saved app language.
        mProgressDialog.setMessage(resources.getString(R.string.label_loading_please_wait));
        mToolbar = (Toolbar) findViewById(R.id.toolbar_home_main_custom);
        imageViewBack = findViewById(R.id.imgBack);
        imageViewBack.setOnClickListener(view -> {
            finish();
        });
        webview = (WebView) findViewById(R.id.webview);
        // Every request from this WebView carries this fixed user agent string.
        webview.getSettings().setUserAgentString("Shalom Tidings/1.0");
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback is forwarded to the four-argument form, so errors from
                // both API levels end in the same method.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // show() is guarded because it can throw if the activity window is no longer
                    // valid when a load starts.
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.hide();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(WEB_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

}
