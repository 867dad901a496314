package com.software.univision.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.software.univision.R;

/**
 * In-app page for the "title" and "url" arguments. Its back button goes through the activity's
 * back dispatcher, which pops this page.
 */
public class FragmentWebView extends Fragment {

    public FragmentWebView() {
        super(R.layout.fragment_webview);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(args.getString("title"));
        WebView webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(args.getString("url"));
        view.findViewById(R.id.imgBack).setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
    }
}
