package pt.mmobile.tvatlantica;

import org.junit.Test;

import pt.mmobile.tvatlantica.activity.HomeFragment;

/**
 * The app's start (see README): opens MainActivity against the stand-in station server and prints
 * each page with its video titles. Its name keeps it out of the test run.
 */
public class AppLauncher extends AppHost {

    @Test
    public void start() throws Exception {
        MainActivity activity = open();
        for (int position = 0; position < pager(activity).getAdapter().getCount(); position++) {
            HomeFragment page = page(activity, position);
            System.out.println("Página " + position + " (opc " + page.getArguments().getString("opc") + "): "
                    + titles(page));
        }
    }
}
