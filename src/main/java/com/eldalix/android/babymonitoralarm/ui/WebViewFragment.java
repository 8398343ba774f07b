/*
 * Hosts a WebView that loads the URL given in its arguments, which createArguments builds, with
 * JavaScript turned on and a WebAppInterface bridge exposed to the page. The lifecycle overrides
 * only call through to the superclass.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFragment extends Fragment {

	public WebViewFragment() {}

	public static Bundle createArguments(String url) {
		Bundle options = new Bundle();
		options.putString("url", url);
		return options;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String url;
		// Without arguments or a "url" key, an empty string is loaded.
		if (getArguments() != null && getArguments().containsKey("url")) {
			url = getArguments().getString("url");
		} else {
			url = "";
		}
		
		WebView webView = new WebView(getActivity());
		webView.setTag("webview");
		webView.loadUrl(url);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach the bridge as the global object "Android"; it holds this fragment and
		// the hosting activity.
		webView.addJavascriptInterface(new WebAppInterface(this, getActivity()), "Android");
		return webView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
}
