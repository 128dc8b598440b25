/*
 * Checks MainActivity's start. With the server up, it builds the all-videos page plus one page per
 * program and clears a notification posted beforehand. With the server stopped, it falls back to
 * the all-videos page alone, with an empty list.
 */
package pt.mmobile.tvatlantica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import pt.mmobile.tvatlantica.video.TabsPagerAdapter;

public class MainActivityTest extends AppHost {

    @Test
    public void opensTheAllVideosPageThenOnePagePerProgramAndClearsNotifications() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before opening, so the empty notification list afterwards shows that onResume
        // cancelled it.
        notifications.notify(100, new Notification());

        MainActivity activity = open();

        TabsPagerAdapter pages = (TabsPagerAdapter) pager(activity).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals(Arrays.asList("0", "1", "2"), Arrays.asList(pages.getItem(0).getArguments().getString("opc"),
                pages.getItem(1).getArguments().getString("opc"), pages.getItem(2).getArguments().getString("opc")));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void withTheServerDownOnlyTheAllVideosPageShowsAndStaysEmpty() throws Exception {
        // Stopped before open, so both the program request and the video request fail; titles
        // still returns because the page sets an adapter even then.
        server.stop();

        MainActivity activity = open();

        assertEquals(1, pager(activity).getAdapter().getCount());
        assertEquals(Collections.emptyList(), titles(page(activity, 0)));
    }
}
