/*
 * Base class for the open-gallery pages, which are stacked in the activity's content container
 * through the shared support fragment manager from FragmentHelper. Each page is driven through
 * three abstract hooks: the current page is paused when another is pushed over it, and destroyed
 * before it is popped. After a pop, the newly exposed page is resumed. Every pop is immediate, so
 * the next findFragmentById already returns the page beneath. The back key reaches backPressAction
 * through the listener set by initBackButtonEvent, and a progress dialog, toasts and notch margins
 * are offered as helpers.
 */
package com.skt.massivear.fragment.opengallery;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.dialog.MainProgress;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.DecorationFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.ExoPlayerManager;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class OpenBaseFragment extends Fragment {
    private final String TAG = "!!!OpenBaseFragment!!!";

    protected View view;
    /**
     * Static, so a single description, delete list and like-change map are shared by every page
     * instance instead of being held per page.
     */
    protected static String updateDesc;
    protected static List<String> deleteList = new ArrayList<>();
    protected static HashMap<String, Boolean> likeChangeList = new HashMap<>();
    protected Toast lastToast, toast;
    protected UgcManager ugcManager = UgcManager.getInstance();
    public boolean isApiCall = false;
    /**
     * One dialog per page; the flag below and isVisible together decide whether show or dismiss
     * actually acts.
     */
    private MainProgress mainProgress = new MainProgress();
    // Set by showMainProgress until the next hideMainProgress: a dialog whose show transaction
    // has not run yet is neither added nor visible.
    private boolean mainProgressShown = false;

    /**
     * Result callbacks for OpenNetworkHelper.networkCheck, which calls exactly one of the two per
     * check, chosen by its last known connection state.
     */
    public interface OpenNetworkCallBack{
        void isConnect();
        void isDisconnect();
    }

    /**
     * Pops the top page and hands control to whatever is exposed. destroyCheck records whether the
     * top was an open page. With entries left, the new top is resumed through its own type's
     * resumeFragment. With the stack empty, one of two things happens. If the popped page was an
     * open page and the login-block setting is "N", the retained gallery page is resumed.
     * Otherwise the base pager takes input again, a gallery re-init is queued for the next
     * application resume, another pop is tried, and the base back handler is reinstated.
     */
    protected void backPressAction() {
        boolean destroyCheck = false;
        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof OpenBaseFragment) {
            destroyCheck = true;
            ((OpenBaseFragment) currentFragment).destroyFragment();
        }
        // Immediate, so the lookup on the next line and getStackCount already reflect the removal.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        Fragment nextFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (getStackCount() > 0) {
            if (nextFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) nextFragment).resumeFragment();
            } else if (nextFragment instanceof DecorationFragment) {
                ((DecorationFragment) nextFragment).resumeFragment();
            } else if (nextFragment instanceof SettingMenuFragment) {
                ((SettingMenuFragment) nextFragment).resumeFragment();
            }
        } else {
            // 이전 갤러리 그대로 가지고 있을 때
            if (destroyCheck && "N".equals(AppInfoHelper.getInstance().getBlockLoginAll())) {
                // Looked up by tag and cast without a null check, so a fragment tagged OpenGallery
                // must exist at this point.
                OpenBaseFragment openGalleryFragment = (OpenBaseFragment) FragmentHelper.getFragment("OpenGallery");
                openGalleryFragment.resumeFragment();
            } else {
                FragmentHelper.getBaseFragment().setUserInputEnabled(true);
                // 갤러리 재시작
                MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(() -> FragmentHelper.getTotalMenuFragment().galleryInit());
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

                FragmentHelper.getBaseFragment().initBackButtonEvent();
            }
        }
    }


    /**
     * Same pop as backPressAction, except that an exposed open page only gets its back key
     * listener reinstalled, not resumeFragment. Decoration and setting pages are still resumed.
     * Nothing further happens when the stack ends up empty.
     */
    public void backPressActionNoResume() {
        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof OpenBaseFragment) {
            ((OpenBaseFragment) currentFragment).destroyFragment();
        }
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

        Fragment nextFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (getStackCount() > 0) {
            if (nextFragment instanceof DecorationFragment) {
                ((DecorationFragment) nextFragment).resumeFragment();
            } else if (nextFragment instanceof SettingMenuFragment) {
                ((SettingMenuFragment) nextFragment).resumeFragment();
            } else if (nextFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) nextFragment).initBackButtonEvent();
            }
        }
    }

    public abstract void destroyFragment();

    public abstract void pauseFragment();

    public abstract void resumeFragment();

    /**
     * Pauses the current open page before pushing, so only the top page stays active. The back
     * stack name is Open plus the depth before the push: with two entries, the new page is
     * recorded as Open2.
     */
    public void createFragment(OpenBaseFragment openBaseFragment) {
        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof OpenBaseFragment) {
            ((OpenBaseFragment) currentFragment).pauseFragment();
        }
        FragmentHelper.createFragment(openBaseFragment, "Open" + getStackCount(), FragmentAnimationType.BOTTOM_TO_TOP);
    }

    /**
     * Attaches the arguments when given, then commits its own add transaction without the
     * bottom-to-top animation used by the other overload. commitAllowingStateLoss lets it run
     * after the activity state is saved, but such a transaction is not restored.
     */
    public void createFragment(OpenBaseFragment openBaseFragment, Bundle bundle) {
        if (bundle != null) {
            openBaseFragment.setArguments(bundle);
        }

        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof OpenBaseFragment) {
            ((OpenBaseFragment) currentFragment).pauseFragment();
        }
        FragmentHelper.getSupportFragmentManager().beginTransaction().addToBackStack("Open" + getStackCount()).add(android.R.id.content, openBaseFragment).commitAllowingStateLoss();
    }

    /**
     * Unwinds the whole back stack, with the count taken once up front because each pop shrinks
     * it. It then resumes the gallery page and switches the base pager to item 1. Only open pages
     * get destroyFragment before their pop.
     */
    protected void gotoMain() {
        // Each page is destroyed before its immediate pop, so the next lookup finds the page below.
        for (int i = 0, count = FragmentHelper.getSupportFragmentManager().getBackStackEntryCount(); i < count; i++) {
            Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (currentFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) currentFragment).destroyFragment();
            }
            FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        }

        OpenBaseFragment galleryFragment = (OpenBaseFragment) FragmentHelper.getFragment("OpenGallery");
        galleryFragment.resumeFragment();
        FragmentHelper.getBaseFragment().setCurrentItem(1);
    }

    /**
     * Like gotoMain, but decoration pages are released before their pop. The pager then goes to
     * item 2, and the gallery page is resumed after the switch rather than before it.
     */
    public void gotoOpenMain() {
        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        for (int i = 0, count = FragmentHelper.getSupportFragmentManager().getBackStackEntryCount(); i < count; i++) {
            currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (currentFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) currentFragment).destroyFragment();
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
            } else if (currentFragment instanceof DecorationFragment) {
                ((DecorationFragment) currentFragment).release();
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
            } else {
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        FragmentHelper.getBaseFragment().setCurrentItem(2);
        OpenBaseFragment openGalleryFragment = (OpenBaseFragment) FragmentHelper.getFragment("OpenGallery");
        openGalleryFragment.resumeFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases every player held by the activity's ExoPlayerManager and empties UgcManager's map;
     * the cast requires the host context to be an AppCompatActivity.
     */
    protected void resetData() {
        ExoPlayerManager.getInstance((AppCompatActivity) getContext()).releaseAll();
        UgcManager.getInstance().removeAllUgcMap();
    }

    /**
     * Depth of the activity-level back stack, not this fragment's child stack; it is used both for
     * page names and for the empty-stack checks.
     */
    protected int getStackCount() {
        return FragmentHelper.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Cancels this page's previous toast first, so rapid messages replace each other instead of
     * queuing.
     */
    protected void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Reuses a single toast. A new message is shown only when that toast has no view or its window
     * is not visible; otherwise the call is dropped, and the text on screen stays unchanged.
     */
    protected void lastVisibleToast(String msg) {
        if (lastToast == null) {
            lastToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            lastToast.show();
        } else {
            // 현재 토스트 화면에 보여지고 있는지 체크
            if (lastToast.getView() == null || lastToast.getView().getWindowVisibility() != View.VISIBLE) {
                lastToast.setText(msg);
                lastToast.show();
            }
        }
    }

    /**
     * Reinstalls the key listener on the view recorded by the last initBackButtonEvent(View) call,
     * and does nothing before such a call.
     */
    public void initBackButtonEvent() {
        if (view != null)
            initBackButtonEvent(view);
    }

    /**
     * The view is made focusable in touch mode and given focus so that key events reach its
     * listener. BACK acts only on ACTION_UP; the matching ACTION_DOWN returns false, so one press
     * triggers one backPressAction.
     */
    protected void initBackButtonEvent(View view) {
        this.view = view;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                backPressAction();
                return true;
            } else {
                return false;
            }
        });
    }

    public void showMainProgress() {
        // The flag keeps a second call from adding the same dialog again before the first show
        // transaction has run. Pending transactions are not run here: pages call this from
        // onCreateView, while the fragment manager is executing.
        if (!mainProgressShown && !this.mainProgress.isVisible()) {
            mainProgressShown = true;
            this.mainProgress.show(FragmentHelper.getSupportFragmentManager(), this.mainProgress.getTag());
        }
    }

    /**
     * Clears the flag first, so a later show is allowed again. If the dialog is not visible yet,
     * for instance because its show transaction is still pending, a single retry runs 100 ms later
     * on the calling thread's looper. No further retry follows.
     */
    public void hideMainProgress() {
        mainProgressShown = false;
        if (this.mainProgress.isVisible()) {
            this.mainProgress.dismiss();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainProgress.isVisible()) {
                        mainProgress.dismiss();
                    }
                }
            }, 100);
        }
    }

    /**
     * Lets the activity draw into the notch area, then asynchronously sets the view's top margin
     * to the larger of 24 dp and the notch bottom. For example, a notch ending at 80 px with 24 dp
     * = 72 px gives 80. The view's layout params must be ConstraintLayout.LayoutParams for the
     * cast.
     */
    public void initNotch(View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        //getNotchInfo: 화면의 노치인식
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                int y = 0;
                if (notchScreenInfo.hasNotch) {
                    // Each rectangle overwrites y, so the bottom of the last reported rectangle is
                    // used, not the largest one.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        y = rect.bottom;
                    }
                }
                int defaultY = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24);

                int newMargin = Math.max(defaultY, y);
                layoutParams.topMargin = newMargin;
                view.setLayoutParams(layoutParams);
                view.invalidate();
            }
        });

    }
}
