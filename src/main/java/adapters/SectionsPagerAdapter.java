/*
 * Serves MainActivity's pager one page a tab, in the order of its tabs: حواء, التقنية, home,
 * الرياضة and عامة.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.box.news.android.EveNews;
import com.box.news.android.GeneralNews;
import com.box.news.android.MenuFragment;
import com.box.news.android.SportsNews;
import com.box.news.android.TechnologyNews;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public SectionsPagerAdapter(FragmentManager fm, int tabCount) {
        // Only the page on screen reaches the resumed state; neighbours the pager keeps alive stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 has no case and falls to default, so the menu is the middle page; any
        // position past 4 also gets a MenuFragment.
        switch (position) {
            case 0:
                return new EveNews();
            case 1:
                return new TechnologyNews();
            case 3:
                return new SportsNews();
            case 4:
                return new GeneralNews();
            default:
                return new MenuFragment();
        }
    }

    @Override
    public int getCount() {
        // The count comes from the caller, not from the cases above; MainActivityTest expects five
        // tabs.
        return tabCount;
    }
}
