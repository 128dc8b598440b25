/*
 * Keeps the rating prompt's state in a private SharedPreferences file. It holds a never-ask flag,
 * a launch counter and a due time in epoch milliseconds. shouldAskRating combines these three, and
 * the dialogs change them through setNeverAskAgain, postponeRating and resetLaunchCount. Writes
 * use apply, so they reach disk asynchronously but are visible to later reads at once.
 */
package pt.mmobile.tvatlantica.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class RatePrefs {

    private static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static boolean isNeverAsk(Context context){
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("never_ask_tag", false);
    }

    private static boolean isLaunchCountDue(Context context){
        SharedPreferences preferences = getPreferences(context);
        int launchTimes = preferences.getInt("launch_times_tag", 0);

        // Due on every even count above zero: 2, 4, 6 and so on. A count of 0 or 1 is never due.
        return launchTimes > 0 && launchTimes % 2 == 0;
    }

    private static boolean isRatingTimeReached(Context context){
        SharedPreferences preferences = getPreferences(context);
        Long ratingTime = preferences.getLong("time_tag", 0);
        // With no stored time, the first check sets the due time two days ahead instead of asking
        // at once. Because of this, a fresh install is not due by time.
        if(ratingTime == 0){
            postponeRating(context);
            ratingTime = preferences.getLong("time_tag", 0);
        }

        // The time is reached only once the current time is strictly past the stored due time.
        return ratingTime < System.currentTimeMillis();
    }

    public static void incrementLaunchCount(Context context, Bundle savedInstanceState) {
        // A non-null saved state means the activity is being recreated, for example after
        // rotation, rather than newly launched, so nothing is counted.
        if(savedInstanceState != null){
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        int launchTimes = preferences.getInt("launch_times_tag", 0);
        preferences.edit().putInt("launch_times_tag", ++launchTimes).apply();
    }

    public static boolean shouldAskRating(Context context) {
        // Never-ask overrides both other checks. isRatingTimeReached runs first and may write a
        // due time. For example, a count of 2 with a future due time still asks.
        return !isNeverAsk(context) && (isRatingTimeReached(context) || isLaunchCountDue(context));
    }

    public static void setNeverAskAgain(Context context){
        getPreferences(context).edit().putBoolean("never_ask_tag", true).apply();
    }

    public static void postponeRating(Context context) {
        // Two days is 172,800,000 milliseconds added to the current time.
        long timeTag = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2);

        getPreferences(context).edit().putLong("time_tag", timeTag).apply();
    }

    public static void resetLaunchCount(Context context) {
        getPreferences(context).edit().putInt("launch_times_tag", 0).apply();
    }
}
