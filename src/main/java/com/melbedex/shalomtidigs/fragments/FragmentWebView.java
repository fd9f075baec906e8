/*
 * newInstance stores the URL in the arguments and the back target in a static field. onCreateView
 * wires back handling through SettingsFragment.setUpBack and enables JavaScript. It also attaches
 * a WebViewClient that shows a progress dialog when a page starts loading and hides it when the
 * page finishes, then loads the URL. onDestroyView hides the dialog so it does not outlive the
 * view.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.Utils;

/**
 * Loads the page given to newInstance in a WebView inside HomeActivity. Back returns to the
 * fragment given with it.
 */
public class FragmentWebView extends Fragment {
    private static final String ARG_PARAM_URL = "url";
    /**
     * Static and shared by all instances. It is read when a view is created, so the most recent
     * newInstance call decides the back target.
     */
    static Fragment fragment_new;
    /**
     * Null until onCreateView runs with an activity attached.
     */
    private ProgressDialog mProgressDialog;

    public static FragmentWebView newInstance(Fragment fragment, String url) {
        FragmentWebView myFragment = new FragmentWebView();
        FragmentWebView.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Without an activity, neither the dialog nor the page is set up, and the bare layout is
        // returned.
        if (getActivity() != null) {
            SettingsFragment.setUpBack(this, fragment_new);
            mProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            WebView webview = rootView.findViewById(R.id.webview);
            // Links open in this WebView rather than in a browser.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The page can start loading after the fragment is detached, and getString
                    // would then throw, hence this check.
                    if (getActivity() != null) {
                        Utils.showProgressDialog(mProgressDialog, "", getString(R.string.label_loading_please_wait));
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each onPageStarted is paired with this callback, so following a link inside
                    // the page shows and then hides the dialog again.
                    Utils.hideProgressDialog(mProgressDialog);
                }
            });
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(getArguments().getString(ARG_PARAM_URL));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides a dialog that is still showing when the view goes away before the page has
        // finished.
        Utils.hideProgressDialog(mProgressDialog);
    }
}
