/*
 * Static entry points that decide whether to show the rating prompt, and that show the thanks and
 * feedback follow-ups. Each dialog is made non-cancelable and added under the tag "fragment_rate".
 * The Context must be an AppCompatActivity, because its support fragment manager is reached
 * through a cast.
 */
package pt.mmobile.tvatlantica.rating;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class RateDialogs {

    /**
     * The cast throws ClassCastException for any context that is not an AppCompatActivity, such as
     * the application context.
     */
    private static FragmentManager getSupportFragmentManager(Context context) {
        return ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager();
    }

    /**
     * Meant to get the activity's saved state. A launch is counted only when that state is null,
     * and then RatePrefs decides whether the prompt is due.
     */
    public static void showRateDialogIfDue(Context context, Bundle savedInstanceState){
        RatePrefs.incrementLaunchCount(context, savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager(context);
        androidx.fragment.app.DialogFragment dialogFragment;

        if(RatePrefs.shouldAskRating(context)) {
            // Skips showing if a fragment with this tag is already attached, for example a prompt
            // restored after rotation, so two prompts never stack.
            if (fragmentManager.findFragmentByTag("fragment_rate") == null) {
                dialogFragment = new RateDialogFragment();
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, "fragment_rate");
            }
        }
    }

    public static void showThanksDialog(Context context){
        FragmentManager fragmentManager = getSupportFragmentManager(context);

        androidx.fragment.app.DialogFragment dialogFragment = new ThanksDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "fragment_rate");
    }

    public static void showFeedbackDialog(Context context, float rating){
        FragmentManager fragmentManager = getSupportFragmentManager(context);

        FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
        // The rating is handed to the feedback dialog before it is shown, so it is available when
        // the dialog builds its view.
        dialogFragment.setRating(rating);
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "fragment_rate");
    }
}
