/*
 * Shows the user's own posts and liked items as two tabs in a ViewPager2 backed by MyTabAdapter,
 * with a floating button that acts on whichever page is showing. Creation inflates the layout and
 * runs a network check; only on connect are the views bound, the adapter attached and the
 * listeners registered, in that order, because init needs the views and initListener needs
 * tabAdapter. resumeFragment applies the deleteList and likeChangeList collected elsewhere to the
 * child pages' adapters and then empties them. destroyFragment drops the P and L maps from
 * ugcManager.
 */
package com.skt.massivear.fragment.opengallery.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.OpenNetworkHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;

public class MyFragment extends OpenBaseFragment {
    private final String TAG = "!!!MyFragment!!";
    View view;
    private ConstraintLayout titleLayout;
    private TextView title;
    private ImageButton backButton;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FloatingActionButton fab;
    private MyTabAdapter tabAdapter;

    /**
     * Attaches the tab adapter and links tabs to pages; the views must already be bound by
     * initLayout.
     */
    private void init() {
        tabAdapter = new MyTabAdapter(this);
        viewPager.setAdapter(tabAdapter);
        // Keeps up to two pages on each side of the current one alive off screen rather than
        // rebuilding them on each swipe.
        viewPager.setOffscreenPageLimit(2);

        // Both titles start with the count " 0" until editPostTitle or editLikeTitle replace the
        // text; index 0 is the post tab and index 1 the like tab, the same indexes the rest of
        // this class uses.
        String[] tabName = new String[] {
                GlobalTextHelper.getInstance().getText("open_my_post_title")+" 0"+ GlobalTextHelper.getInstance().getText("open_my_tab_title"),
                GlobalTextHelper.getInstance().getText("main_jumpbattle_like")+" 0"+ GlobalTextHelper.getInstance().getText("open_my_tab_title")
        };

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabName[position]);
            }
        });
        // Without attach the tabs are never created, and editPostTitle or editLikeTitle would get
        // no tab from getTabAt.
        mediator.attach();
    }

    /**
     * Finds the title bar children inside my_title_layout rather than in the whole view, then sets
     * the localized page title.
     */
    private void initLayout(View view) {
        titleLayout = view.findViewById(R.id.my_title_layout);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        tabLayout = view.findViewById(R.id.my_tab);
        viewPager = view.findViewById(R.id.my_vp);
        fab = view.findViewById(R.id.my_fab);
        title.setText(GlobalTextHelper.getInstance().getText("opengallery_mypage_title"));
    }

    private void initListener() {
        // Each page change logs a view event and shows the FAB only when the newly selected page
        // has items.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        FirebaseLogHelper.getInstance().logEvent( "WATCH_MYUGC","opengallery_myugc","");

                        if(tabAdapter.getPostFragment().isEmpty()) fab.hide();
                        else fab.show();
                        break;
                    case 1:
                        FirebaseLogHelper.getInstance().logEvent( "WATCH_MYLIKEUGC","opengallery_likeugc","");

                        if(tabAdapter.getLikeFragment().isEmpty()) fab.hide();
                        else fab.show();
                        break;
                }
                super.onPageSelected(position);
            }
        });

        // The FAB forwards to topFabAction of the page currently shown, read at click time.
        fab.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        tabAdapter.getPostFragment().topFabAction();
                        break;
                    case 1:
                        tabAdapter.getLikeFragment().topFabAction();
                        break;
                }
            }
        });

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backPressAction();
            }
        });
    }

    /**
     * Replaces the whole text of the post tab, count included.
     */
    public void editPostTitle(String s) {
        tabLayout.getTabAt(0).setText(s);
    }

    public void editLikeTitle(String s) {
        tabLayout.getTabAt(1).setText(s);
    }

    /**
     * Only hides when the caller's page is the one on screen, so a page in the background cannot
     * change the shared FAB.
     */
    public void hideFab(int position) {
        if(fab.isShown() && viewPager.getCurrentItem() == position) {
            fab.hide();
        }
    }

    /**
     * Same page check as hideFab; isShown keeps a visible FAB from being shown again.
     */
    public void showFab(int position) {
        if(!fab.isShown() && viewPager.getCurrentItem() == position) {
            fab.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.my_title_layout));

        // The child views are bound in both branches, but tabAdapter, the tabs and the listeners
        // are set up only when connected.
        OpenNetworkHelper.getInstance(getContext()).networkCheck(new OpenBaseFragment.OpenNetworkCallBack() {
            @Override
            public void isConnect() {
                initLayout(view);
                init();
                initListener();
            }

            @Override
            public void isDisconnect() {
                initLayout(view);
                hideMainProgress();
                // The popup's only action leaves the screen through backPressAction.
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backPressAction();
                            }
                        })
                        .build()
                        .show();
            }
        });

        return view;
    }

    @Override
    public void resumeFragment() {
        // The back button handler is registered again each time this fragment comes back to the
        // front.
        initBackButtonEvent(view);

        // Removes items deleted while away from the post list; the adapter also lowers the post
        // count and updates the tab title.
        if(deleteList.size()!=0) {
            tabAdapter.getPostFragment().myItemAdapter.deleteItems(deleteList);
            deleteList.clear();
        }

        // A like change can affect both lists: the post list only flips heart icons, while the
        // like list drops unliked items or reloads.
        if(likeChangeList.size()!=0) {
            tabAdapter.getPostFragment().myItemAdapter.changeItems(likeChangeList);
            tabAdapter.getLikeFragment().myItemAdapter.changeLikeItems(likeChangeList);
            likeChangeList.clear();
        }

        if(likeChangeList.size()!=0) {
            likeChangeList.clear();
        }

        // If the like list became empty and is the page on screen, it is loaded again from the
        // server.
        if(tabAdapter.getLikeFragment().myItemAdapter.getItemCount() == 0 && viewPager.getCurrentItem() == 1)
            tabAdapter.getLikeFragment().renew();

    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void destroyFragment() {
        // Drops the cached post and like item maps from ugcManager.
        ugcManager.removeUgcMap(UgcType.P);
        ugcManager.removeUgcMap(UgcType.L);
    }
}
