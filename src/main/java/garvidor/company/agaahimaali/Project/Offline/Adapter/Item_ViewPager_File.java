/*
 * Feeds a ViewPager with fragments and titles registered through addFragments. It keeps them in
 * two lists whose index is the page position.
 */
package garvidor.company.agaahimaali.Project.Offline.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Item_ViewPager_File extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public Item_ViewPager_File(FragmentManager fm) {
        super(fm);
    }

    /**
     * Add every page before the adapter is attached. The two lists grow together, so position n
     * picks both the nth fragment and its title.
     */
    public void addFragments(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
