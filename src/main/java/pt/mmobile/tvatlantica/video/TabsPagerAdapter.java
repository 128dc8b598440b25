/*
 * Pager adapter that serves a caller-supplied list of fragments as pages, one page per list entry.
 */
package pt.mmobile.tvatlantica.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Must be called before the pager asks for pages, since getCount and getItem read this list.
     */
    public void setFragments(List<Fragment> fragments, List<String> tabTitles) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}
