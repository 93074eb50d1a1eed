/*
 * Shared single instance that applies the chosen filter to the user's photo or video on the
 * decoration screen. selectFilter records the selected file set, looks up a file URL in its
 * entries, and accepts only URLs ending in .acv. It reads that curve file from the app cache or
 * downloads it there, then hands it to setFilter. setFilter builds a GL filter for video and
 * renders a filtered photo into the fragment's image view through Glide. init must be called with
 * the fragment before selectFilter, removeFilter or setFilter, and setGpuPlayerView before any
 * filter is set on video content.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.FilterType;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.util.photofilter.PhotoFilterTransformation;
import com.skt.massivear.util.photofilter.PhotoFilterType;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterManager {

    private GPUPlayerView gpuPlayerView;

    /**
     * DEFAULT when no curve file is applied and NOT_DEFAULT otherwise; only setFilter on video
     * content and clear change it.
     */
    public FilterType filterType;

    private static FilterManager instance = null;

    private ViewPager2 sliderVp;

    /**
     * The currently selected filter, or null for none; the download callback compares it by
     * reference to detect a newer selection.
     */
    private FileSet fileSet;

    /**
     * Working value for selectFilter: reset to empty there, then possibly replaced by storeFileUrl
     * during the entry lookup.
     */
    private String fileUrl;

    private NewDecorationFragment fragment;

    /**
     * The GL filter built for video by the last setFilter call, or null after clear.
     */
    public GlFilter videoFilter;

    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }

        return instance;
    }

    private FilterManager() {
        filterType = FilterType.DEFAULT;
    }

    /**
     * Resets state only; the photo view and player keep whatever they currently show.
     */
    public void clear() {
        filterType = FilterType.DEFAULT;
        videoFilter = null;
        fileSet = null;
    }

    public String getFilterName() {
        if (getSelectedFilter() != null) {
            return getSelectedFilter().getTitle();
        }
        return "default";
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public FileSet getSelectedFilter() {
        return fileSet;
    }

    public void init(NewDecorationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A selected file set titled Default counts as no filter.
     */
    public boolean isFilterSelected() {
        if (fileSet == null) return false;

        return !fileSet.getTitle().equals("Default");
    }

    /**
     * Restores unfiltered content, then rebinds the filter list so the previously selected row
     * clears its flag in refresh.
     */
    public void removeFilter() {
        fileSet = null;
        setFilter(null);

        if (fragment.getFilterPageController().getFilterAdapter() != null) {
            fragment.getFilterPageController().getFilterAdapter().notifyDataSetChanged();
        }
    }

    public void selectFilter(FileSet fileSet, FilterSlideType type) {

        if (fileSet == null) return;

        // An unselected file set clears the current filter instead of being applied.
        if (!fileSet.isSelected()) {
            this.fileSet = null;
            getInstance().setFilter(null);
            return;
        }

        // Title used for the transition when nothing was selected before.
        String prevTitle = "Default";
        if (this.fileSet != null) {
            prevTitle = this.fileSet.getTitle();
        }

        // NONE applies the filter without notifying the page controller; the previous title has to
        // be read before this.fileSet is replaced below.
        if (type != FilterSlideType.NONE) {
            fragment.getFilterPageController().onFilterChange(prevTitle, fileSet.getTitle(), type == FilterSlideType.RIGHT_TO_LEFT);
        }

        this.fileSet = fileSet;

        // Reset so that a URL from an earlier selection is never reused when this set has no
        // matching entry.
        fileUrl = "";

        // If no entry passes both predicates, fileUrl stays empty and the check below shows
        // unfiltered content.
        fileSet.getFileList().stream()
                .filter(FilterManagerSelectPredicateZero.INSTANCE)
                .filter(FilterManagerSelectPredicateOne.INSTANCE)
                .findFirst()
                .ifPresent(new FilterManagerSelectConsumer(this));

        if (TextUtils.isEmpty(fileUrl)) {
            setFilter(null);
            return;
        }

        // 지원하지 않는 필터 타입
        if (!fileUrl.toLowerCase().endsWith(".acv")) {
            // The URL is lowercased first, so a name ending in .ACV also passes.
            setFilter(null);
            return;
        }

        // Curve files are cached under the hash of their URL
        Context context = MessagingUnityPlayerActivity.getInstance();
        // The hash may be negative, which is still a valid file name; the same URL always maps to
        // the same file, and an existing file is used with no request.
        File file = new File(context.getCacheDir() + "/" + fileUrl.hashCode());
        if (file.exists()) {
            setFilter(file);
        } else {

            // enqueue returns at once, and the response arrives later, possibly after another
            // filter has been picked.
            ServerApiClient.getInstance(context).getApiInterface().downloadFileWithUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Removes any leftover file before fresh bytes are written.
                            if (file.exists()) {
                                file.delete();
                            }

                            if (response.body() != null) {
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    // The whole body is read into memory and written at once; the
                                    // finally block closes the stream even if the write fails.
                                    fos.write(response.body().bytes());
                                } finally {
                                    fos.close();
                                }
                                // The downloaded filter is applied only if the same file set
                                // object is still selected; otherwise the file just stays cached
                                // for a later selection.
                                if (FilterManager.this.fileSet == fileSet) {
                                    setFilter(file);
                                }
                            }
                        } catch (Exception e) {
                            // Removes a partly written file so a later cache check in selectFilter
                            // cannot pick it up.
                            file.delete();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * isDefaultFormat calls equals on the format, so it needs the non-null format that hasFormat
     * tests for.
     */
    static boolean hasFormat(FileSet.FileSetItem f) {
        return Objects.nonNull(f.getFormat());
    }

    static boolean isDefaultFormat(FileSet.FileSetItem f) {
        return f.getFormat().equals("DEFAULT");
    }

    void storeFileUrl(FileSet.FileSetItem fileItem) {
        fileUrl = fileItem.getUrl();
    }

    /**
     * A null file means no filter. For video it sets filterType to DEFAULT and passes null to
     * FilterType.getCustomFilter; for the photo path, a null result from
     * PhotoFilterType.getCustomFilter loads the content unfiltered.
     */
    public void setFilter(File filterFile) {

        if (fragment.userContentType == UserContentType.VIDEO) {
            if (filterFile == null) {
                filterType = FilterType.DEFAULT;
            } else {
                filterType = FilterType.NOT_DEFAULT;
            }
            // getCustomFilter is called twice, once for the stored videoFilter and once for the
            // player view.
            videoFilter = FilterType.getCustomFilter(filterFile);
            gpuPlayerView.setGlFilter(FilterType.getCustomFilter(filterFile));
        }

        // This runs for video content too, so the image view is refreshed whatever the content
        // type.
        Filter imageFilter = PhotoFilterType.getCustomFilter(filterFile);

        if (imageFilter != null) {
            // Loads the content as a bitmap, applies the filter in a Glide transformation, and
            // sets the result on the image view through a custom target.
            Glide.with(MessagingUnityPlayerActivity.getInstance()).
                    asBitmap().
                    load(fragment.userContentPath).
                    transform(new PhotoFilterTransformation(imageFilter)).
                    into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            fragment.userPhoto.setImageDrawable(new BitmapDrawable(MessagingUnityPlayerActivity.getInstance().getResources(), resource));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });



        } else {
            Glide.with(MessagingUnityPlayerActivity.getInstance()).
                    load(fragment.userContentPath).
                    into(fragment.userPhoto);
        }
    }

    public void setGpuPlayerView(GPUPlayerView gpuPlayerView) {
        this.gpuPlayerView = gpuPlayerView;
    }

    /**
     * setSliderViewPager must have been called first.
     */
    public void setSliderIndex(int index) {
        sliderVp.setCurrentItem(index);
    }

    public void setSliderViewPager(ViewPager2 vp) {
        sliderVp = vp;
    }
}
