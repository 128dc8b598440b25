/*
 * Checks the video pages against the server's data, in which program 1 has two videos and all
 * programs together have three. The tests cover the cards a page shows, the offline panel and its
 * retry button, the case-insensitive search and its reset, the tap that opens the player for a
 * card's video, and the contact menu item that mails about the current program. Each test opens
 * MainActivity afresh and waits through AppHost's helpers rather than on fixed delays.
 */
package pt.mmobile.tvatlantica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import pt.mmobile.tvatlantica.activity.ContatoActivity;
import pt.mmobile.tvatlantica.activity.HomeFragment;
import pt.mmobile.tvatlantica.activity.VerVideo;

public class HomeFragmentTest extends AppHost {

    @Test
    public void aProgramsPageShowsACardPerVideoOfThatProgramAndTheAllPageShowsAll() throws Exception {
        MainActivity activity = open();

        HomeFragment program = page(activity, 1);
        assertEquals(Arrays.asList("Abertura do porto", "Festas da cidade"), titles(program));
        // The adapter can hold items before the RecyclerView lays out any card, so the test waits
        // for a child view.
        waitFor(() -> list(program).getChildCount() > 0);
        View card = list(program).getChildAt(0);
        assertEquals("Abertura do porto", ((TextView) card.findViewById(R.id.VideoTitulo)).getText().toString());
        assertEquals("Obras no porto da ilha", ((TextView) card.findViewById(R.id.VideoDescricao)).getText().toString());
        // Only checks that the cover got some drawable.
        assertNotNull(((ImageView) card.findViewById(R.id.VideoCapa)).getDrawable());

        assertEquals(3, titles(page(activity, 0)).size());
    }

    @Test
    public void offlineThePanelShowsASearchDoesNoHarmAndItsButtonLoadsTheListOnceConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be given back later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sees no connection, so the page opens with the
        // seminternet panel.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = open();
        HomeFragment page = page(activity, 0);
        View panel = page.getView().findViewById(R.id.seminternet);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A search that is submitted and then closed while offline must not throw; the test only
        // goes on if it doesn't.
        MenuItem search = searchItem(activity);
        ((SearchView) search.getActionView()).setQuery("festas", true);
        search.collapseActionView();

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, the retry button hides the panel and loads the three videos.
        page.getView().findViewById(R.id.btnConectar).performClick();

        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(3, titles(page).size());
    }

    private static MenuItem searchItem(MainActivity activity) throws InterruptedException {
        // The menu is filled after the activity starts, so the helper waits for the search item
        // before expanding it to get a working SearchView.
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        return item;
    }

    @Test
    public void aSubmittedSearchKeepsMatchingCardsAndClosingItShowsAll() throws Exception {
        MainActivity activity = open();
        HomeFragment page = page(activity, 0);
        // Called only for its wait, so the full list has loaded before the search filters it.
        titles(page);
        MenuItem search = searchItem(activity);

        ((SearchView) search.getActionView()).setQuery("FESTAS", true);
        // The query is in upper case yet matches "Festas da cidade", so the filter ignores case.
        waitFor(() -> list(page).getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Festas da cidade"), titles(page));

        search.collapseActionView();
        // Collapsing the search restores all three cards.
        waitFor(() -> list(page).getAdapter().getItemCount() == 3);
    }

    @Test
    public void tappingACardAfterASearchPlaysThatCardsVideo() throws Exception {
        MainActivity activity = open();
        HomeFragment page = page(activity, 0);
        titles(page);
        ((SearchView) searchItem(activity).getActionView()).setQuery("golos", true);
        RecyclerView list = list(page);
        // Both the filtered count and the laid-out child are needed, because the tap goes to a
        // view on screen.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        View card = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 5 px inside the card and 50 ms apart, form a
        // tap on it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, card.getX() + 5, card.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, card.getX() + 5, card.getY() + 5, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerVideo.class.getName(), started.getComponent().getClassName());
        // The player is started with the filtered card's video id under "video".
        assertEquals("200001", started.getStringExtra("video"));
        VerVideo player = Robolectric.buildActivity(VerVideo.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // VerVideo's only content view is its WebView, which loads the player address followed by
        // the id.
        assertEquals("https://player.vimeo.com/video/200001", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theContatoItemOpensTheContactScreenWhichMailsTheMessageForThatProgram() throws Exception {
        MainActivity activity = open();
        // Turning to page 1 makes the contact item refer to program 1, which is passed as "1"
        // under "myValue".
        page(activity, 1);

        shadowOf(activity).clickMenuItem(R.id.actionContato);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContatoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("myValue"));
        ContatoActivity contact = Robolectric.buildActivity(ContatoActivity.class, started).setup().get();
        ((EditText) contact.findViewById(R.id.et_mensagem)).setText("Bom programa");
        contact.findViewById(R.id.bt_enviar).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contato@example.com", mail.getDataString());
        // The subject carries the program id from the intent, and the typed text goes into the
        // mail unchanged.
        assertEquals("Contato sobre o programa 1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Bom programa", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
