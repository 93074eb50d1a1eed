/*
 * Keeps the single frame overlay chosen in the decoration editor and draws it. A lazily created
 * singleton holds the current FileSet, the fragment and ImageView given to init, and the last
 * chosen file URL. setFrame takes the first file of a selected set whose format equals the
 * fragment's frame size, loads it into the view with Glide, and records in EncodingOption whether
 * a frame applies. init must run first, because setFrame and removeFrame use the stored view and
 * fragment.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;

import java.util.Objects;

public class FrameManager {
    private static FrameManager instance;
    private NewDecorationFragment fragment;
    private ImageView frameView;

    private FileSet fileSet;
    private String fileUrl;

    private FrameManager() { }
    /**
     * The instance is created on the first call and then kept in a static field.
     */
    public static FrameManager getInstance() {
        if(instance == null) {
            instance = new FrameManager();
        }
        return instance;
    }

    public void init(NewDecorationFragment fragment, ImageView frameView) {
        this.fragment = fragment;
        this.frameView = frameView;
        fileSet = null; // a new editor starts without the last one's frame
    }
    public FileSet getSelectedFrame() {
        return fileSet;
    }
    /**
     * setFrame(null) clears the view and the encoding flag. The adapter refresh then unmarks every
     * row, because getSelectedFrame now returns null. The adapter is null until the filter page
     * has built it.
     */
    public void removeFrame() {
        fileSet = null;
        setFrame(null);
        FrameItemAdapter adapter = fragment.getFilterPageController().getFrameAdapter();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setFrame(FileSet item) {
        // This branch leaves fileSet as it is, so removeFrame nulls it beforehand.
        if(item == null) {
            Glide.with(MessagingUnityPlayerActivity.getInstance()).clear(frameView);
            EncodingOption.getInstance().setFrame(false);
            return;
        }

        fileSet = item;
        boolean result = item.isSelected();
        if(result) {
            // pick the frame file matching the fragment's current frame size
            fileUrl = null;
            item.getFileList()
                    .stream()
                    .filter(FrameManagerNonNullFormatPredicate.INSTANCE)
                    .filter(new FrameManagerFrameSizePredicate(this))
                    .findFirst()
                    .ifPresent(new FrameManagerUrlConsumer(this));
            // For example, if the files have formats null, "X" and "Y" and the frame size is "Y",
            // the null one is skipped, "X" fails, and "Y" supplies the URL, so result is true. If
            // nothing matches, result is false and load is still called with null.
            result = fileUrl != null;
            Glide.with(MessagingUnityPlayerActivity.getInstance()).load(fileUrl).transition(DrawableTransitionOptions.withCrossFade()).into(frameView);
        } else {
            Glide.with(MessagingUnityPlayerActivity.getInstance()).clear(frameView);
            // Clearing fileSet makes getSelectedFrame return null, so refresh unmarks the rows on
            // the next bind.
            fileSet = null;
        }
        EncodingOption.getInstance().setFrame(result);
    }

    static boolean hasFormat(FileSet.FileSetItem f) {
        return Objects.nonNull(f.getFormat());
    }

    boolean matchesFrameSize(FileSet.FileSetItem f) {
        // This calls equals on the format, so it relies on being reached only for items with a
        // non-null format.
        return f.getFormat().equals(fragment.getFrameSize());
    }

    void storeFileUrl(FileSet.FileSetItem f) {
        fileUrl = f.getUrl();
    }

    public String getFrameName() {
        // Returns "default" when no frame is selected; otherwise it returns the set's title as
        // stored, even if that title is null.
        String frameName = "default";

        if(getSelectedFrame() != null) {
            frameName = getSelectedFrame().getTitle();
        }
        return frameName;
    }
}
