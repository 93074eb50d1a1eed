/*
 * Adapts a list of sections, each a list of FileSet entries, to a grid of section headers and
 * items. Headers show the category name of their section's first entry. Items show a thumbnail, a
 * title and either a pending size or a completion label. Clicking an item sends a copy of its menu
 * node to Unity, adds the parent's "Common TRA" entries to that copy, downloads it, and reveals
 * the thumbnail from the bottom as progress arrives. Node ids still downloading are kept in a list
 * shared by all item holders, so a rebound item can rebuild its spinner and callbacks.
 */
package com.skt.massivear.view;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.MenuTreeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import site.belrolia.androidhelpers.LoadingView;

public class NewDepthFiveAdapter extends StickyHeaderGridAdapter {
    /**
     * Id of the item clicked most recently by a user, shared by every holder; a node event success
     * closes the selection view when its id matches this.
     */
    String lastClickedNode;
    private List<List<FileSet>> sortedList;

    /**
     * Node ids whose TRA download is in progress; setSize shows a spinner for these, and
     * setOnClick re-clicks them to reattach callbacks.
     */
    private final List<String> downloadingNode = Collections.synchronizedList(new ArrayList<>());

    /**
     * The list is kept as given; later changes to it show up on the next bind.
     */
    public NewDepthFiveAdapter(List<List<FileSet>> sortedList) {
        this.sortedList = sortedList;
    }

    @Override
    public int getSectionCount() {
        return sortedList.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return sortedList.get(section).size();
    }

    @Override
    public boolean isSectionHeaderSticky(int section) {
        return false;
    }

    /**
     * Each section must hold at least one entry, because the header reads index 0.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int section) {
        ((MyHeaderViewHolder)headerViewHolder).onBind(sortedList.get(section).get(0));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder itemViewHolder, final int section, final int position) {
        ((MyItemViewHolder)itemViewHolder).onBind(sortedList.get(section).get(position));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int headerType) {
        View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.depth_5_new_header, viewGroup, false);
        MyHeaderViewHolder holder = new MyHeaderViewHolder(headerView);
        // While a holder is non-recyclable, RecyclerView will not reuse it for another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.depth_5_new_item, viewGroup, false);
        MyItemViewHolder holder = new MyItemViewHolder(itemView);
        holder.setIsRecyclable(false);
        return holder;
    }

    public static class MyHeaderViewHolder extends HeaderViewHolder {
        private final TextView header;

        MyHeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.depth_5_header);
        }

        public void onBind(FileSet item) {
            header.setText(item.getCategoryName());
        }
    }

    public class MyItemViewHolder extends ItemViewHolder {
        /**
         * Drawable levels run from 0 to 10000; a ClipDrawable at 10000 shows its whole image.
         */
        private final int MAX_LEVEL = 10000;
        /* UI */
        private final ImageView progressIcon;
        private final ImageView icon;
        private final TextView title;
        private final TextView size;
        private final LoadingView sizeLoading;
        /* Source */
        private MenuTree.Node targetNode;
        /**
         * Ancestor whose updateSize is added to the item's and whose "Common TRA" entries join the
         * selected node.
         */
        private MenuTree.Node targetParentNode;
        private String thumbnailUrl;
        /* icon */
        private ClipDrawable progressImage;
        /* etc */
        private String nodeId;
        /**
         * Depth-two node current at click time; a later success is ignored if the user has moved
         * to another one.
         */
        MenuTree.Node twoDepthNode;

        MyItemViewHolder(View itemView) {
            super(itemView);
            progressIcon = itemView.findViewById(R.id.depth_5_progress_icon);
            icon = itemView.findViewById(R.id.depth_5_icon);
            title = itemView.findViewById(R.id.depth_5_title);
            size = itemView.findViewById(R.id.depth_5_size);
            sizeLoading = itemView.findViewById(R.id.depth_5_size_loading);
        }

