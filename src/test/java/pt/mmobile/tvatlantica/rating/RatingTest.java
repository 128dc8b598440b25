/*
 * Drives the rating prompt end to end through the preferences file it keeps. launch_times_tag
 * counts launches, time_tag holds the time the next prompt may come, and never_ask_tag stops the
 * prompt for good. secondLaunch reaches the first launch that shows the prompt. The tests then
 * press later or never, or set a star rating, and check both the dialog that replaces the prompt
 * and what was written. ratePrefs checks the RatePrefs rules directly.
 */
package pt.mmobile.tvatlantica.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import pt.mmobile.tvatlantica.AppHost;
import pt.mmobile.tvatlantica.MainActivity;
import pt.mmobile.tvatlantica.R;

public class RatingTest extends AppHost {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * The prompt, thanks and feedback dialogs all sit under the tag "fragment_rate", so the helper
     * waits until the fragment there has the wanted type.
     */
    private static <T extends DialogFragment> T shown(MainActivity activity, Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentByTag("fragment_rate")));
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag("fragment_rate"));
    }

    /** The second launch is due: its count is even. */
    private static MainActivity secondLaunch() throws InterruptedException {
        // Robolectric starts each test with empty preferences, so this first open counts 1 and
        // shows nothing.
        assertNull(open().getSupportFragmentManager().findFragmentByTag("fragment_rate"));
        return open();
    }

    private static void assertPostponedAndCountReset() {
        long wait = preferences().getLong("time_tag", 0) - System.currentTimeMillis();
        // The stored time must lie two days ahead, allowing up to a minute lost between the click
        // and this check: the wait must exceed 172,740,000 ms and be at most 172,800,000 ms.
        assertTrue(wait > TimeUnit.DAYS.toMillis(2) - 60000 && wait <= TimeUnit.DAYS.toMillis(2));
        // Defaulting to -1 makes a missing count fail the check rather than pass as 0.
        assertEquals(0, preferences().getInt("launch_times_tag", -1));
    }

    @Test
    public void laterPostponesAndResetsTheCount() throws Exception {
        shown(secondLaunch(), RateDialogFragment.class).getView().findViewById(R.id.bt_later).performClick();

        assertPostponedAndCountReset();
        assertFalse(preferences().getBoolean("never_ask_tag", false));
    }

    @Test
    public void neverStopsThePrompt() throws Exception {
        MainActivity activity = secondLaunch();
        shown(activity, RateDialogFragment.class).getView().findViewById(R.id.bt_never).performClick();

        assertTrue(preferences().getBoolean("never_ask_tag", false));
        open();
        // The fourth launch: an even count, yet not due.
        assertNull(open().getSupportFragmentManager().findFragmentByTag("fragment_rate"));
    }

    @Test
    public void fourStarsOrMoreThanksAndNeverAsksAgain() throws Exception {
        MainActivity activity = secondLaunch();
        ((RatingBar) shown(activity, RateDialogFragment.class).getView().findViewById(R.id.rb_stars)).setRating(4);

        // Four stars replace the prompt with the thanks dialog and set the never flag.
        DialogFragment thanks = shown(activity, ThanksDialogFragment.class);
        assertTrue(preferences().getBoolean("never_ask_tag", false));
        thanks.getView().findViewById(R.id.bt_fechar).performClick();
        // Closing the thanks dialog leaves no fragment under the tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_rate") == null);
    }

    @Test
    public void fewerStarsAskForFeedbackWithThatRatingAndPostpone() throws Exception {
        MainActivity activity = secondLaunch();
        ((RatingBar) shown(activity, RateDialogFragment.class).getView().findViewById(R.id.rb_stars)).setRating(3);

        DialogFragment feedback = shown(activity, FeedbackDialogFragment.class);
        // Three stars postpone the prompt and reset the count as soon as the feedback dialog
        // shows, before anything is sent.
        assertPostponedAndCountReset();
        ((EditText) feedback.getView().findViewById(R.id.et_mensagem)).setText("Mais desporto");
        feedback.getView().findViewById(R.id.bt_enviar).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The rating of 3 goes into the subject as a whole number.
        assertEquals("Avaliação do app: 3 estrelas", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Mais desporto", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePrefsRules() {
        Context context = RuntimeEnvironment.getApplication();
        RatePrefs.incrementLaunchCount(context, null);
        assertFalse("the first check starts the two-day wait", RatePrefs.shouldAskRating(context));
        RatePrefs.incrementLaunchCount(context, new Bundle());
        assertFalse("a recreated activity is not counted", RatePrefs.shouldAskRating(context));
        RatePrefs.incrementLaunchCount(context, null);
        assertTrue("an even count is due", RatePrefs.shouldAskRating(context));

        // After a reset the count is 0, so the prompt is no longer due.
        RatePrefs.resetLaunchCount(context);
        assertFalse(RatePrefs.shouldAskRating(context));
        // Moving time_tag 1 ms into the past ends the wait, which makes the prompt due even at a
        // count of 0; commit writes the value before the next read.
        preferences().edit().putLong("time_tag", System.currentTimeMillis() - 1).commit();
        assertTrue("the wait is over", RatePrefs.shouldAskRating(context));

        // The never flag outweighs an expired wait.
        RatePrefs.setNeverAskAgain(context);
        assertFalse(RatePrefs.shouldAskRating(context));
    }
}
