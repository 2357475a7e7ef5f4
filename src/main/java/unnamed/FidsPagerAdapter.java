/*
 * Feeds a pager with two flight-board pages built by FidsFragment.newInstance, one per entry of
 * the static titles array, which also supplies the tab titles.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FidsPagerAdapter extends FragmentPagerAdapter {

    public static String[] titles = {"Kedatangan", "Keberangkatan"};
    private int count;

    public FidsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // position is taken modulo the title count, so position 3 gives 3 % 2 = 1, the second
        // title.
        return FidsFragment.newInstance(titles[position % titles.length]);
    }

    @Override
    public int getCount() {
        count = titles.length;
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }


}
