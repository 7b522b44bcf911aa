/*
 * Shows the help manual. A custom action bar is inflated whose back image closes the screen, then
 * a manual page is chosen from the device locale and loaded from a fixed web root into a WebView.
 * The screen closes as soon as it is paused, and on destroy its view drawables are unbound and the
 * WebView destroyed.
 */
package com.zenvetia.pencam.Setting;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.dictionaryaar.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.utility.Utility;

public class HelpActivity extends AppCompatActivity {

    private WebView mWebView = null;
    /**
     * Base address of the manual pages; onCreate appends a locale-specific file name.
     */
    private String mUrlRoot = "http://manuals.vendor.example/public/Download/manual/WorldictionaryUSB/";

    /**
     * The custom view replaces the title and icon, and the parent Toolbar's insets and padding are
     * zeroed so the view spans the full bar. The cast expects that parent to be a Toolbar once
     * setCustomView has run.
     */
    private void setActionbar() {
        ActionBar actionBar = getSupportActionBar();
        RelativeLayout getActionBar = (RelativeLayout)
                LayoutInflater.from(this).inflate(R.layout.help_actionbar,null);
        ImageView previousImageView = (ImageView)getActionBar.findViewById(R.id.imageView_previous);
        previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(actionBar != null) {
            actionBar.setCustomView(getActionBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            actionBar.setIcon(new ColorDrawable(0));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            Toolbar parent = (Toolbar)getActionBar.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VersionManage.requestDisableRotation(this);

        String url = null;
        setContentView(R.layout.help);

        setActionbar();
        mWebView = (WebView) findViewById(R.id.aid_help_web_helpinfo);
        String language = getResources().getConfiguration().locale.getLanguage();
        String country = getResources().getConfiguration().locale.getCountry();

        // zh_CN gives the CHS page and zh_TW or zh_HK the CHT page. Any locale with country JP
        // gives the JPN page, whatever its language. Everything else, such as zh_SG or ja with no
        // country, gets the English page.
        if (language.compareToIgnoreCase("zh") == 0 && country.compareToIgnoreCase("CN") == 0) {
            url = mUrlRoot + "WorldictionaryUSB_CHS.htm";
        } else if (language.compareToIgnoreCase("zh") == 0 && (country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0)) {
            url = mUrlRoot + "WorldictionaryUSB_CHT.htm";
        } else if (country.compareToIgnoreCase("jp") == 0) {
            url = mUrlRoot + "WorldictionaryUSB_JPN.htm";
        } else {
            url = mUrlRoot + "WorldictionaryUSB_ENG.htm";
        }

        if (null != mWebView && null != url) {
            mWebView.loadUrl(url);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, even briefly, closes it; it is built again from onCreate next time.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered here hands orientation control back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    // Return if we handle the event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes explicitly; the event still goes to super afterwards, and super's
            // return value is what is reported.
            case KeyEvent.KEYCODE_BACK:	// back
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drawables are unbound while the views still exist, before super.onDestroy(); the WebView
        // is destroyed last and the field cleared.
        Utility.unbindDrawables(findViewById(R.id.web_container));
        super.onDestroy();
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
