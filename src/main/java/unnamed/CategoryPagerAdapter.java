/*
 * Supplies the pages of a fragment pager, one per label: labels give the page count and titles,
 * and items gives the argument handed to each page's fragment factory. getItem picks the fragment
 * class from the category passed to the constructor and the label text, matched ignoring case.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

	private List<String> items;
	private final List<String> labels;
	private int count;
	private int category = 0;
	public CategoryPagerAdapter(FragmentManager fm,List<String> items,List<String> labels,int cat) {
		super(fm);
		this.items=items;
		this.labels=labels;
		this.category=cat;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Categories 119 and 17 map particular labels to dedicated fragments, and these branches
		// index items without wrapping, so items needs an entry at that position; other labels and
		// categories wrap with i % items.size().
		if(category == 119) {
			if(labels.get(i % labels.size()).equalsIgnoreCase("puskesmas")){
				fragment = PuskesmasListFragment.newInstance(items.get(i));

			}else if(labels.get(i % labels.size()).equalsIgnoreCase("rumah sakit") ||
					labels.get(i % labels.size()).equalsIgnoreCase("hospital")){
				fragment = HospitalListFragment.newInstance(items.get(i));

			}else{
				fragment = EmergencyContactFragment.newInstance(items.get(i % items.size()));
			}
		}else if (category == 17) {
			if(labels.get(i % labels.size()).equalsIgnoreCase("Tambal Ban")){
				fragment = TireShopFragment.newInstance(items.get(i));

			}else if(labels.get(i % labels.size()).equalsIgnoreCase("Fasilitas Kesehatan")){
				fragment = PuskesmasFragment.newInstance(items.get(i));

			}else{
				fragment = CategoryPagerFragment.newInstance(items.get(i % items.size()));
			}
		}else{
			fragment = CategoryPagerFragment
					.newInstance(items.get(i % items.size()));
		}

		return fragment;
	}

	@Override
	public int getCount() {
		count = labels.size();
		return count;
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return labels.get(i % labels.size());
	}

}
