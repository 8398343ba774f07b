package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.eldalix.android.babymonitoralarm.dialog.TermsFragment;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.ui.WebViewFragment;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;
import com.eldalix.android.babymonitoralarm.util.FeedbackHelper;

/**
 * Help screen with two swipeable tabs that show HTML files from assets. The folder comes from the
 * string resource help_activity_manual_path, so each locale can use its own folder.
 */
public class HelpActivity extends TabSwipeActivity {

	Handler handler = new Handler();
	
	/**
	 * shows terms dialog
	 * 
	 */
	void showTermsDialog() {
		
		// DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        
        // The tag "terms" must match the one used at show time, or older dialogs would stack up.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("terms");
        if (prev != null) {
            ft.remove(prev);
        }
        
		// Create the fragment and show it as a dialog.
        TermsFragment dialogFragment = TermsFragment.newInstance();
        dialogFragment.show(ft, "terms");
	}
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // add tabs
        addTab(R.string.help_activity_tab_quick_help, WebViewFragment.class,
                WebViewFragment.createArguments("file:///android_asset/" + getString(R.string.help_activity_manual_path)
                        + "/manual.html"));

        // Tabs appear in the order they are added: quick help first, then FAQs.
        addTab(R.string.help_activity_tab_faqs, WebViewFragment.class, WebViewFragment
                .createArguments("file:///android_asset/" + getString(R.string.help_activity_manual_path)
                        + "/faqs.html"));

    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        
        super.onCreateOptionsMenu(menu);
        
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        
        return true;
    }
   
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {

		// The page's WebView is found by the tag "webview". Without it, Back falls through to the
		// activity.
		WebView webview = (WebView) getCurrentPage().findViewWithTag("webview");

		boolean result;
		// Back first steps through the page history. The activity handles Back only when there is
		// no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview != null
				&& webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, ev);
		}

		return result;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		if (item.getItemId() == android.R.id.home) {

			// Create new intent to main activity
			Intent i = new Intent(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity and finishes the activities above it,
			// instead of stacking a new instance.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		
		// open about activity
		} else if (item.getItemId() == R.id.menu_item_about) {
			
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			this.startActivity(aboutIntent);
		
		// open feedback	
		} else if (item.getItemId() == R.id.menu_item_feedback) {
			FeedbackHelper.sendFeedback(this);
		
		// terms and conditions	
		} else if (item.getItemId() == R.id.menu_item_terms_and_conditions) {
			
		    showTermsDialog();
			
		} else {
			// Items handled above always return true.
			result = super.onOptionsItemSelected(item);
		}

		return result;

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

        // analytics
        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        // analytics
        AnalyticsHelper.activityStop(this);
    }
}
