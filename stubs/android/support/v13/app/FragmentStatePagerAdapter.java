// Stand-in for support-v13's FragmentStatePagerAdapter (not served): a PagerAdapter over
// android.app fragments that adds each page's fragment to the pager by id, removes it again when
// the page leaves, keeping its saved state for when the page comes back. destroyItem does its work
// in the View form, so a subclass overriding that form (and calling super) is always reached.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment for a page; called only when the page has no fragment yet. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID)
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }

    /** The page's fragment: the one already made, or a new one added to the container by id. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size()) {
            Fragment existing = fragments.get(position);
            if (existing != null)
                return existing;
        }
        if (curTransaction == null)
            curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        if (position < savedStates.size()) {
            Fragment.SavedState state = savedStates.get(position);
            if (state != null)
                fragment.setInitialSavedState(state);
        }
        while (fragments.size() <= position)
            fragments.add(null);
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /** Saves the page fragment's state and removes the fragment. */
    @Override
    public void destroyItem(View container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null)
            curTransaction = fragmentManager.beginTransaction();
        while (savedStates.size() <= position)
            savedStates.add(null);
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < fragments.size())
            fragments.set(position, null);
        curTransaction.remove(fragment);
        if (fragment == currentPrimaryItem)
            currentPrimaryItem = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentPrimaryItem)
            return;
        if (currentPrimaryItem != null) {
            currentPrimaryItem.setMenuVisibility(false);
            currentPrimaryItem.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        currentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction == null)
            return;
        if (Build.VERSION.SDK_INT >= 24) {
            curTransaction.commitNowAllowingStateLoss();
        } else {
            curTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        curTransaction = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** The removed pages' states and the live fragments, to rebuild the pages after a restart. */
    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (!savedStates.isEmpty()) {
            state = new Bundle();
            state.putParcelableArray("states", savedStates.toArray(new Fragment.SavedState[0]));
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (state == null)
                    state = new Bundle();
                fragmentManager.putFragment(state, "f" + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null)
            return;
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable saved : states)
                savedStates.add((Fragment.SavedState) saved);
        }
        for (String key : bundle.keySet()) {
            if (!key.startsWith("f"))
                continue;
            int index = Integer.parseInt(key.substring(1));
            Fragment fragment = fragmentManager.getFragment(bundle, key);
            if (fragment == null)
                continue;
            while (fragments.size() <= index)
                fragments.add(null);
            fragment.setMenuVisibility(false);
            fragments.set(index, fragment);
        }
    }
}
