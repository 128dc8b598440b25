package pt.mmobile.tvatlantica;

import android.app.Application;

/**
 * Holds the addresses of the station's server, read below the server_url setting.
 */
public class ApplicationTvAtlantica extends Application {

    public static String allVideosUrl;
    public static String programsUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        setServerUrl(getString(R.string.server_url));
    }

    public static void setServerUrl(String serverUrl) {
        allVideosUrl = serverUrl + "videos";
        programsUrl = serverUrl + "programas";
    }
}
