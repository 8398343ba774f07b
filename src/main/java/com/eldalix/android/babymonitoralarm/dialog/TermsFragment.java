/*
 * Frameless dialog fragment that shows the bundled terms page in a WebView. The page path is built
 * from the help_activity_manual_path string resource, so the folder follows whatever value that
 * resource resolves to. The WebView is wrapped in a LinearLayout, which the fragment returns as
 * its view.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldalix.android.babymonitoralarm.trial.R;

public class TermsFragment
extends DialogFragment {
    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    public TermsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        WebView webView = new WebView(this.getActivity());
        webView.setTag("webview");
        webView.loadUrl("file:///android_asset/" + this.getString(R.string.help_activity_manual_path) + "/terms.html");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        LinearLayout linearLayout = new LinearLayout(this.getActivity());
        // This constructor sets width and height to match the parent; its argument only fills the
        // window type field.
        linearLayout.setLayoutParams(new WindowManager.LayoutParams(-1));
        linearLayout.addView(webView);
        return linearLayout;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog;
        this.setStyle(STYLE_NO_FRAME, theme);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Asks the dialog window to drop its title bar once the content view exists.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * This override and the two below only defer to the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
