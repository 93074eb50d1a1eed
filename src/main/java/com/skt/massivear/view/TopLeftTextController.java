/*
 * Drives the top-left title and subtitle. init binds the two text views, scales their sizes from
 * the screen width and wires the title tap. updateText records the current menu node and shows its
 * title and text. A title tap then opens a persona screen for a node with an image, or a cluster
 * screen for a node with a cluster set id. Before the cluster screen it checks location permission
 * and then whether GPS is on, showing a popup and stopping at the first check that fails.
 */
package com.skt.massivear.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.cluster.ClusterFragment;
import com.skt.massivear.fragment.persona.PersonaFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.PermissionManager;

public class TopLeftTextController {
    private static TopLeftTextController instance;

    private TextView title;
    private TextView subtitle;

    /**
     * Screen width in dp, computed by getStandardSize and used to scale both text sizes.
     */
    private int standardSize_X;

    private MenuTree.Node currentNode; // 외부에서는 항상 null 여부 체크해야함

    private TopLeftTextController() {
    }

    private boolean checkGpsPermission() {
        // Blocks only when neither fine nor coarse location is granted; either one alone lets the
        // tap go on. Returns true after showing the popup so the caller stops.
        if (ActivityCompat.checkSelfPermission(
                MessagingUnityPlayerActivity.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        MessagingUnityPlayerActivity.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Only fine location is checked for a past denial; the result picks both the OK label
            // and what the OK button does.
            final boolean isDenied = PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).
                    hasUserDeniedPermission(Manifest.permission.ACCESS_FINE_LOCATION);

            PopupFragment popupFragment = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_permission_location"))
                    .setOkText(GlobalTextHelper.getInstance().getText(isDenied ? "common_setting" : "common_ok"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(new TopLeftTextGpsPermissionClickListener(isDenied)).build();
            popupFragment.show();

            return true;
        }
        return false;
    }

    /**
     * With isDenied true, opens the permission page, which matches the popup's setting label;
     * otherwise calls requestAllPermission with 1.
     */
    static void onPermissionOkClick(boolean isDenied, View v) {
                        if (isDenied)
                            IntentHelper.openPermissionPage();
                        else
                            PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).
                                    requestAllPermission(1);
    }

    private boolean checkUserGpsEnabled() {
        // Relies on the base fragment's GPS flag. When it is off, shows a popup whose OK button
        // leads to the GPS settings and returns true so the caller stops.
        if (!FragmentHelper.getBaseFragment().getUserGpsEnabled()) {
            PopupFragment popupFragment = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_turn_on_gps"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_setting"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(TopLeftTextGpsClickListener.INSTANCE).build();
            popupFragment.show();
            return true;
        }
        return false;
    }

    static void onGpsSettingClick(View v) {
                        IntentHelper.openGpsSettingPage();
    }

    public static TopLeftTextController getInstance() {
        if (instance == null) {
            instance = new TopLeftTextController();
        }
        return instance;
    }

    private Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private void getStandardSize(){
        Point size = getScreenSize(MessagingUnityPlayerActivity.getInstance());
        float density = MessagingUnityPlayerActivity.getInstance().getResources().getDisplayMetrics().density;
        // Divides pixels by density to get dp, truncated; 1080 px at density 3.0 gives 360.
        standardSize_X = (int)(size.x / density);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Must run before resetText, setVisibility or updateText, which dereference the text views.
     */
    public void init(View topView) {
        title = topView.findViewById(R.id.title);
        subtitle = topView.findViewById(R.id.subtitle);

        getStandardSize();

        // Integer division, then sp units by default: 360 dp gives a 25 sp title and a 16 sp
        // subtitle (360/14 and 360/22, truncated).
        title.setTextSize(standardSize_X / 14);
        subtitle.setTextSize(standardSize_X / 22);



        title.setOnClickListener(new TopLeftTextClickListener(this));
    }

    void onTitleClick(View v) {
            // Logged before the null check, so taps with no node are still counted.
            FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "marketing_text");

            if (currentNode == null) {
                return;
            }

            // An image takes precedence over a cluster set id; a node with neither does nothing.
            if (!TextUtils.isEmpty(currentNode.image)) {
                PersonaFragment personaFragment = PersonaFragment.newInstance();
                personaFragment.setNode(currentNode);
                FragmentHelper.createFragment(personaFragment, "Persona");
            } else if (!TextUtils.isEmpty(currentNode.clusterSetId)) {

                // Permission is checked before the GPS switch, so at most one popup appears per
                // tap.
                if(checkGpsPermission())
                    return;

                if (checkUserGpsEnabled())
                    return;

                ClusterFragment clusterFragment = ClusterFragment.newInstance();
                clusterFragment.setNode(currentNode);
                FragmentHelper.createFragment(clusterFragment, "Cluster");
            }
    }

    public void resetText() {
        // Clears only the visible text; currentNode keeps the last node, so a title tap still acts
        // on it.
        title.setText("");
        subtitle.setText("");
    }

    public void setVisibility(boolean visible) {
        if (visible) {
            title.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * node must not be null, since its fields are read right away; it is kept for the next title
     * tap.
     */
    public void updateText(MenuTree.Node node) {
        currentNode = node;

        title.setText(node.title);
        subtitle.setText(node.text);
    }
}
