/*
 * Builds and drives the row of third-depth menu items inside one LinearLayout, through a single
 * lazily created instance. init stores the context, the container and the divider. update clears
 * the row, sorts the given nodes and inflates one DepthThreeItemView for each node that has a
 * thumbnail, giving each row toggle and click listeners built with this controller, the node and
 * its index. onItemClick sets the content-toggle flag that onItemSelected later reads, so a click
 * must be handled before its matching selection for the right branch to run.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.tutorial.Tutorial4DFragment;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.view.custom.ImageViewToggle;

import java.util.ArrayList;
import java.util.List;

public class DepthThreeViewController {

    private static DepthThreeViewController instance;
    /**
     * These are the node type codes matched in onItemClick. Any non-empty type makes an item a
     * button type, even a type not listed here.
     */
    private static final String BUTTON_TYPE = "BTN";
    private static final String LINK_TYPE = "LNK";
    private static final String CONTENT_BUTTON_TYPE = "CTN-BTN";
    private static final String CONTENT_TOGGLE_TYPE = "CTN-TOG";
    private static final String CONTENT_TOGGLE_ON_TYPE = "CTN-TOG-ON";
    private static final String CONTENT_TOGGLE_OFF_TYPE = "CTN-TOG-OFF";
    private static final String CONTENT_4D_TUTORIAL = "TIP";

    private Context context;
    private LayoutInflater layoutInflater;
    private LinearLayout layout;
    private View lineDivider;

    /**
     * Holds the type of the current depth-two node, or else the depth-one node. It is refreshed on
     * each update and used as the prefix of the messages sent to the player activity.
     */
    private String parentNodeType;

    /**
     * Counts the items actually added by the last update. setVisibility shows the divider only
     * when this count is above zero.
     */
    private int nodeSize = 0;

    /**
     * This value is only stored and returned here, so callers can remember whether the row was
     * visible.
     */
    private boolean lastVisibilityState = false;
    /**
     * Set by onItemClick for CTN-TOG, CTN-TOG-ON and CTN-TOG-OFF nodes and cleared on every other
     * click. onItemSelected reads it to choose between the item selector and a toggle message.
     */
    private boolean isContentToggleType = false;

    /**
     * Holds the toggles and titles of the added items in the same order, so index i refers to the
     * same row in both lists.
     */
    private List<ImageViewToggle> ivtList = new ArrayList<>();
    private List<String> ivtTitleList = new ArrayList<>();

    public static DepthThreeViewController getInstance() {
        if (instance == null) {
            instance = new DepthThreeViewController();
        }
        return instance;
    }

    private DepthThreeViewController() {

    }

    /**
     * Must be called before update, reset or setAllToggleOff, because those use the layout and the
     * divider without a null check.
     */
    public void init(Context context, LinearLayout layout, View view) {
        this.context = context;
        this.layout = layout;
        lineDivider = view.findViewById(R.id.line_divider);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the lists instead of clearing them, so a list fetched earlier through getIvtList or
     * getIvtTitleList keeps its old entries.
     */
    public void reset() {
        ivtList = new ArrayList<>();
        ivtTitleList = new ArrayList<>();
        layout.removeAllViews();
        lineDivider.setVisibility(View.GONE);
        nodeSize = 0;
    }

    /**
     * Does nothing before init. Showing the row brings back the divider only if the last update
     * added at least one item, while hiding the row hides both.
     */
    public void setVisibility(boolean showing) {
        if (layout == null) {
            return;
        }
        if (showing) {
            layout.setVisibility(View.VISIBLE);
            if (nodeSize > 0) {
                lineDivider.setVisibility(View.VISIBLE);
            }
        } else {
            layout.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        }
    }

    public void setLastVisibilityState(boolean state) {
        lastVisibilityState = state;
    }

    public boolean getLastVisibilityState() {
        return lastVisibilityState;
    }

    public List<ImageViewToggle> getIvtList() {
        return ivtList;
    }

    public List<String> getIvtTitleList() {
        return ivtTitleList;
    }

    /**
     * Rebuilds the row from scratch. A node with an empty thumbnail is inflated but never added,
     * and it does not advance index, so indexes count only the shown items. For example, with
     * nodes A (thumbnail), B (none) and C (thumbnail), C gets index 1.
     */
    public void update(List<MenuTree.Node> nodeList) {
        reset();

        parentNodeType = getParentNodeType();

        // Sorts the caller's list in place, so the caller also sees the new order.
        nodeList.sort(DepthThreeViewControllerNodeComparator.INSTANCE);
        int index = 0;
        for (MenuTree.Node node : nodeList) {
            final int currentIndex = index;
            DepthThreeItemView item = (DepthThreeItemView) layoutInflater
                    .inflate(R.layout.depth_3_item, layout, false);
            item.init();
            ImageViewToggle ivt = item.getImageViewToggle();
            ivt.setSelected(false);

            if (TextUtils.isEmpty(node.thumbnail)) {
                continue;
            }

            boolean buttonType = checkButtonType(node);
            if (buttonType) {
                item.setButtonType();
                // This uses the full list size, which includes nodes that are later skipped for
                // lacking a thumbnail.
                if (nodeList.size() > 1) {
                    item.setButtonTypeLayout();
                }
                // Only CTN-TOG-ON starts selected; every other type keeps the false state set
                // above.
                if (node.type.equals(CONTENT_TOGGLE_ON_TYPE)) {
                    ivt.setSelected(true);
                } else if (node.type.equals(CONTENT_TOGGLE_OFF_TYPE)) {
                    ivt.setSelected(false);
                }
            }

            Glide.with(context)
                    .asBitmap()
                    .load(node.thumbnail)
                    .priority(Priority.HIGH)
                    .into(ivt);

            TextView textView = item.getTextView();
            textView.setText(node.title);
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.notosanskr_bold));

            // Both listeners are given this controller, the node and currentIndex, which are the
            // same values onItemSelected and onItemClick take.
            ivt.setOnSelectedListener(new DepthThreeViewControllerToggleListener(this, node, currentIndex));
            item.setOnClickListener(new DepthThreeViewControllerClickListener(this, buttonType, node, ivt, currentIndex));
            ivtTitleList.add(node.title);
            ivtList.add(ivt);
            layout.addView(item);
            index++;
            nodeSize++;
        }
    }

    /**
     * Sorts ascending by order. For example, orders 2 and 5 give -3, so the first node sorts
     * before the second.
     */
    static int compareByOrder(MenuTree.Node n1, MenuTree.Node n2) {
        return n1.order - n2.order;
    }

    /**
     * When selected, this logs the node and either opens the item selector or, after a
     * content-toggle click, sends the parent type followed by #CTN-TOG#y. Deselecting a content
     * toggle sends #n instead. Afterwards the item selector is closed if no non-button row is
     * still selected, so button-type toggles never keep it open.
     */
    void onItemSelected(MenuTree.Node node, int currentIndex, boolean isSelected) {
                if (isSelected) {
                    FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", node.id);
                    if (!isContentToggleType) {
                        ItemSelectViewController.getInstance().open(node.id);
                    } else {
                        MessagingUnityPlayerActivity.getInstance().NativeToggleBtn(parentNodeType + "#CTN-TOG#y");
                    }

                    // 2 주제인 경우에는 좌우 스크롤을 해야함
                    if ("AN2".equals(MenuTreeManager.getInstance().getNode(node.parentId).type)) {
                        // Only the first two shown items map to choices: index 0 goes to the left
                        // choice and index 1 to the right. Any later index changes nothing.
                        if (currentIndex == 0) {
                            ItemSelectViewController.getInstance().getItemSelectToggle().switchToLeftChoice();
                        } else if (currentIndex == 1) {
                            ItemSelectViewController.getInstance().getItemSelectToggle().switchToRightChoice();
                        }
                    }
                } else {
                    if (isContentToggleType) {
                        MessagingUnityPlayerActivity.getInstance().NativeToggleBtn(parentNodeType + "#CTN-TOG#n");
                    }
                }
                boolean allClose = true;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    DepthThreeItemView itemView = ((DepthThreeItemView) layout.getChildAt(i));
                    if (itemView.getImageViewToggle().isSelected()) {
                        if (itemView.getIsButtonType()) {
                            continue;
                        }
                        allClose = false;
                    }
                }
                if (allClose) {
                    ItemSelectViewController.getInstance().close();
                }
    }

    /**
     * LNK, BTN and CTN-BTN nodes log and act, then return without touching any toggle. TIP opens
     * the tutorial fragment with the node's desc and link and then still flips its toggle, as
     * content toggles and unknown types do.
     */
    void onItemClick(boolean buttonType, MenuTree.Node node, ImageViewToggle ivt, int currentIndex, View v) {
                isContentToggleType = false;
                if (buttonType) {
                    switch (node.type) {
                        case LINK_TYPE:
                            FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", node.id);
                            IntentHelper.openWebBrowser(node.link);
                            return;
                        case BUTTON_TYPE:
                            FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", node.id);
                            DepthUIController.getInstance().selectCustomNode(node.link);
                            return;
                        case CONTENT_4D_TUTORIAL:
                            Tutorial4DFragment tutorial4DFragment = new Tutorial4DFragment(node.desc, node.link);
                            FragmentHelper.createFragment(tutorial4DFragment, FragmentType.TUTORIAL.toString());
                            break;
                        case CONTENT_BUTTON_TYPE:
                            FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", node.id);
                            MessagingUnityPlayerActivity.getInstance().NativeNormalBtn(parentNodeType + "#CTN-BTN");
                            return;
                        case CONTENT_TOGGLE_TYPE:
                        case CONTENT_TOGGLE_ON_TYPE:
                        case CONTENT_TOGGLE_OFF_TYPE:
                            isContentToggleType = true;
                            break;
                        default:
                            break;
                    }
                }
                // Flips the toggle of the clicked view, and the loop below skips ivt itself. The
                // cast requires v to be one of this controller's rows.
                ImageViewToggle child = ((DepthThreeItemView) v).getImageViewToggle();
                child.setSelected(!child.isSelected());

                // If any other non-button row is already selected, the clicked index picks the
                // choice: index 0 switches the selector left and selects the first toggle, while
                // index 1 switches it right and selects the second. Other indexes change nothing.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    DepthThreeItemView itemView = ((DepthThreeItemView) layout.getChildAt(i));
                    ImageViewToggle childToggle = itemView.getImageViewToggle();

                    if (childToggle == ivt) {
                        continue;
                    }
                    if (childToggle.isSelected()) {
                        if (itemView.getIsButtonType()) {
                            continue;
                        }
                        if (currentIndex == 0) {
                            ItemSelectViewController.getInstance().getItemSelectToggle().switchToLeftChoice();
                            ivtList.get(0).setSelected(true);
                        } else if (currentIndex == 1) {
                            ItemSelectViewController.getInstance().getItemSelectToggle().switchToRightChoice();
                            ivtList.get(1).setSelected(true);
                        }
                    }
                }
    }

    /**
     * Any non-empty type counts, so a node with an unknown type is still treated as a button in
     * both update and onItemClick.
     */
    private boolean checkButtonType(MenuTree.Node node) {
        return !TextUtils.isEmpty(node.type);
    }

    /**
     * Prefers the depth-two node's type, then the depth-one node's, and returns an empty string
     * when neither has one. For example, with depth two typed X and depth one typed Y, the result
     * is X.
     */
    private String getParentNodeType() {
        MenuTree.Node depth2Node = DepthUIController.getInstance().getCurrentDepthTwoNode();
        if (depth2Node != null && !TextUtils.isEmpty(depth2Node.type)) {
            return depth2Node.type;
        } else {
            MenuTree.Node depth1Node = DepthUIController.getInstance().getCurrentDepthOneNode();
            if (depth1Node != null && !TextUtils.isEmpty(depth1Node.type)) {
                return depth1Node.type;
            }
        }
        return "";
    }

    /**
     * Deselects every row, button types included, and does not open or close the item selector.
     */
    public void setAllToggleOff() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            DepthThreeItemView item = (DepthThreeItemView) layout.getChildAt(i);
            if (item.getImageViewToggle().isSelected()) {
                item.getImageViewToggle().setSelected(false);
            }
        }
    }
}
