/*
 * Shows an about screen as a dialog-styled window sized to its content, with two buttons wired to
 * external listeners and linkified web and email labels. The rate button's label and visibility
 * depend on values read from MyApp, and onStart/onStop report the activity to AnalyticsHelper.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because window features are fixed once content is set;
        // requesting one afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Holo dialog theme on API 11 and later, the older dialog theme below that; both are set
        // before the layout is inflated so it picks up the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_Dialog);
        } else {
            setTheme(android.R.style.Theme_Dialog);
        }
        
        setContentView(R.layout.about_activity);
        
        // Applied after setContentView so the dialog window shrinks to the inflated layout instead
        // of keeping the theme's default size.
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        Button button = (Button) findViewById(R.id.buttonOurOtherApplications);
        button.setOnClickListener(new VisitDeveloperListener(this));

        button = (Button) findViewById(R.id.buttonRateUs);
        button.setOnClickListener(new AboutStoreLinkListener(this));

        TextView textView = (TextView) findViewById(R.id.urlLabel);
        Linkify.addLinks(textView, Linkify.ALL);

        textView = (TextView) findViewById(R.id.emailLabel);
        Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES);

        textView.invalidate();


        // Three independent checks on MyApp values adjust the rate button: one relabels it, one
        // hides it, one gives it another label; 547 is not in the hide list, so that relabel
        // applies to a visible button.
        if (MyApp.getDelay() == 544){
            ((Button) findViewById(R.id.buttonRateUs)).setText(R.string.about_activity_button_rate_us_amazone);
        }

        if (MyApp.getThreshold() == 136 || MyApp.getDelay() == 545 ||  MyApp.getDelay() == 542){

            ((Button) findViewById(R.id.buttonRateUs)).setVisibility(View.GONE);
        }
        
        if (MyApp.getDelay() == 547){
            ((Button) findViewById(R.id.buttonRateUs)).setText(R.string.about_activity_button_rate_us_samsung);
        }             
       
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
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