        private void setOnClick() {
            itemView.setOnClickListener(v -> {

                // Does nothing until onBind has resolved both nodes.
                if( targetNode == null || targetParentNode == null )
                    return;

                twoDepthNode = DepthUIController.getInstance().getCurrentDepthTwoNode();

                lastClickedNode = targetNode.id;

                // Captured at click time: an updateSize of 0 means nothing was left to download,
                // so success closes the selection view.
                boolean isDownloaded = targetNode.updateSize == 0;

                MenuTree.Node node = new MenuTree.Node();
                node.copyFrom(targetNode);
                NewItemSelectViewController.getInstance().setTargetNode(targetNode);
                UnityBridge.getInstance().ContentNodeSelect(node, nodeEventId -> {
                    // add the parent's common TRAs to the selected node
                    for( int i = 0 ; i < targetParentNode.traList.size() ; i++) {
                        MenuTree.Tra tra = targetParentNode.traList.get(i);
                        if( TextUtils.isEmpty(tra.traTag) )
                            continue;
                        if( tra.traTag.equals("Common TRA") )
                            node.traList.add(tra);
                    }
                    // Drops duplicates by equals, so a common TRA that the node already has is not
                    // sent twice.
                    node.traList = node.traList.stream().distinct().collect(Collectors.toList());

                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        size.setText("");
                        sizeLoading.setVisibility(View.VISIBLE);
                    });

                    // The check and the add run under one lock, so two quick clicks add the id
                    // only once.
                    synchronized (downloadingNode) {
                        if(!downloadingNode.contains(nodeId))
                            downloadingNode.add(nodeId);
                    }
                    UnityBridge.getInstance().ContentTRADownload(
                        node,
                        downloadedNodeId -> {
                            // Removed before the id check, so the spinner state ends even when the
                            // holder now shows another node.
                            downloadingNode.remove(nodeId);
                            // nodeId here is the holder's field at callback time; if onBind has
                            // changed it, the completed id no longer matches and this item's UI is
                            // left alone.
                            if(!nodeId.equals(downloadedNodeId))
                                return;

                            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                // Zeroed so a later click counts the node as already downloaded.
                                targetNode.updateSize = 0;
                                setProgress(1);
                                size.setText(GlobalTextHelper.getInstance().getTextFallback("common_complete", "완료"));
                                sizeLoading.setVisibility(View.GONE);
                            });
                            UnityBridge.getInstance().ContentNodeEventSelect(node, new OnNodeEventResultListener() {
                                @Override
                                public void onNodeEventFail(String nodeId) {
                                    String str = "NodeEventFail: " + nodeId;
                                }

                                @Override
                                public void onNodeEventSuccess(String nodeId) {
                                    String str = "NodeEventSuccess: " + nodeId;
                                    if( DepthUIController.getInstance().getCameraUIController().isRecording() )
                                        return;

                                    // Skipped when the current depth-two node differs from the one
                                    // captured at click.
                                    if(!twoDepthNode.id.equals(DepthUIController.getInstance().getCurrentDepthTwoNode().id))
                                        return;

                                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                        if ( isDownloaded )
                                            NewItemSelectViewController.getInstance().close();
                                        // The parameter nodeId shadows the holder field here: it
                                        // is the event's node id.
                                        if( !TextUtils.isEmpty(lastClickedNode) && lastClickedNode.equals(nodeId))
                                            NewItemSelectViewController.getInstance().close();

                                    });
                                }
                            });
                        },
                        failedNodeId -> {
                            // Once the id is removed, setSize shows the MB size or the completion
                            // label again instead of the spinner.
                            downloadingNode.remove(nodeId);
                            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> setSize());
                        },
                        (nodeId, size, nowSize, totalSize, speed, progress) -> {
                            // Inside a lambda, this is the holder, so this.nodeId is the field,
                            // not the callback's parameter.
                            if(nodeId.equals(this.nodeId))
                                setProgress(progress);
                        }
                        );

                });

            });

            if(downloadingNode.contains(nodeId)) {
                // Saved and restored so the programmatic click does not become the user's last
                // click.
                String clickedNode = lastClickedNode;
                itemView.performClick();
                lastClickedNode = clickedNode;
            }

        }

        private void setProgress(float progress) {
            // progressImage exists only after the thumbnail has loaded; earlier progress is
            // dropped, and setSize applies the right level once loading finishes.
            if( progressImage == null)
                return;
            // Example: progress 0.25 gives level 2500, so the bottom quarter of the icon is shown.
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> progressImage.setLevel((int) (MAX_LEVEL * progress )));
        }

        private void setSize() {
            if( targetNode == null || targetParentNode == null)
                return;
            // Example: 3.7 plus 1.5 gives 5.2, shown as "5MB" with an empty icon; a sum of 0.4
            // counts as complete and fills the icon.
            double updateSize = targetNode.updateSize + targetParentNode.updateSize;
            if( downloadingNode.contains(nodeId)) {
                sizeLoading.setVisibility(View.VISIBLE);
                size.setText("");
            }

            else {
                sizeLoading.setVisibility(View.GONE);
                if (updateSize >= 1) {
                    size.setText((int)updateSize + "MB");
                    setProgress(0);
                } else {
                    size.setText(GlobalTextHelper.getInstance().getTextFallback("common_complete", "완료"));
                    setProgress(1);
                }
            }
        }

        private void setThumbnail(final FileSet item) {
            // Takes the first entry whose format is exactly "THUMBNAIL", skipping null formats; if
            // none matches, thumbnailUrl keeps its earlier value.
            item.getFileList().stream()
                .filter(fileSetItem -> Objects.nonNull(fileSetItem.getFormat()))
                .filter(fileSetItem -> (fileSetItem.getFormat().equals("THUMBNAIL")))
                .findFirst().ifPresent(fileSetItem -> {
                thumbnailUrl = fileSetItem.getUrl();
            });
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // The first request loads the plain thumbnail into progressIcon; the second fills
                // icon through the listener below.
                Glide.with(MessagingUnityPlayerActivity.getInstance())
                    .load(thumbnailUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(progressIcon);

                Glide.with(MessagingUnityPlayerActivity.getInstance())
                    .load(thumbnailUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            icon.setImageDrawable(resource);
                            // Clipped vertically and anchored at the bottom, so raising the level
                            // reveals the image upward; at level 0 nothing shows until setSize
                            // sets a level.
                            progressImage = new ClipDrawable(resource, Gravity.BOTTOM, ClipDrawable.VERTICAL);
                            progressImage.setBounds(0, 0, icon.getWidth(), icon.getHeight());
                            icon.setImageDrawable(progressImage);
                            setSize();
                            // Returning true stops Glide from setting the raw resource, so the
                            // ClipDrawable stays on icon.
                            return true;
                        }
                    })
                    .into(icon);
            }
        }

        private void setTitle(FileSet item) {
            title.setText(item.getTitle());
        }

        public void onBind(FileSet item) {
            // Items with id "-1" get no title, thumbnail or click listener.
            if( item.getId().equals("-1") )
                return;
            // The entry's desc holds the menu-tree node id.
            nodeId = item.getDesc();
            targetNode = MenuTreeManager.getInstance().getNode(nodeId);
            if( targetNode == null )
                return;
            // A depth-2 node uses its direct parent; a depth-5 node walks three parents up; other
            // depths leave targetParentNode unchanged, null on a fresh holder.
            if( targetNode.depth == 2 )
                targetParentNode = MenuTreeManager.getInstance().getParentNode(nodeId);
            else if( targetNode.depth == 5) {
                MenuTree.Node parentNode1 = MenuTreeManager.getInstance().getParentNode(nodeId);
                MenuTree.Node parent2Node = MenuTreeManager.getInstance().getParentNode(parentNode1.id);
                targetParentNode = MenuTreeManager.getInstance().getParentNode(parent2Node.id);
            }
            // setOnClick runs last because its re-click of a downloading node needs nodeId and
            // both nodes set.
            setThumbnail(item);
            setTitle(item);
            setOnClick();

        }
    }
}
