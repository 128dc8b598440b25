/*
 * Base for the app's Robolectric tests. Each test gets a fresh StationServer on loopback, with the
 * app's addresses pointed at it, and the server is stopped afterwards. The helpers open
 * MainActivity, turn pager pages and read the titles in a page's list. Each helper polls with
 * waitFor, because the loaders answer on background threads and their results only land when the
 * paused main looper runs.
 */
package pt.mmobile.tvatlantica;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pt.mmobile.tvatlantica.activity.HomeFragment;
import pt.mmobile.tvatlantica.video.TabsPagerAdapter;
import pt.mmobile.tvatlantica.video.VideoAdapter;
import station.StationServer;

/**
 * The app in its host, Robolectric, pointed at the stand-in station server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected StationServer server;

    @Before
    public void startServer() throws Exception {
        server = new StationServer();
        // Has to run before open(), because MainActivity.onCreate reads programsUrl when it starts
        // its loader.
        ApplicationTvAtlantica.setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while the loaders work in the background, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus 10 ms of looper time, about 5 seconds in
        // all. The sleep lets the background work finish, and idleFor runs what that work posted
        // to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test when the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    protected static MainActivity open() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    protected static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** Turns to the page and returns it once its view stands. */
    protected static HomeFragment page(MainActivity activity, int position) throws InterruptedException {
        ViewPager pager = pager(activity);
        pager.setCurrentItem(position, false);
        HomeFragment page = (HomeFragment) ((TabsPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page;
    }

    protected static RecyclerView list(HomeFragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The titles of the cards the page's list holds, once its videos have loaded. */
    protected static List<String> titles(HomeFragment page) throws InterruptedException {
        // The adapter appears only after the videos load, so its presence marks the list as ready.
        waitFor(() -> list(page).getAdapter() != null);
        VideoAdapter adapter = (VideoAdapter) list(page).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            titles.add(adapter.getVideo(i).getTitulo());
        return titles;
    }
}
