/*
 * Supplies the fragments for a two-page bank screen: position 0 creates AddBAnkAccount and
 * position 1 creates BankAccount. The page count comes from the constructor.
 */
package quabebex.recharge.com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public  class PagerAdapterforBank extends FragmentStatePagerAdapter{

    int mNumOfTabs;

    public PagerAdapterforBank(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment=new AddBAnkAccount();
                break;
            case 1:
                fragment=new BankAccount();
                break;
            // Any position past 1 gets null, so a tab count above 2 leaves those pages without a
            // fragment.
            default:
                return null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
