/*
 * Shows a web page, whose address arrives as the "url" intent extra, inside a WebView with
 * JavaScript turned on. onCreate reads the address and resolves a localized Resources object only
 * to fetch the loading message. It then wires a WebViewClient whose page-start and page-finish
 * callbacks show and close one shared progress dialog. The back image and the system back both go
 * through onBackPressed, which finishes the activity with a custom exit animation. onDestroy
 * closes the dialog if it is still on screen.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.LocaleHelper;

public class WebViewBookBuyActivity extends AppCompatActivity {
    private ImageView imageViewBack;
    private WebView webview;
    private Toolbar mToolbar;
    private String url;
    /**
     * Shared by onPageStarted, onPageFinished and onDestroy; it is created in onCreate before the
     * first page load begins.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        // url keeps its default null unless the intent's extras contain a "url" key.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("url"))
                    url = bundle.getString("url");
            }

        }
        String languageCode = LocaleHelper.getLanguage(this);
        String languageName = LocaleHelper.getLanguageName(this);

        Context context;
        Resources resources;
        // Both the resource-folder form "zh-rCN" and the tag form "zh-CN" map to Chinese with a
        // country. "pt-br" is reduced to plain "pt", and any other code is passed on without a
        // country; for example, "fr" gives the locale fr.
        if (languageCode.equals("zh-rCN") || languageCode.equals("zh-CN")) {

            context = LocaleHelper.setLocaleWithCountry(this, "zh", "CN", languageName);
            resources = context.getResources();
        } else if (languageCode.equals("zh-rTW") || languageCode.equals("zh-TW")) {

            context = LocaleHelper.setLocaleWithCountry(this, "zh", "TW", languageName);
            resources = context.getResources();
        } else if (languageCode.equals("pt-br")){
            context = LocaleHelper.setLocaleWithoutCountry(this, "pt", languageName);
            resources = context.getResources();
        } else {
            context = LocaleHelper.setLocaleWithoutCountry(this, languageCode, languageName);
            resources = context.getResources();
        }
        mProgressDialog = new ProgressDialog(this);
        // The message comes from the Resources of the localized context, so it follows the app's
        // chosen language rather than only the device default.
        mProgressDialog.setMessage(resources.getString(R.string.label_loading_please_wait));

        mToolbar = findViewById(R.id.toolbar_home_main_custom);
        imageViewBack = findViewById(R.id.imgBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webview = findViewById(R.id.webview);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This newer error callback unpacks its objects and forwards them to the older
                // four-argument override below, whose body is empty, so a load error triggers no
                // extra action here.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires at the start of every page, including redirects and links followed inside
                // the WebView, so the dialog reappears for each navigation.
                mProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check means a finish with no matching start never touches a dialog
                // that is not on screen.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.hide();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing at teardown from outliving the
        // activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        WebViewBookBuyActivity.this.finish();
        // Called after finish so the exit uses the back_left and back_right animations instead of
        // the default transition.
        overridePendingTransition(R.anim.back_left, R.anim.back_right);
    }
}
