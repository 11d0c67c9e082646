/*
 * Serves one tab per Obj_trains_course in the list, with the item's fragment as the page and its
 * course name as the tab title.
 */
package garvidor.company.agaahimaali.Project.Course.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_trains_course;

public class ViewPager_Forum extends FragmentPagerAdapter {
    private List<Obj_trains_course> list;

    public ViewPager_Forum(FragmentManager fm, List<Obj_trains_course> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The activity calls the pages it made, so each tab hands out its own fragment.
        return list.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // The count follows the list as given, so the list must not be null.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getname_course();
    }
}
