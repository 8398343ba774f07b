/*
 * Shows one message full screen in a WebView, taking what to show from the launching intent's
 * extras. onResume reads messageType: for "text" it renders the title as a heading above the HTML
 * content, and for "link" it loads the content as a URL. In both cases it marks that message id as
 * dismissed in the shared message system. Every resume with extras also records a "Read Message"
 * analytics event. onNewIntent replaces the stored intent, so a reused instance shows the newer
 * message on its next resume.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

import java.util.HashMap;

public class MessageActivity extends Activity {

    WebView webView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.message_activity);

        this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Weight 1 with a fill-parent size lets the WebView take all remaining space in its
        // LinearLayout.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.weight = 1.0f;

        webView = (WebView) findViewById(R.id.webview);
        webView.setLayoutParams(params);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history; only when no history is left does
        // it fall to the default, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            if (extras.getString("messageType").equals("text")) {

                // For example, title "Hi" and content "<p>x</p>" give "<h1>Hi</h1><p>x</p>".
                String data = "<h1>" + extras.getString("title") + "</h1>"
                        + extras.getString("content");
                webView.loadData(data, "text/html", "utf-8");

                MyApp.messageSystem.markMessageDismissed(this, extras.getString("id"));

            } else if (extras.getString("messageType").equals("link")) {

                webView.loadUrl(extras.getString("content"));

                MyApp.messageSystem.markMessageDismissed(this, extras.getString("id"));

            }


            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("Message ID", extras.getString("id"));
            AnalyticsHelper.trackEvent("Read Message", eventParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsHelper.activityStop(this);
    }
}
