/*
 * Supplies the two pages of a ViewPager2: position 0 is the post page and any other position the
 * like page. Both pages are built once with the adapter. The getters search the fragment manager
 * chosen by the constructor for an added instance of the page's class, falling back to the
 * prebuilt one.
 */
package com.skt.massivear.fragment.opengallery.my;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MyTabAdapter extends FragmentStateAdapter {

    /**
     * Created once with the adapter and returned on every createFragment call. The getters look
     * up the instances the pager shows, which differ after the pager restores its pages.
     */
    private MyPostFragment postFragment = new MyPostFragment();
    private MyLikeFragment likeFragment = new MyLikeFragment();
    /**
     * Set by each constructor: the host fragment's child manager, the activity's support manager,
     * or the manager passed in.
     */
    private FragmentManager fragmentManager;

    public MyTabAdapter(@NonNull Fragment fragment) {
        super(fragment);
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Returns the first fragment in getFragments order that is an instance of type, or fallback
     * when none has been added yet, for example before the pager attaches its pages.
     */
    private <T extends Fragment> T findShown(Class<T> type, T fallback) {
        for (Fragment f : fragmentManager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return fallback;
    }


    @Override
    public int getItemCount() {
        // Fixed at two, matching createFragment, which maps 0 to the post page and anything else
        // to the like page.
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? postFragment : likeFragment;
    }

    public MyPostFragment getPostFragment() {
        return findShown(MyPostFragment.class, postFragment);
    }
    public MyLikeFragment getLikeFragment() {
        return findShown(MyLikeFragment.class, likeFragment);
    }

    public MyTabAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public MyTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.fragmentManager = fragmentManager;
    }
}
