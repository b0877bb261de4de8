/*
 * Shows a web page in a WebView, with the page's URL and the action bar title passed as arguments.
 * newInstance packs both into the arguments, so they survive re-creation, and onViewCreated reads
 * them back, sets the title and loads the page.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igotitinc.igilibraryv2.R;

/**
 * Shows the page at the "url" argument under the "title" argument.
 */
public class IGIWebViewFragment extends IGIBaseFragment {

    /**
     * Either value may be null: a null title clears the action bar title, and a null url loads
     * nothing.
     */
    public static IGIWebViewFragment newInstance(String url, String title) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle == null ? null : bundle.getString("title");
        setActionBarTitle(title);
        WebView webView = view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a url the WebView stays blank.
        if (bundle != null && bundle.getString("url") != null) {
            webView.loadUrl(bundle.getString("url"));
        }
    }
}
