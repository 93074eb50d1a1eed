/*
 * Lists stored content groups in a RecyclerView, one row per group, and drives deleting a group
 * through a confirm popup and an asynchronous delete request. The constructor fills itemNodeList
 * with the first node of each list in sortNodeListHash, and binding shows that node's thumbnail,
 * its title and its size from nodeTRASizeHash. A click on a row or its icon opens the popup
 * through traNodeDelete, and the popup's OK action runs a callback. requestDelete sends the
 * group's nodes for deletion, and onDeleteResponse posts the result to the UI thread, where
 * handleDeleteResult updates the list, the preferences and the parent fragment's frames.
 * popupFragment is shared state: requestDelete dismisses whichever popup traNodeDelete created
 * last.
 */
package com.skt.massivear.fragment.storage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.gson.Gson;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.ToastManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageManagerAdapter extends RecyclerView.Adapter<StorageManagerAdapter.storageViewHolder> {

    private final String TAG = "!!!StorageManagerAdapter!!!";

    /**
     * Callback type for icon clicks, set through setStorageClickListener and handed to each new
     * view holder.
     */
    interface storageClickListener {
        void iconClick();
    }

    private storageClickListener listener;
    /**
     * Row data; positions in this list are the adapter positions used by binding and by removal in
     * handleDeleteResult.
     */
    private List<MenuTree.Node> itemNodeList = new ArrayList();

    private Context context;
    private PopupFragment popupFragment;
    /**
     * Group lists keyed by id; requestDelete looks a group up by the shown node's id, so a row's
     * delete reaches only the list stored under that id.
     */
    private HashMap<String, List<MenuTree.Node>> sortNodeListHash;
    /**
     * Sizes in bytes per node id, formatted by sizeFormat when binding; each shown node's id needs
     * an entry, since a null value fails when it is unboxed for sizeFormat.
     */
    private HashMap<String, Double> nodeTRASizeHash;

    public StorageManagerAdapter(Context context, HashMap<String, List<MenuTree.Node>> sortNodeListHash, HashMap<String, Double> nodeTRASizeHash) {
        this.context = context;
        this.sortNodeListHash = sortNodeListHash;
        this.nodeTRASizeHash = nodeTRASizeHash;
        setItem();
    }

    private void setItem() {
        // 각 노드 리스트의 첫번째 아이템만 넣어주면됨.
        for(List<MenuTree.Node> nodes : this.sortNodeListHash.values()) {
            // Takes element 0 of each list, so an empty list throws here; row order follows
            // HashMap iteration order, which is unspecified.
            itemNodeList.add(nodes.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return itemNodeList.size();
    }

    public List<MenuTree.Node> getItemList(){
        return itemNodeList;
    }

    public void handleDeleteResult(String data, int pos, List mgt, MenuTree.Node node) {
        Gson gson = new Gson();
        // Parses the delete response JSON; a nonempty pidList counts as failure, so the toast
        // shows resultCode and nothing is removed.
        StorageModel.TargetTRAListResult deleteResult = gson.fromJson(data, StorageModel.TargetTRAListResult.class);
        if(!deleteResult.pidList.isEmpty()) {
            ToastManager.getInstance().showToast("콘텐츠 삭제 실패. error code : " + deleteResult.resultCode, Toast.LENGTH_SHORT);
            return;
        }

        // 리스트에 반영
        itemNodeList.remove(pos);

        // Adapter에도 반영.
        notifyItemRemoved(pos);
        // Removing shifts later rows up, so rows from pos onward are rebound to keep their
        // positions current.
        notifyItemRangeChanged(pos, itemNodeList.size());

        // TRA 노드 관련 화면 업데이트하기.
        String updateNodeIdList = PreferenceManager.getUpdateNodeId();
        // Starts at index 1, so the group's first node is neither unchecked nor stripped from the
        // stored update ids; every other node's string form is removed wherever it occurs, and
        // replaceAll reads that text as a regex.
        for (int i = 1; i < mgt.size(); i++) {
            MenuTreeManager.getInstance().markAsUnChecked((MenuTree.Node) mgt.get(i));
            updateNodeIdList = updateNodeIdList.replaceAll("" + mgt.get(i), "");
        }
        PreferenceManager.setUpdateNodeId(updateNodeIdList);

        // 콘텐츠 삭제 후, 레이아웃 - 빈페이지 처리
        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Acts only when the fragment in the content container is a StorageManagerFragment; a
        // frame is hidden once its adapter is empty, and the empty page is shown when neither
        // frame has items. The free frame is checked only when the digital frame is absent or
        // still has items.
        if (fragment instanceof StorageManagerFragment) {
            StorageManagerFragment storageManagerFragment = (StorageManagerFragment)fragment;
            StorageManagerFrameAdapter digitalAdapterFrame = storageManagerFragment.getDigitalAdapterFrame();
            StorageManagerFrameAdapter freeAdapterFrame = storageManagerFragment.getFreeAdapterFrame();

            // 1. 해당 콘텐츠가 디지털 북에 있는 콘텐츠.
            if ((digitalAdapterFrame != null) && digitalAdapterFrame.getStorageAdapter().itemNodeList.isEmpty()) {
                storageManagerFragment.getDigitalAdapterFrame().getView().setVisibility(View.GONE);

                // 1-1) 디지털북 콘텐츠를 선택했고 자유점핑 콘텐츠가 없다면, 빈 페이지
                if ((freeAdapterFrame == null || freeAdapterFrame.getStorageAdapter().itemNodeList.isEmpty())){
                    storageManagerFragment.storageEmptyFrameInit();
                }
            } else if ((freeAdapterFrame != null) && freeAdapterFrame.getStorageAdapter().itemNodeList.isEmpty()) {
                storageManagerFragment.getFreeAdapterFrame().getView().setVisibility(View.GONE);

                // 1-1) 자유점핑 콘텐츠를 선택했고 디지털북 콘텐츠가 없다면, 빈 페이지.
                if ((digitalAdapterFrame == null || digitalAdapterFrame.getStorageAdapter().itemNodeList.isEmpty())){
                    storageManagerFragment.storageEmptyFrameInit();
                }
            }

            // 로컬 콘텐츠 창에 삭제된 콘텐츠가 반영되도록 표시.
            storageManagerFragment.setContentDeleted(true);
        }

        FirebaseLogHelper.getInstance().logEvent("STORAGE_DELETE", "node_id", node.id);
        ToastManager.getInstance().showToast(GlobalTextHelper.getInstance().getText("storage_popup_delete_complete"), Toast.LENGTH_SHORT);
    }

    public void onDeleteResponse(int pos, List mgt, MenuTree.Node node, String data) {
        // The runnable gets this adapter with the same arguments, so list and view changes run on
        // the activity's UI thread.
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new StorageManagerAdapterNodeDeleteRunnable(this, data, pos, mgt, node));
    }

    public void requestDelete(MenuTree.Node node, int position) {
        List<MenuTree.Node> mgt = sortNodeListHash.get(node.id);
        // Sends the whole group stored under node.id, serialized by ContentJsonCreate, with a
        // listener that keeps position, group and node for the response.
        MessagingUnityPlayerActivity.getInstance().ContentTRADelete(
                MessagingUnityPlayerActivity.getInstance().ContentJsonCreate(mgt),
                new StorageManagerAdapterTraDeleteResultListener(this, position, mgt, node));
        // The popup closes right after the request is sent, before any response arrives.
        popupFragment.dismiss();
    }

    @Override
    public void onBindViewHolder(@NonNull storageViewHolder holder, int position) {
        holder.setNode(itemNodeList.get(position));
        holder.onBind();
    }

    @NonNull
    @Override
    public storageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storage_manager_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new storageViewHolder(view, listener);
        return (storageViewHolder) viewHolder;
    }

    public void setStorageClickListener(storageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Divides by 1024 up to five times and picks the unit from the count, keeping at most one
     * decimal. Example: 1536 becomes 1.5 with index 1, giving "1.5 KB"; 5,000,000 becomes about
     * 4.77 after two divisions, giving "4.8 MB". Values below 1024 stay at index 0 and print as
     * Byte; a value of 1024^5 or more ends at index 5, which matches no case, so the initial
     * string is returned.
     */
    public String sizeFormat(Double src) {
        int index = 0;
        while (src >= 1024 && index < 5) {
            src = src / 1024;
            index++;
        }

        String ret = "ZZ";
        DecimalFormat format = new DecimalFormat("#.#");

        switch (index) {
            case 0:
                ret = format.format(src) + " Byte";
                break;
            case 1:
                ret = format.format(src) + " KB";
                break;
            case 2:
                ret = format.format(src) + " MB";
                break;
            case 3:
                ret = format.format(src) + " GB";
                break;
            case 4:
                ret = format.format(src) + " TB";
                break;
        }
        return ret;
    }

    public void traNodeDelete(MenuTree.Node node, int position, String traSize) {
        // Builds the callback from this adapter, the node and the position, then opens the confirm
        // popup with it.
        CommonCallback callback = new StorageManagerAdapterNodeDeleteCallback(this, node, position);
        traNodeDelete(node, callback, traSize);
    }

    public void traNodeDelete(MenuTree.Node node, CommonCallback callback, String traSize) {
        // Replaces any earlier popup in popupFragment, which is the one requestDelete later
        // dismisses.
        popupFragment = new PopupFragment(
                node.title,
                GlobalTextHelper.getInstance().getText("storage_popup_delete"),
                GlobalTextHelper.getInstance().getText("common_cancel"), // 취소
                GlobalTextHelper.getInstance().getText("gallery_delete")); // 삭제
        // The OK button runs the given callback through StorageManagerAdapterDeleteClickListener.
        popupFragment.setOkFun(new StorageManagerAdapterDeleteClickListener(callback));

        popupFragment.setModeState("#TRADelete");
        popupFragment.setThumbnailUrl(node.thumbnail);
        popupFragment.setTRASize(traSize);
        popupFragment.show();
    }

    static void confirmDelete(CommonCallback callback, View v) {
        // Ignores the clicked view and only reports success to the callback.
        callback.onSuccess();
    }

    public class storageViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;
        private ImageView itemImage;
        private CardView itemIconImageDown;
        private ImageView itemIconImageDownImg;
        private TextView title;
        private TextView subTitle;
        private MenuTree.Node node;

        public storageViewHolder(@NonNull View itemView, final StorageManagerAdapter.storageClickListener listener) {
            super(itemView);

            this.itemLayout = itemView.findViewById(R.id.storage_item_layout);
            this.itemImage = itemView.findViewById(R.id.storage_item_img);
            this.itemIconImageDownImg = itemView.findViewById(R.id.storage_item_icon_down);
            this.itemIconImageDown = itemView.findViewById(R.id.storage_item_icon_layout);
            this.title = itemView.findViewById(R.id.storage_item_name_tv);
            this.subTitle = itemView.findViewById(R.id.storage_item_date_tv);
        }

        public void onBind() {
            // Loads only when a thumbnail URL is set, showing a progress placeholder and a
            // tenth-size preview before the full image.
            if (!TextUtils.isEmpty(node.thumbnail)) {
                Glide.with(context)
                        .load(node.thumbnail)
                        .placeholder(new ImageLoadProgress(context).init())
                        .thumbnail(0.1f)
                        .into(itemImage);
            }

            this.title.setText(node.title);

            this.itemIconImageDown.setVisibility(View.VISIBLE);

            // TRA 크기 formatter -> ex) XX Byte
            itemIconImageDownImg.setImageResource(R.drawable.ic_delete_small);
            // Computed once per bind and captured by both click listeners, so the popup shows the
            // same size text as the row.
            String traSize = sizeFormat(nodeTRASizeHash.get(node.id));
            this.subTitle.setText(traSize);

            // 레이아웃 - 클릭 시 -> 삭제
            itemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // getAdapterPosition is read at click time, so a row shifted by an earlier
                    // removal passes its current position along with the node bound here.
                    traNodeDelete(node, getAdapterPosition(), traSize);
                }
            });

            // 삭제 아이콘 클릭 시 -> 삭제
            itemIconImageDownImg.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    traNodeDelete(node, getAdapterPosition(), traSize);
                }
            });
        }

        public MenuTree.Node getNode() {
            return node;
        }
        /**
         * Must run before onBind, as onBindViewHolder does, because onBind reads node.
         */
        public void setNode(MenuTree.Node node) {
            this.node = node;
        }
        public void setTitle(TextView title) {
            this.title = title;
        }
        public void setSubTitle(TextView subTitle) {
            this.subTitle = subTitle;
        }
    }
}
