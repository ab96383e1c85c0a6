/*
 * Provides an in-app browser made of an address field, a go button and a WebView. onCreateView
 * looks up the three views, and onViewCreated wires their listeners afterwards, so every listener
 * can rely on the views existing. A text watcher enables the go button while the field holds text
 * and disables and greys it when the field is empty. Both the keyboard's search action and the
 * button send the input to loadUrlOrSearch. That method loads http or https URLs directly and
 * turns any other text into a Google search. Links tapped inside a page keep loading in the same
 * WebView.
 */
package io.github.cylero.fileexplorer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.github.cylero.fileexplorer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebFragment extends Fragment {

    private TextView goButton;
    private EditText addressInput;
    private WebView webView;

    /**
     * To perform a Google search, construct a URL that contains a search query
     * parameter, then load the URL as you normally would.
     */
    private void loadUrlOrSearch(String s) {
        // Hides the keyboard before loading so it does not cover the page. HIDE_NOT_ALWAYS keeps
        // it open only if it was forced open.
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addressInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        if (URLUtil.isNetworkUrl(s)) {
            webView.loadUrl(s);
        } else {
            try {
                // The query is turned into UTF-8 bytes, which the search expects, and
                // percent-escaped, and spaces become '+'. If the charset is unsupported, nothing
                // is loaded and only a stack trace is printed.
                String url = "https://www.google.com/search?q=" + URLEncoder.encode(s, "UTF-8");
                webView.loadUrl(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupListeners() {
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" enables the button, and deleting it again disables the button and
                // switches it to the hint color.
                if (!TextUtils.isEmpty(addressInput.getText().toString())) {
                    goButton.setTextColor(getResources().getColor(R.color.search_tv));
                    goButton.setEnabled(true);
                } else {
                    goButton.setTextColor(getResources().getColor(R.color.search_tv_hint));
                    goButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The input is trimmed, so a field holding only spaces loads nothing, but the
                    // action still counts as handled.
                    String s = addressInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(s))
                        loadUrlOrSearch(s);
                    handle = true;
                }
                return handle;
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard path, this text is not trimmed, so "  cats " is encoded with
                // its spaces as "++cats+".
                if (!TextUtils.isEmpty(addressInput.getText().toString())) {
                    loadUrlOrSearch(addressInput.getText().toString());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Stay in our app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps a link tap from
                // handing off to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web, container, false);

        goButton = v.findViewById(R.id.tv_web_goto);
        addressInput = v.findViewById(R.id.et_web_address);
        webView = v.findViewById(R.id.webview);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the views looked up there are already set.
        setupListeners();
    }
}
