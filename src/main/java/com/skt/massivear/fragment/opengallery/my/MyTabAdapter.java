package com.skt.massivear.fragment.opengallery.my;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Two pager pages: position 0 is MyPostFragment, and any other position is MyLikeFragment.
 */
public class MyTabAdapter extends FragmentStateAdapter {

    /**
     * Created once with the adapter and returned on every createFragment call, so the getters
     * reach the same instances the pager shows.
     */
    private MyPostFragment postFragment = new MyPostFragment();
    private MyLikeFragment likeFragment = new MyLikeFragment();

    public MyTabAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }


    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? postFragment : likeFragment;
    }

    public MyPostFragment getPostFragment() {
        return postFragment;
    }
    public MyLikeFragment getLikeFragment() {
        return likeFragment;
    }

    public MyTabAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public MyTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
