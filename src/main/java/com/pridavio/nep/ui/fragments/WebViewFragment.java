package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridavio.nep.R;

/**
 * Shows either a URL (newInstance) or a page's HTML body (setHtmlBody) in a WebView that fills
 * the fragment. The HTML body wins when both are set.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_URL = "url";
    private static final String STATE_HTML_BODY = "htmlBody";

    private String htmlBody;

    public WebViewFragment() {
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called right after construction, before the fragment is attached, so it only stores the
     * body.
     */
    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (htmlBody == null && savedInstanceState != null) {
            htmlBody = savedInstanceState.getString(STATE_HTML_BODY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = view.findViewById(R.id.webView);
        // Links open inside this WebView; the document viewer pages need JavaScript.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (htmlBody != null) {
            webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_HTML_BODY, htmlBody);
    }
}
