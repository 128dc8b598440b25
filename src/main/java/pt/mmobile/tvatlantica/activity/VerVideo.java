package pt.mmobile.tvatlantica.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the Vimeo video whose id comes under "video" in Vimeo's player page.
 */
public class VerVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://player.vimeo.com/video/" + getIntent().getStringExtra("video"));
    }
}
