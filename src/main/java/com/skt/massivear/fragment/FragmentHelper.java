/*
 * Keeps a process-wide map of fragments keyed by string, and wraps the fragment manager of the
 * single MessagingUnityPlayerActivity instance to add, find and inspect fragments. Each manager
 * call goes through getSupportFragmentManager, so that activity instance must exist before any
 * method other than the map accessors runs. Fragments added by the create methods go into the
 * activity's root content view. The map only holds what callers put in with addFragment, so
 * findFragment (by manager tag) and getFragment (by map key) can return different results.
 */
package com.skt.massivear.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.main.OpenGalleryFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFragment;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class FragmentHelper {
    /**
     * Shared by all callers. A later put with the same key replaces the earlier fragment, and a
     * key that was never added returns null.
     */
    private static HashMap<String, Fragment> fragmentHashMap = new HashMap<>();

    public static void addFragment(FragmentType type, Fragment fragment) {
        // Keys by the enum's string, so addFragment(FragmentType.BASE, f) and addFragment("Base",
        // f) write the same slot.
        fragmentHashMap.put(type.toString(), fragment);
    }

    public static void addFragment(String tag, Fragment fragment) {
        fragmentHashMap.put(tag, fragment);
    }

    public static void createBaseFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds no back stack entry, so a back press does not remove this fragment.
        transaction.add(android.R.id.content, fragment);
        // Commits even after the activity has saved its state, and the change can then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void createFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag names only the back stack entry, and the fragment is added without a tag, so
        // findFragment(tag) will not locate it.
        transaction.addToBackStack(tag).add(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void createFragment(Fragment fragment, String tag, FragmentAnimationType type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An animation type with no case below keeps both at 0, which the fragment framework
        // treats as no animation.
        int enter = 0;
        int exit = 0;
        switch (type) {
            case RIGHT_TO_LEFT:
                enter = R.anim.slide_in_right;
                exit = R.anim.slide_out_right;
                break;
            case LEFT_TO_RIGHT:
                enter = R.anim.slide_in_left;
                exit = R.anim.slide_out_left;
                break;
            case TOP_TO_BOTTOM:
                enter = R.anim.slide_in_top;
                exit = R.anim.slide_out_top;
                break;
            case BOTTOM_TO_TOP:
                enter = R.anim.slide_in_bottom;
                exit = R.anim.slide_out_bottom;
                break;
            case FADE_IN:
                enter = R.anim.fade_in;
                exit = R.anim.fade_out;
                break;
        }
        // The same pair is passed as the pop animations, so popping this entry plays the same
        // enter and exit animations.
        transaction.setCustomAnimations(enter, exit, enter, exit);
        transaction.addToBackStack(tag).add(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static Fragment findFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public static BaseFragment getBaseFragment() {
        // Returns null if nothing was registered under "Base", and throws ClassCastException if
        // the entry is not a BaseFragment.
        return (BaseFragment) getFragment(FragmentType.BASE);
    }

    public static Fragment getFragment(FragmentType type) {
        return fragmentHashMap.get(type.toString());
    }

    public static Fragment getFragment(String key) {
        return fragmentHashMap.get(key);
    }

    public static OpenGalleryFragment getOpenGalleryFragment() {
        return (OpenGalleryFragment) getFragment(FragmentType.OPEN_GALLERY);
    }

    public static FragmentManager getSupportFragmentManager() {
        return MessagingUnityPlayerActivity.getInstance().getSupportFragmentManager();
    }

    public static Fragment getLastFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Takes the end of the manager's list and throws IndexOutOfBoundsException when no
        // fragment is attached.
        return fragments.get(fragments.size() - 1);
    }

    public static TotalMenuFragment getTotalMenuFragment() {
        return (TotalMenuFragment) getFragment(FragmentType.TOTAL_MENU);
    }

    public static boolean isLastFragmentBase() {
        // Counts only visible fragments, so hidden ones added later do not decide the result.
        @SuppressWarnings("Convert2MethodRef")
        List<Fragment> fragments = getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.isVisible())
                .collect(Collectors.toList());

        // Tests the last visible fragment in the manager's list order. When none is visible,
        // get(-1) throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1) instanceof BaseFragment;
    }
}
