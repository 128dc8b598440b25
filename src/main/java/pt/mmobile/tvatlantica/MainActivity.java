/*
 * Builds the tabbed launcher once the program list arrives. onCreate finds the pager, may show the
 * rating prompt and starts a ProgramsLoader on the programs address. The loader calls
 * onProgramsLoaded, which builds a HomeFragment for all videos plus one per program and hands
 * them, with their titles, to a TabsPagerAdapter on the pager. Until that callback runs, the pager
 * has no adapter. Each onResume clears all notifications.
 */
package pt.mmobile.tvatlantica;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pt.mmobile.tvatlantica.activity.HomeFragment;
import pt.mmobile.tvatlantica.activity.Program;
import pt.mmobile.tvatlantica.notification.NotificationHelper;
import pt.mmobile.tvatlantica.rating.RateDialogs;
import pt.mmobile.tvatlantica.video.ProgramsLoader;
import pt.mmobile.tvatlantica.video.TabsPagerAdapter;

/**
 * Launcher: one page of videos for all programs ("0"), then one per program.
 */
public class MainActivity extends AppCompatActivity implements ProgramsLoader.ProgramsListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before the loader starts, since its callback writes the adapter into it.
        viewPager = findViewById(R.id.pager);

        RateDialogs.showRateDialogIfDue(this, savedInstanceState);

        new ProgramsLoader(this, ApplicationTvAtlantica.programsUrl).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.cancelAllNotifications(this);
    }

    @Override
    public void onProgramsLoaded(List<Program> programs) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        fragments.add(newPage("0"));
        tabTitles.add(getString(R.string.todos));
        // A null list, as when the server is down, leaves only the all-videos page. Two programs
        // with ids 1 and 2 give pages with opc "0", "1" and "2".
        if (programs != null) {
            for (Program program : programs) {
                fragments.add(newPage(String.valueOf(program.getIdPrograma())));
                tabTitles.add(program.getNome());
            }
        }

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments, tabTitles);
        viewPager.setAdapter(adapter);
    }

    private Fragment newPage(String programId) {
        Bundle arguments = new Bundle();
        arguments.putString("opc", programId);
        HomeFragment page = new HomeFragment();
        page.setArguments(arguments);
        return page;
    }
}
