/*
 * Pager adapter supplying bank tabs: position 0 yields a new AddBAnkAccount fragment and position
 * 1 a new BankAccount fragment.
 */
package obdanex.recharge.com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapterforBank extends FragmentStatePagerAdapter {
/**
 * Tab count set by the caller. getItem returns null for any position above 1, so a count over 2
 * makes the pager request null fragments.
 */
int mNumOfTabs;
    public PagerAdapterforBank(FragmentManager fm,int NumOfTabs) {
        super(fm);
        this.mNumOfTabs=NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                AddBAnkAccount tab1=new AddBAnkAccount();
                return tab1;
            case 1:
                BankAccount tab2=new BankAccount();
                return tab2;
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
