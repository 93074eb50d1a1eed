/*
 * Runs the photo and video decoration editor: it shows the user's photo or plays the video, lays
 * stickers, text, a frame, filters and watermarks over it, and then saves, posts or sends the
 * result on. onCreate resets the shared editing singletons and reads the arguments. onCreateView
 * builds the views, the bottom-sheet page controllers and the player timer. save() flattens the
 * overlay views into bitmaps, writing a JPEG directly for photos or building an FFmpegData job for
 * videos. Pause, resume and exit work through listeners registered with the host activity, and
 * onExit hands newly saved files back to whichever screen is uncovered once this fragment is
 * popped.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Signal;
import com.bumptech.glide.Glide;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.ffmpeg.BitrateData;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.ffmpeg.FFmpegData;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.FilterType;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;
import com.skt.massivear.fragment.decoration.newdesign.encoding.EncodingManager;
import com.skt.massivear.fragment.decoration.newdesign.filter.FilterManager;
import com.skt.massivear.fragment.decoration.newdesign.filter.FilterPageController;
import com.skt.massivear.fragment.decoration.newdesign.filter.frame.FrameManager;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager;
import com.skt.massivear.fragment.decoration.newdesign.sound.SoundManager;
import com.skt.massivear.fragment.decoration.newdesign.sound.SoundPageController;
import com.skt.massivear.fragment.decoration.newdesign.sticker.RotationLineView;
import com.skt.massivear.fragment.decoration.newdesign.sticker.StickerPageController;
import com.skt.massivear.fragment.decoration.newdesign.text.TextEditController;
import com.skt.massivear.fragment.decoration.newdesign.text.TextEditFontItem;
import com.skt.massivear.fragment.decoration.newdesign.timer.TimerPageController;
import com.skt.massivear.fragment.decoration.newdesign.trim.TrimPageController;
import com.skt.massivear.fragment.decoration.utill.DecorationFileSetHelper;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFullPhotoFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuPhotoViewPagerAdapter;
import com.skt.massivear.fragment.vlam.VlamMainFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.sticker.DrawableSticker;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.sticker.TextStickerInfo;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GalleryUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ScreenModeController;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Create instances through newInstance so that onCreate finds its arguments. Without arguments
 * userContentType stays null, so neither the photo setup nor the video setup in setUserContent
 * runs.
 */
public class NewDecorationFragment extends Fragment {
    //----------------------------------------- default setting -----------------------------------------

    private static final String PARAM_USER_CONTENT_TYPE = "0";
    /**
     * These are the Bundle keys that newInstance writes and onCreate reads back. PARAM_EDIT_TYPE
     * carries the boolean totalMenu flag, not an EditType value.
     */
    private static final String PARAM_USER_CONTENT_PATH = "1";
    private static final String PARAM_NODE_INFO = "2";
    private static final String PARAM_EDIT_TYPE = "3";
    /**
     * Because this flag is static, SIGXCPU is ignored once per loaded class rather than once for
     * each editor opened.
     */
    private static boolean ignoreSignalFlag = false;
    /**
     * getFrameSize returns one of these two values, choosing SQUARE only when the width and height
     * are exactly equal.
     */
    public static final String FRAME_SIZE_SQUARE = "SQUARE";
    public static final String FRAME_SIZE_FULL = "FULL";

    private Context context;
    public UserContentType userContentType;
    public String userContentPath;
    public File userContentFile;
    private String nodeInfo;
    /**
     * Holds every file written during this editor session, including thumbnails. onExit offers
     * them to the total-menu viewer and then clears the list.
     */
    private ArrayList<File> outputFileList = new ArrayList<>();
    /**
     * This is non-null only while a post is in progress. post() sets it and onPostFileSaved resets
     * it, so ordinary saves never open the post screen.
     */
    private OnSaveFinishListener onSaveFinishListener;
    /**
     * Holds the last video encoding job that save() built. onPostFileSaved passes it to
     * PostFragment, and the thumbnail step adds the thumbnail path to it.
     */
    private FFmpegData data;
    private String thumbnailPath;

    //----------------------------------------- view -----------------------------------------

    private View view;
    private ConstraintLayout mainLayout;
    private AspectRatioFrameLayout videoView;
    public ImageView userPhoto;
    private GPUPlayerView gpuPlayerView;
    public ConstraintLayout decorationFrameLayout;
    public StickerView stickerView;
    public FrameLayout stickerDeleteLayout;
    public ImageView stickerDeleteIv;
    private FrameLayout dimLayout;
    private ImageView decorationWatermark;
    private ImageView decorationContentWatermark;
    private ImageView decorationFrame;
    /**
     * Holds only the controls that hideButtons and showButtons toggle. The V colouring button is
     * left out because its visibility follows its own rules.
     */
    private List<View> buttonList;
    private View topBtnLayout;

    //----------------------------------------- filter -----------------------------------------

    private FilterPageController filterPageController;

    //----------------------------------------- text -----------------------------------------

    public List<TextEditFontItem> fontList = new ArrayList<>();

    //----------------------------------------- timer -----------------------------------------

    private PlayerTimerController playerTimerController;

    //----------------------------------------- etc -----------------------------------------

    public SimpleExoPlayer exoPlayer;

    /**
     * These fields are filled only by getVideoInfo when a video is saved. The same-named locals in
     * initExoPlayer do not touch them.
     */
    private int videoWidth;
    private int videoHeight;
    private String frameSize;
    private long duration;
    private View vColoringBtn;
    private SoundPageController soundPageController;
    private TrimPageController trimPageController;
    private TimerPageController timerPageController;
    private StickerPageController stickerPageController;

    /**
     * Records the navigation bar colour that was in place before onCreate changed it, and
     * onDestroy puts it back.
     */
    private int oldNavigationBarColor;
    private int newNavigationBarColor;
    /**
     * When true, the content watermark is decided by metadata embedded in the file; otherwise it
     * is decided by the current depth-one menu node.
     */
    private boolean totalMenu;
    private String watermarkPath;
    /**
     * This is compared against the comma-separated ids in the file metadata, or against the menu
     * node id, in checkContentWaterMark.
     */
    private String contentsId;
    private String contentsWarning;

    //----------------------------------------- method -----------------------------------------

    private void init(View view) {
        // The sticker option panel's parent is registered first because the helpers started below
        // can call StickerOptionManager.hide().
        StickerOptionManager.getInstance().setParentView((ViewGroup) view.findViewById(R.id.sticker_option_layout));
        mainLayout = view.findViewById(R.id.decoration_main_layout);
        dimLayout = view.findViewById(R.id.decoration_dim_layout);

        userPhoto = view.findViewById(R.id.user_photo);
        videoView = view.findViewById(R.id.decoration_video);

        stickerView = view.findViewById(R.id.decoration_sticker_view);
        stickerView.bringToFront();
        // This gives the shared sticker view manager its fragment, context and view.
        // onTrimWarningConfirm later reaches the same StickerView through this manager.
        StickerViewManager.getInstance().init(this, context, stickerView);
        stickerDeleteLayout = view.findViewById(R.id.decoration_sticker_delete_layout);
        stickerDeleteIv = view.findViewById(R.id.decoration_sticker_delete_iv);
        stickerView.setDeleteIv(stickerDeleteIv);
        stickerView.setDeleteLayout(stickerDeleteLayout);

        RelativeLayout rl = view.findViewById(R.id.decoration_sticker_grid_layout);
        View horizontalCenterLine = view.findViewById(R.id.horizontal_center_line);
        View verticalCenterLine = view.findViewById(R.id.vertical_center_line);
        // The rotation guide line is built in code and added to the grid layout, while the two
        // centre lines come from the layout file. The sticker view receives all three so it can
        // show them while a sticker is dragged or rotated.
        RotationLineView verticalRotationLine = new RotationLineView(getContext());
        rl.addView(verticalRotationLine);

        stickerView.setHorizontalGuideLine(horizontalCenterLine);
        stickerView.setVerticalGuideLine(verticalCenterLine);
        stickerView.setRotationGuideLine(verticalRotationLine);
        // The views are raised one after another, so the last one raised, the detail preview, ends
        // up drawn above the grid and the delete area.
        rl.bringToFront();
        stickerDeleteLayout.bringToFront();
        ConstraintLayout layout = view.findViewById(R.id.decoration_detail_preview);
        layout.bringToFront();
        // The detail preview is attached to the sticker view only when upload is not blocked.
        // Otherwise the sticker view never receives it.
        if (!AppInfoHelper.getInstance().isUploadBlock()) {
            stickerView.setDetailPreviewLayout(layout);
            TextView bottomText = layout.findViewById(R.id.detail_preview_bottom_text);
            bottomText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_detail_preview_text", "우리 사무실에 냥이가 나타났어요!!"));
        }

        decorationFrame = view.findViewById(R.id.decoration_frame);
        decorationFrameLayout = view.findViewById(R.id.decoration_frame_layout);

        decorationWatermark = view.findViewById(R.id.decoration_watermark);
        decorationContentWatermark = view.findViewById(R.id.decoration_contents_watermark);

        buttonList = new ArrayList<>();
        View soundBtn = view.findViewById(R.id.decoration_sound_btn);
        View trimBtn = view.findViewById(R.id.decoration_trim_btn);
        // The sound and trim buttons get listeners and join buttonList only for video. For photos
        // they are set to GONE and stay out of buttonList, so showButtons cannot bring them back.
        if (userContentType == UserContentType.VIDEO) {
            soundBtn.setOnClickListener(new NewDecorationFragmentSoundClickListener(this));
            buttonList.add(soundBtn);
            trimBtn.setOnClickListener(new NewDecorationFragmentTrimClickListener(this));
            buttonList.add(trimBtn);
            soundBtn.setVisibility(View.VISIBLE);
            trimBtn.setVisibility(View.VISIBLE);
        } else {
            soundBtn.setVisibility(View.GONE);
            trimBtn.setVisibility(View.GONE);
        }
        View stickerBtn = view.findViewById(R.id.decoration_sticker_btn);
        stickerBtn.setOnClickListener(new NewDecorationFragmentStickerClickListener(this));
        buttonList.add(stickerBtn);
        View textBtn = view.findViewById(R.id.decoration_text_btn);
        textBtn.setOnClickListener(new NewDecorationFragmentTextClickListener(this));
        buttonList.add(textBtn);
        View filterBtn = view.findViewById(R.id.decoration_filter_btn);
        filterBtn.setOnClickListener(new NewDecorationFragmentFilterClickListener(this));
        buttonList.add(filterBtn);
        View backBtn = view.findViewById(R.id.decoration_back_btn);
        backBtn.setOnClickListener(new NewDecorationFragmentBackClickListener(this));
        buttonList.add(backBtn);
        View saveBtn = view.findViewById(R.id.decoration_save_btn);
        saveBtn.setOnClickListener(new NewDecorationFragmentSaveClickListener(this));
        buttonList.add(saveBtn);
        // This button gets a listener but is not added to buttonList. checkVideoDuration and the
        // preference check in showVColoringBtn control its visibility.
        vColoringBtn = view.findViewById(R.id.decoration_vcoloring_btn);
        vColoringBtn.setOnClickListener(new NewDecorationFragmentVColoringClickListener(this));
        View postBtn = view.findViewById(R.id.decoration_post_btn);
        postBtn.setOnClickListener(new NewDecorationFragmentPostClickListener(this));
        // The post button joins buttonList only when posting is allowed. This keeps showButtons
        // from revealing a post button that was hidden because login or upload is blocked.
        if (("Y".equals(AppInfoHelper.getInstance().getBlockLoginAll())) || AppInfoHelper.getInstance().isUploadBlock()) {
            postBtn.setVisibility(View.GONE);
        } else {
            buttonList.add(postBtn);
        }

        TextView soundText = view.findViewById(R.id.decoration_sound_text);
        TextView textText = view.findViewById(R.id.decoration_text_text);
        TextView stickerText = view.findViewById(R.id.decoration_sticker_text);
        TextView postBtnText = view.findViewById(R.id.decoration_post_btn_text);
        soundText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_sound_btn_text", "사운드"));
        textText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_text_btn_text", "텍스트"));
        stickerText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_sticker_btn_text", "스티커"));
        postBtnText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_post_btn_text", "게시하기"));

        // These must be read before the checkContentWaterMark call below, because it compares
        // against contentsId.
        contentsId = AppInfoHelper.getInstance().getContentsId();
        contentsWarning = AppInfoHelper.getInstance().getContentsWarning();
        watermarkPath = AppInfoHelper.getInstance().getContentsWatermarkPath();

        FilterManager.getInstance().init(this);
        FrameManager.getInstance().init(this, decorationFrame);

        // The content watermark image is loaded only when this content qualifies for it.
        // checkWaterMark decides its visibility later, at save time.
        if (checkContentWaterMark()) {
            Glide.with(context).load(watermarkPath).into(decorationContentWatermark);
        }

        topBtnLayout = view.findViewById(R.id.decoration_top_button_layout);
    }

    /**
     * The sticker border is switched off directly on the view here, whereas trim goes through
     * StickerViewManager. Both routes reach the same StickerView.
     */
    void onSoundClick(View v) {
        soundPageController.show();
        stickerView.setShowBorder(false);
        StickerOptionManager.getInstance().hide();
    }

    /**
     * Trimming can reset every edit, so the trim page opens only by way of showTrimWarningPopup.
     */
    void onTrimClick(View v) {
        StickerViewManager.getInstance().setShowStickerBorder(false);
        StickerOptionManager.getInstance().hide();
        showTrimWarningPopup();
    }

    void onStickerClick(View v) {
        stickerPageController.show();
        StickerOptionManager.getInstance().hide();
    }

    void onTextClick(View v) {
        // Passing null opens the text editor for a new text sticker rather than editing an
        // existing one.
        showTextEditLayout(null);
    }

    void onFilterClick(View v) {
        filterPageController.show();
        StickerOptionManager.getInstance().hide();
    }

    void onBackClick(View v) {
        backPressAction();
    }

    /**
     * The contents notice appears first only if the content has a content watermark, the user has
     * not chosen "don't show" and a warning text exists. After a "save" notice the save goes ahead
     * without the usual confirmation popup.
     */
    void onSaveClick(View v) {
        if (checkContentWaterMark() && !PreferenceManager.getContentsDontShow() && !TextUtils.isEmpty(contentsWarning)) {
            setContentsNoticePopup("save");
        } else {
            showSavePopup(false);
        }
    }

    /**
     * The open event is logged before any popup, so it counts taps even when the user later
     * cancels.
     */
    void onVColoringClick(View v) {
        FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN", "vcoloring_source", "vcoloring_on_editor");
        if (checkContentWaterMark() && !PreferenceManager.getContentsDontShow() && !TextUtils.isEmpty(contentsWarning)) {
            setContentsNoticePopup("vColoring");
        } else {
            showSavePopup(true);
        }
    }

    /**
     * This follows the same notice gate as save, then continues into the login check that precedes
     * posting.
     */
    void onPostClick(View v) {
        if (checkContentWaterMark() && !PreferenceManager.getContentsDontShow() && !TextUtils.isEmpty(contentsWarning)) {
            setContentsNoticePopup("post");
        } else {
            postLoginCheck();
        }
    }

    private void initExoPlayer() {
        // The player and GPU view are created here, but the media item is set afterwards in
        // setUserContent.
        exoPlayer = new SimpleExoPlayer.Builder(context).build();

        gpuPlayerView = new GPUPlayerView(getContext());
        gpuPlayerView.setSimpleExoPlayer(exoPlayer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        gpuPlayerView.setLayoutParams(params);
        // Only the video path reads the dimensions to choose a scale type. For example, 1920x1080
        // gives width >= height and fits the width, while 1080x1920 fits the height. If metadata
        // is absent, parseInt(null) throws, the exception is caught and the view keeps its default
        // scale type.
        if (userContentType == UserContentType.VIDEO) {
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                int videoHeight;
                int videoWidth;
                try {
                    mediaMetadataRetriever.setDataSource(userContentPath);
                    videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } finally {
                    mediaMetadataRetriever.release();
                }
                if (videoWidth >= videoHeight) {
                    gpuPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
                } else {
                    gpuPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        videoView.addView(gpuPlayerView);
        // The GL player view must be resumed after it is attached, or it does not start rendering.
        gpuPlayerView.onResume();

        // play() only sets playWhenReady at this point, so playback begins once setUserContent has
        // set the item and prepared it. REPEAT_MODE_ONE loops the clip endlessly while the user
        // edits.
        exoPlayer.play();
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);

        // The filter manager keeps this view so that filter choices can be applied to the live
        // preview.
        FilterManager.getInstance().setGpuPlayerView(gpuPlayerView);
    }

    private void initSoundPage() {
        View page = view.findViewById(R.id.decoration_sound_page);
        // This page cannot be dragged, so it opens and closes only through its controller. The
        // same holds for the trim, timer and filter pages; only the sticker page is draggable.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(page);
        bottomSheetBehavior.setDraggable(false);
        soundPageController = new SoundPageController(this, page, bottomSheetBehavior);
        soundPageController.init();
    }

    private void initTrimPage() {
        View page = view.findViewById(R.id.decoration_trim_page);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(page);
        bottomSheetBehavior.setDraggable(false);
        // The trim and timer controllers both receive the same large play button from the layout.
        trimPageController = new TrimPageController(this, page, bottomSheetBehavior, view.findViewById(R.id.play_btn_big));
        trimPageController.init();
    }

    private void initTimerPage() {
        View page = view.findViewById(R.id.decoration_timer_page);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(page);
        bottomSheetBehavior.setDraggable(false);
        timerPageController = new TimerPageController(this, page, bottomSheetBehavior, view.findViewById(R.id.play_btn_big));
        timerPageController.init();
    }

    private void initStickerPage() {
        View page = view.findViewById(R.id.decoration_sticker_page);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(page);
        bottomSheetBehavior.setDraggable(true);
        stickerPageController = new StickerPageController(this, page, bottomSheetBehavior);
        stickerPageController.init();
    }

    private void initFilterPage() {
        View page = view.findViewById(R.id.decoration_filter_page);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(page);
        bottomSheetBehavior.setDraggable(false);
        View animationView = view.findViewById(R.id.filter_title_animation);
        filterPageController = new FilterPageController(this, page, bottomSheetBehavior, animationView);
        filterPageController.init();
    }

    /**
     * This is created after setContent in onCreateView, so the pause and resume listeners that
     * setContent registers must find it already present before they fire.
     */
    private void initPlayerTimer() {
        playerTimerController = new PlayerTimerController();
        playerTimerController.init(this);
        playerTimerController.initCountDownTimerForCamera();
    }

    /**
     * Only video content has players. For photos both this method and pauseVideo do nothing, and
     * the sound player is started or stopped together with the video.
     */
    final void resumeVideo() {
        if (userContentType == UserContentType.VIDEO) {
            if (getExoPlayer() != null) {
                getExoPlayer().play();
                getExoPlayer().getPlaybackState();
            }

            if (getSoundPlayer() != null) {
                getSoundPlayer().play();
            }
        }
    }

    private void pauseVideo() {
        if (userContentType == UserContentType.VIDEO) {
            if (getExoPlayer() != null) {
                getExoPlayer().pause();
                getExoPlayer().getPlaybackState();
            }
            if (getSoundPlayer() != null) {
                getSoundPlayer().pause();
            }
        }
    }

    /**
     * Both the back button and the hardware back key come here. Only the OK button of the popup
     * leads to onExit.
     */
    public void backPressAction() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("decoration_cancel_dialog"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(new NewDecorationFragmentExitOkListener(this))
                .build()
                .show();
    }

    void onExitConfirm(View view1) {
        onExit();
    }

    /**
     * This repeats the media cleanup and listener removal that onExit does, so the cleanup still
     * runs when the fragment is destroyed without the exit popup. The navigation bar colour saved
     * in onCreate is restored here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DecorationServerDataManager.getInstance().resetSelected();
        MessagingUnityPlayerActivity.getInstance().DeleteAllMediaFiles();
        if (userContentType == UserContentType.VIDEO) {
            DepthUIController.getInstance().getCameraUIController().setRecordStartPossible(true);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(null);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(null);
        }
        requireActivity().getWindow().setNavigationBarColor(oldNavigationBarColor);
    }

    //----------------------------------------- getter & setter -----------------------------------------

    public AspectRatioFrameLayout getVideoView() {
        return videoView;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Returns null for photo content, because initSoundPage runs only for video. Every caller
     * null-checks the result.
     */
    public SimpleExoPlayer getSoundPlayer() {
        if (soundPageController != null) {
            return soundPageController.getSoundPlayer();
        }
        return null;
    }

    public FilterPageController getFilterPageController() {
        return filterPageController;
    }

    public SoundPageController getSoundPageController() {
        return soundPageController;
    }

    public TrimPageController getTrimPageController() {
        return trimPageController;
    }

    public TimerPageController getTimerPageController() {
        return timerPageController;
    }

    public StickerPageController getStickerPageController() {
        return stickerPageController;
    }

    //----------------------------------------- send params -----------------------------------------

    public String getFrameSize() {
        // The value is worked out fresh on every call. For a photo it compares the measured
        // ImageView; for example, a 1080x1080 view gives SQUARE and a 1080x1440 view gives FULL. A
        // video compares the player's current format, and a null format, as before the first
        // frame, leaves it FULL.
        frameSize = FRAME_SIZE_FULL;
        if (userContentType == UserContentType.PHOTO) {
            if (userPhoto.getWidth() == userPhoto.getHeight()) {
                frameSize = FRAME_SIZE_SQUARE;
            }
        } else {
            Format format = exoPlayer.getVideoFormat();
            if (format != null) {
                if (format.width == format.height) {
                    frameSize = FRAME_SIZE_SQUARE;
                }
            }
        }
        return frameSize;
    }

    //----------------------------------------- content -----------------------------------------

    private void setContent() {
        // Content sound is switched off before this editor starts its own playback.
        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
        setUserContent(userContentType, userContentPath);

        if (userContentType == UserContentType.VIDEO) {
            // The host activity forwards its app pause and resume to this fragment only for video.
            // onExit and onDestroy clear both listeners again.
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new NewDecorationFragmentPauseListener(this));

            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(new NewDecorationFragmentResumeListener(this));
        }
    }

    /**
     * Nothing happens if another fragment is in the content container, such as the post screen
     * opened over this editor. The players and timer are then left as they are.
     */
    void onAppPause() {
        Fragment screenFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (screenFragment instanceof NewDecorationFragment) {
            pauseVideo();
            playerTimerController.pause();
            stickerView.pause();
        }
    }

    void onAppResume() {
        Fragment screenFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (screenFragment instanceof NewDecorationFragment) {
            resumeVideo();
            playerTimerController.resume();
            stickerView.resume();
        }
    }

    /**
     * Both content views are hidden first, and only the one that matches the type is made visible
     * again.
     */
    private void setUserContent(UserContentType userContentType, String firstPath) {
        userPhoto.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // 콘텐츠 세팅
        if (userContentType == UserContentType.PHOTO) {
            Glide.with(context).load(userContentPath).into(userPhoto);
            userPhoto.setVisibility(View.VISIBLE);

            // These defaults make width less than height, so the portrait branch is used when EXIF
            // reading fails. If only the width tag is absent, parseInt(null) throws after height
            // has already been read, so width stays 0 and the result is again portrait.
            int height = 10;
            int width = 0;

            try {
                ExifInterface exif = new ExifInterface(userContentPath);
                height = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                width = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            }
            ScreenModeController.getInstance().getScreenModeType();
            // The layout parameters are the same in both branches; only landscape or square photos
            // put the sticker view into square mode. For example, EXIF 3024 wide by 4032 long is
            // portrait, while 4032 by 3024 sets square.
            if (width < height) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = ConstraintSet.PARENT_ID;
                layoutParams.endToEnd = ConstraintSet.PARENT_ID;

                layoutParams.topToTop = ConstraintSet.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;

                userPhoto.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = ConstraintSet.PARENT_ID;
                layoutParams.endToEnd = ConstraintSet.PARENT_ID;

                layoutParams.topToTop = ConstraintSet.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                userPhoto.setLayoutParams(layoutParams);

                stickerView.setSquare(true);
            }
            // The frame layout and sticker view are constrained to the edges of user_photo with
            // 0x0 sizes, so they take exactly the photo's bounds. overlay() in save relies on
            // this, since it stacks their bitmaps at the origin without scaling.
            ConstraintLayout.LayoutParams userContentLayoutParam = new ConstraintLayout.LayoutParams(0, 0);
            userContentLayoutParam.startToStart = R.id.user_photo;
            userContentLayoutParam.endToEnd = R.id.user_photo;
            userContentLayoutParam.topToTop = R.id.user_photo;
            userContentLayoutParam.bottomToBottom = R.id.user_photo;

            ConstraintLayout.LayoutParams stickerViewLayoutParam = new ConstraintLayout.LayoutParams(0, 0);
            stickerViewLayoutParam.startToStart = R.id.user_photo;
            stickerViewLayoutParam.endToEnd = R.id.user_photo;
            stickerViewLayoutParam.topToTop = R.id.user_photo;
            stickerViewLayoutParam.bottomToBottom = R.id.user_photo;

            decorationFrameLayout.setLayoutParams(userContentLayoutParam);
            stickerView.setLayoutParams(stickerViewLayoutParam);

            // The V colouring option is offered only for video, so photos always hide it.
            hideVColoringBtn();

        } else if (userContentType == UserContentType.VIDEO) {
            initExoPlayer();
            MediaItem mediaItem = MediaItem.fromUri(firstPath);

            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            videoView.setVisibility(View.VISIBLE);
            userPhoto.setVisibility(View.INVISIBLE);
            // The source is also loaded into the hidden ImageView. The post thumbnail in save()
            // briefly shows this ImageView and captures it as the background.
            Glide.with(context).load(firstPath).into(userPhoto);
            // The duration is read 100 ms after prepare. If ExoPlayer does not know it yet,
            // getDuration returns C.TIME_UNSET, which is negative, so the button stays hidden.
            new Handler().postDelayed(new NewDecorationFragmentDurationRunnable(this), 100);
        }
    }

    void checkVideoDuration() {
        // The duration is in milliseconds. A 3.5 s clip gives 3500 and keeps the button hidden,
        // while a clip of 4000 ms or longer shows it, still subject to the preference check in
        // showVColoringBtn.
        duration = exoPlayer.getDuration();
        if (duration >= 4000) {
            showVColoringBtn();
        }
    }

    //----------------------------------------- watermark -----------------------------------------

    private void checkWaterMark() {
        // This runs at the start of each save so that the watermarks are visible while the
        // overlays are captured. saveBitmap and the thumbnail step hide them again afterwards.
        if (PreferenceManager.getWaterMarkAgree()) {
            decorationWatermark.setVisibility(View.VISIBLE);
        } else {
            decorationWatermark.setVisibility(View.INVISIBLE);
        }

        // 콘텐츠 워터마크
        if (checkContentWaterMark()) {
            decorationContentWatermark.setVisibility(View.VISIBLE);
        } else {
            decorationContentWatermark.setVisibility(View.INVISIBLE);
        }
    }

    private boolean checkContentWaterMark() {
        // In total-menu mode the ids come from the file itself: the video genre metadata, or the
        // photo's EXIF user comment. save() writes nodeInfo into the same EXIF tag for photos.
        if (totalMenu) {
            String comment = "";
            if (userContentType == UserContentType.VIDEO) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(userContentPath);
                    comment = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                } catch (IllegalArgumentException e) {
                    // A read failure sets "-1", which can only match if contentsId is also "-1".
                    // Absent metadata gives null and is skipped by the isEmpty check below.
                    comment = "-1";
                    e.printStackTrace();
                } finally {
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    ExifInterface exifInterface = new ExifInterface(userContentPath);
                    comment = exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT);
                } catch (IOException e) {
                    comment = "-1";
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(comment)) {
                // For example, a comment of "12,34" with contentsId "34" splits into ["12","34"]
                // and returns true on the second entry.
                String[] ids = comment.split(",");
                for (String id : ids) {
                    if (id.equals(contentsId)) {
                        return true;
                    }
                }
            }
        } else {
            // Outside the total menu, the current depth-one node id decides instead, so this
            // branch expects such a node to be present.
            MenuTree.Node currentNode = DepthUIController.getInstance().getCurrentDepthOneNode();
            if (!TextUtils.isEmpty(currentNode.id)) {
                if (currentNode.id.equals(contentsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //----------------------------------------- visible -----------------------------------------

    public void showDeleteButton() {
        // The icon pops in with a scale animation only when the layout changes from GONE, so
        // repeated calls while it is already showing do not restart the animation.
        if (stickerDeleteLayout.getVisibility() == View.GONE) {
            ViewAnimator
                    .animate(stickerDeleteIv)
                    .scale(0f, 1f)
                    .duration(150)
                    .accelerate()
                    .start();
            stickerDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideDeleteButton() {
        stickerDeleteLayout.setVisibility(View.GONE);
    }

    /**
     * The top button layout is hidden along with the list, for example while the text editor is
     * open.
     */
    public void hideButtons() {
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.GONE);
        }
        topBtnLayout.setVisibility(View.GONE);
    }

    public void showButtons() {
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
        }
        topBtnLayout.setVisibility(View.VISIBLE);
    }

    public void showVColoringBtn() {
        // The preference can veto the button even for videos long enough to qualify.
        if (!PreferenceManager.getVColorRing()) {
            return;
        }
        vColoringBtn.setVisibility(View.VISIBLE);
    }

    public void hideVColoringBtn() {
        vColoringBtn.setVisibility(View.GONE);
    }

    private void showSavePopup(boolean vColorRing) {
        String message = "";
        if (!vColorRing) {
            message = GlobalTextHelper.getInstance().getTextFallback("deco_save_popup_title", "저장하시겠습니까?");
        } else {
            message = GlobalTextHelper.getInstance().getTextFallback("deco_vcoloring_popup_title", "V컬러링으로 저장하시겠습니까?\n저장 후 V컬러링으로 이동합니다.");
        }
        // The OK listener receives the V colouring flag, so confirming saves and, for V colouring,
        // follows the deep link once encoding succeeds.
        new PopupFragment.Builder()
                .setContentText(message)
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(new NewDecorationFragmentSaveOkListener(this, vColorRing))
                .build()
                .show();
    }

    void onSaveConfirm(boolean vColorRing, View view1) {
        save(false, true, vColorRing, false);
    }

    private void setContentsNoticePopup(String type) {
        // The cancel slot carries the "don't show" label and its own action. Both buttons continue
        // the chosen flow, but only "don't show" stores the opt-out.
        PopupFragment popupFragment = new PopupFragment.Builder()
                .setContentText(contentsWarning)
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_dont_show"))
                .setOkFun(new NewDecorationFragmentNoticeOkListener(this, type))
                .setCancelFun(new NewDecorationFragmentNoticeDontShowAction(this, type))
                .build();
        popupFragment.setRunCancelFun(false);
        popupFragment.show();

    }

    void onContentsNoticeOk(String type, View view) {
        warningNoticePopupCallBack(type);
    }

    void onContentsNoticeDontShow(String type) {
        warningNoticePopupCallBack(type);
        PreferenceManager.setContentsDontShow(true);
    }

    /**
     * The type strings must match those passed in onSaveClick, onVColoringClick and onPostClick.
     * Any other value falls through and nothing happens.
     */
    private void warningNoticePopupCallBack(String type) {
        switch (type) {
            case "save":
                // Coming from the save notice, the file is written without the separate save
                // confirmation. The V colouring route still asks.
                save(false, true, false, false);
                break;
            case "vColoring":
                showSavePopup(true);
                break;
            case "post":
                postLoginCheck();
                break;
        }
    }

    private void showTrimWarningPopup() {
        // A confirmation is needed only if at least one sticker, a filter or a frame is applied.
        // An untouched edit opens the trim page straight away.
        boolean stickerCheck = StickerManager.getInstance().getSize() > 0;
        boolean filterCheck = FilterManager.getInstance().isFilterSelected();
        boolean frameCheck = FrameManager.getInstance().getSelectedFrame() != null;

        if (stickerCheck || filterCheck || frameCheck) {
            String message = GlobalTextHelper.getInstance().getTextFallback("deco_trim_popup_title", "영상을 조절하시겠습니까?\n현재 적용된 편집 내용이\n모두 초기화 됩니다.");
            new PopupFragment.Builder()
                    .setContentText(message)
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(new NewDecorationFragmentTrimWarningOkListener(this))
                    .build()
                    .show();
        } else {
            trimPageController.show();
        }
    }

    void onTrimWarningConfirm(View view1) {
        // Confirming clears every shared edit state, both the encoding options and the stickers on
        // screen, before the trim page opens.
        EncodingOption.getInstance().clear();
        TextStickerOption.getInstance().clearAll();
        StickerManager.getInstance().clear();
        StickerViewManager.getInstance().getStickerView().removeAllStickers();
        FilterManager.getInstance().removeFilter();
        FrameManager.getInstance().removeFrame();
        trimPageController.show();
    }

    //----------------------------------------- visibility -----------------------------------------

    public void setDimLayout(boolean visible) {
        // Only the alpha is animated, not visibility. The layer fades to 0.8 in 250 ms and back to
        // 0 in 150 ms.
        if (visible) {
            dimLayout.animate()
                    .alpha(0.8f)
                    .setDuration(250)
                    .start();
        } else {
            dimLayout.animate()
                    .alpha(0.0f)
                    .setDuration(150)
                    .start();
        }
    }

    /**
     * Both watermark views are switched together. saveBitmap calls this with false once a capture
     * has been written or has failed.
     */
    private void setVisibleWaterMark(boolean visibility) {
        if (visibility) {
            decorationWatermark.setVisibility(View.VISIBLE);
            decorationContentWatermark.setVisibility(View.VISIBLE);
        } else {
            decorationWatermark.setVisibility(View.INVISIBLE);
            decorationContentWatermark.setVisibility(View.INVISIBLE);
        }
    }

    //----------------------------------------- interface -----------------------------------------

    interface OnSaveFinishListener {
        /**
         * A null argument means the video encoding failed. For a video post the source file is
         * passed rather than an encoded output.
         */
        void onSaveFinish(File output);
    }

    //----------------------------------------- static -----------------------------------------

    /** Who opens the editor besides the camera: the place-AR tour (bugak). */
    public enum EditType { BUGAK }

    /**
     * Delegates with totalMenu false and does not store the edit type, so checkContentWaterMark
     * uses the depth-one menu node path.
     */
    public static NewDecorationFragment newInstance(UserContentType type, String contentPath, String nodeInfo, EditType editType) {
        return newInstance(type, contentPath, nodeInfo, false);
    }

    public static NewDecorationFragment newInstance(UserContentType type, String contentPath, String nodeInfo, boolean totalMenu) {
        NewDecorationFragment fragment = new NewDecorationFragment();
        Bundle bundle = new Bundle();
        // The type travels as its enum name, and onCreate turns it back with
        // UserContentType.valueOf.
        bundle.putString(PARAM_USER_CONTENT_TYPE, type.toString());
        bundle.putString(PARAM_USER_CONTENT_PATH, contentPath);
        bundle.putString(PARAM_NODE_INFO, nodeInfo);
        bundle.putBoolean(PARAM_EDIT_TYPE, totalMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    //----------------------------------------- save & post -----------------------------------------

    private File getJumpGalleryDir() {
        // Ordinary saves go to the public DCIM/JUMP folder, which onExit also checks when it
        // offers new files to the total-menu viewer.
        File jumpDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP");
        if (!jumpDir.exists()) {
            jumpDir.mkdirs();
        }
        return jumpDir;
    }

    private File getLocalJumpGalleryDir() {
        // Post output goes under the app's external files directory instead, and the success path
        // in save() skips the media scan for it.
        File jumpDir = new File(context.getExternalFilesDir(null) + "/JUMP");
        if (!jumpDir.exists()) {
            jumpDir.mkdirs();
        }
        return jumpDir;
    }

    /**
     * The listener has to be set before save() runs, because both the photo path and the video
     * thumbnail path call it. In every call shown, post and isPost are passed with the same value.
     */
    final void post() {
        onSaveFinishListener = new NewDecorationFragmentSaveFinishListener(this);

        try {
            save(true, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onPostFileSaved(File file) {
        // A null file comes from the encoding failure callback. In that case the post screen is
        // not opened.
        if (file == null) {
            return;
        }
        if (userContentType == UserContentType.PHOTO) {
            FirebaseLogHelper.getInstance().logEvent("DECO_POST_PHOTO", "", "");
        } else {
            FirebaseLogHelper.getInstance().logEvent("DECO_POST_VIDEO", "", "");
        }
        pauseVideo();
        GalleryData data = new GalleryData();
        data.setFileUrl(file.getAbsolutePath());
        data.setVideo(userContentType == UserContentType.VIDEO);

        // The FFmpegData built by save() goes along with the file. For video this is the unencoded
        // source with the thumbnail path attached.
        PostFragment postFragment = PostFragment.newInstance(data, this.data);
        postFragment.setOnPostFinishListener(new NewDecorationFragmentPostFinishListener(this));
        FragmentHelper.createFragment(postFragment, "Post", FragmentAnimationType.BOTTOM_TO_TOP);
        // Clearing the listener here keeps later saves from opening another post screen.
        onSaveFinishListener = null;
    }

    /**
     * The key listener is set again so that the back key reaches this fragment after the post
     * screen closes.
     */
    void onPostClosed() {
        resumeVideo();
        initBackButtonEvent();
    }

    /**
     * Without a login, the popup offers to log in. A successful login continues into post()
     * through onLoginPopupOk.
     */
    private void postLoginCheck() {
        if (LoginManager.getInstance().isLoggedIn()) {
            post();
        } else {
            new PopupFragment.Builder()
                    .setTitle(GlobalTextHelper.getInstance().getText("opengallery_id_login"))
                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_login_required_02"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(new NewDecorationFragmentLoginOkListener(this))
                    .setCancelFun(NewDecorationFragmentLoginCancelAction.INSTANCE)
                    .build()
                    .show();
        }
    }

    /**
     * The video is paused during login. Failure or cancellation resumes it and takes back the
     * back-key focus, just as closing the post screen does.
     */
    void onLoginPopupOk(View view1) {
        pauseVideo();
        FirebaseLogHelper.getInstance().logEvent("DECO_POST_LOGIN", "clicked_ok", 1);
        LoginManager.getInstance().setLogin(new CommonCallback() {
            @Override
            public void onSuccess() {
                post();
            }

            @Override
            public void onFail() {
                resumeVideo();
                initBackButtonEvent();
            }

            @Override
            public void onCancel() {
                resumeVideo();
                initBackButtonEvent();
            }
        });
    }

    /**
     * This is static because the cancel action is a shared singleton. Cancel logs 0 where OK logs
     * 1.
     */
    static void onLoginPopupCancel() {
        FirebaseLogHelper.getInstance().logEvent("DECO_POST_LOGIN", "clicked_ok", 0);
    }

    private void save(boolean post, boolean isSaveBtn, boolean vColoring, boolean isPost) {
        // If the source file has been deleted, saving is abandoned. checkFileError shows a toast
        // and leaves the editor.
        if (!userContentFile.exists()) {
            this.checkFileError();
            return;
        }
        this.checkWaterMark();

        // Sticker selection borders are turned off before capture so they do not end up in the
        // output.
        StickerViewManager.getInstance().setShowStickerBorder(false);
        File outputDir;
        if (post) {
            outputDir = getLocalJumpGalleryDir();
        } else {
            outputDir = getJumpGalleryDir();
        }
        // The name has second resolution, so two saves within the same second share a name, and
        // saveBitmap deletes the earlier file first.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        sendFirebaseLog();

        Bitmap outBitmap;
        if (userContentType == UserContentType.PHOTO) {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_PHOTO", "", "");
            // overlay draws its first argument and then its second on top. The layers from the
            // bottom are the photo, then the stickers, then the frame layout. Every layer is drawn
            // at the photo view's size, because the overlays are constrained to its bounds.
            outBitmap = overlay(viewToBitmap(userPhoto), overlay(viewToBitmap(stickerView), viewToBitmap(decorationFrameLayout)));
            File outputFile = new File(outputDir, fileName + ".jpg");
            outputFileList.add(outputFile);
            saveBitmap(outBitmap, outputFile, Bitmap.CompressFormat.JPEG, isSaveBtn, true);

            try {
                ExifInterface exifInterface = new ExifInterface(outputFile.getCanonicalPath());
                // nodeInfo is stored in the EXIF user comment. When the photo is reopened from the
                // total menu, checkContentWaterMark reads this tag.
                exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT, nodeInfo);
                exifInterface.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (onSaveFinishListener != null) {
                onSaveFinishListener.onSaveFinish(outputFile);
            }

        } else {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_VIDEO", "", "");
            getVideoInfo();

            // Playback stops while the overlays are captured and the encode runs. Each result
            // callback starts it again.
            exoPlayer.pause();
            if (getSoundPlayer() != null) {
                getSoundPlayer().pause();
            }

            // This converts view coordinates to video pixels. For example, a 1080-pixel-wide video
            // shown in a 360-pixel sticker view gives a scale of 3.0.
            double scale = videoWidth * 1.0 / stickerView.getWidth();

            File frameFile = null;
            // A frame overlay PNG is produced only if a frame is selected, the watermark is agreed
            // to, or the content watermark applies. Otherwise framePath stays null.
            if (!(EncodingOption.getInstance().isFrame() || PreferenceManager.getWaterMarkAgree() || checkContentWaterMark())) {

            } else {
                frameFile = new File(context.getCacheDir().getAbsolutePath() + "/frame.png");
                // The frame layer is stretched to the exact video size. For example, a 360x640
                // view becomes 1080x1920, scaled by 3.0 on both axes.
                outBitmap = resizeBitmap(viewToBitmap(decorationFrameLayout), videoWidth, videoHeight);
                saveBitmap(outBitmap, frameFile, Bitmap.CompressFormat.PNG, false, false);
            }

            if (StickerManager.getInstance().getSize() > 0) {
                List<Sticker> stickers = StickerManager.getInstance().getStickers();
                for (int i = 0; i < stickers.size(); i++) {
                    // GIF stickers only receive the scale. Every other sticker is rendered alone
                    // into its own full-frame PNG in the cache, named after its sticker info file
                    // name.
                    if (stickers.get(i) instanceof DrawableSticker && ((DrawableSticker) stickers.get(i)).isGif()) {
                        ((Sticker) stickers.get(i)).saveStickerInfo(scale);
                    } else {
                        String subPath = context.getCacheDir().getAbsolutePath() + "/" + stickers.get(i).stickerInfo.getFileName();

                        File stickerFile = new File(subPath);

                        // Only this sticker is shown for the capture. showAllSticker afterwards
                        // brings the rest back on screen.
                        stickerView.showOnceSticker(stickers.get(i));
                        stickerView.invalidate();

                        outBitmap = resizeBitmap(viewToBitmap(stickerView), videoWidth, videoHeight);
                        saveBitmap(outBitmap, stickerFile, Bitmap.CompressFormat.PNG, false, false);
                    }
                }
                stickerView.showAllSticker();
                stickerView.invalidate();
            }

            File outputFile = new File(outputDir, fileName + ".mp4");
            outputFileList.add(outputFile);

            String framePath = frameFile != null ? frameFile.getAbsolutePath() : null;

            data = new FFmpegData.Builder()
                    .setImgPath(framePath)
                    .setNodeInfo(nodeInfo)
                    .setVideoFilter(FilterManager.getInstance().filterType == FilterType.DEFAULT ? null : FilterManager.getInstance().videoFilter)
                    .setPath(userContentPath)
                    .setSoundFileSet(SoundManager.getInstance().getSelectedSound() == null ? null : SoundManager.getInstance().getSelectedSound())
                    .setVideoVolume(soundPageController.getOriginalSoundVolume())
                    .setHeight(videoHeight)
                    .setStart(trimPageController.getStartTime())
                    .setEnd(trimPageController.getEndTime())
                    .setDuration(duration)
                    .setOutPath(outputFile.getAbsolutePath())
                    .setBitrateData(new BitrateData("6M", "2M", "10M", "6M"))
                    .build();

            // The result callbacks restore playback and restart GIF stickers. onFail and onSuccess
            // do their work through runOnUiThread so that toasts and player calls run on the UI
            // thread.
            EncodingManager encodingManager = new EncodingManager(getContext(), data, new EncodingManager.EncodingResultListener() {

                @Override
                public void onCancel() {
                    exoPlayer.play();
                    if (getSoundPlayer() != null) {
                        getSoundPlayer().play();
                    }
                    StickerManager.getInstance().restartGif(stickerView);
                }

                @Override
                public void onFail() {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        if (isSaveBtn) {
                            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
                        }

                        exoPlayer.play();
                        if (getSoundPlayer() != null) {
                            getSoundPlayer().play();
                        }
                        if (onSaveFinishListener != null) {
                            onSaveFinishListener.onSaveFinish(null);
                        }
                        StickerManager.getInstance().restartGif(stickerView);
                    });
                }

                @Override
                public void onSuccess() {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        if (isSaveBtn) {
                            Toast.makeText(context, GlobalTextHelper.getInstance().getText("open_save_done"), Toast.LENGTH_SHORT).show();
                        }

                        // Only gallery saves are media-scanned. Post output stays in the app's own
                        // directory.
                        if (!post) {
                            MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, null, null);
                        }
                        exoPlayer.play();
                        if (getSoundPlayer() != null) {
                            getSoundPlayer().play();
                        }
                        if (onSaveFinishListener != null) {
                            onSaveFinishListener.onSaveFinish(outputFile);
                        }
                        // V colouring opens the deep link only after a successful encode.
                        if (vColoring) {
                            DeepLinkHelper.linkVcoloring("");
                        }
                        StickerManager.getInstance().restartGif(stickerView);
                    });
                }
            });

            // Posting a video does not start the encode here. Instead it saves a thumbnail, and
            // the post flow receives the source file along with the job in data. Only an ordinary
            // save calls mainExecute.
            if (isPost) {
                if (onSaveFinishListener != null) {
                    if (userContentType == UserContentType.PHOTO) {
                        onSaveFinishListener.onSaveFinish(outputFile);
                    } else {
                        // The ImageView holding the video's first frame is shown in place of the
                        // player, so the thumbnail capture has a still background under the
                        // stickers and frame.
                        userPhoto.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.INVISIBLE);
                        outBitmap = overlay(viewToBitmap(userPhoto), overlay(viewToBitmap(stickerView), viewToBitmap(decorationFrameLayout)));

                        File thumbPath = new File(context.getExternalFilesDir(null) + "/JUMP", fileName + "_thumb_" + ".jpg");
                        outputFileList.add(thumbPath);

                        if (thumbPath.exists()) {
                            thumbPath.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(thumbPath);
                            try {
                                outBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                            } finally {
                                out.close();
                            }
                            if (isSaveBtn) {
                                Toast.makeText(context, GlobalTextHelper.getInstance().getText("open_save_done"), Toast.LENGTH_SHORT).show();
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener runs only when the scan completes. It then
                                    // records the thumbnail in data, calls onSaveFinish with the
                                    // source file, and swaps the player back into view on the UI
                                    // thread.
                                    MediaScannerConnection.scanFile(context, new String[]{thumbPath.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                                MessagingUnityPlayerActivity.getInstance().hideProgress();
                                                thumbnailPath = thumbPath.getAbsolutePath();
                                                data.setThumbnailPath(thumbnailPath);
                                                onSaveFinishListener.onSaveFinish(userContentFile);
                                                userPhoto.setVisibility(View.INVISIBLE);
                                                videoView.setVisibility(View.VISIBLE);
                                            });
                                        }
                                    });
                                }
                            }, 100);
                            // The watermarks are hidden right after the thumbnail is written,
                            // whether or not that succeeds.
                            setVisibleWaterMark(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
                            setVisibleWaterMark(false);
                        }
                    }
                }
            } else {
                encodingManager.mainExecute();
            }
        }
    }

    private void saveBitmap(Bitmap saveBitmap, File file, Bitmap.CompressFormat format, boolean isSaveBtn, boolean scanFile) {
        // Any old file with the same name is removed first, so a repeat save within the same
        // second replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 90 applies to JPEG. PNG output is lossless, and the quality value has no
                // effect on it.
                saveBitmap.compress(format, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            if (isSaveBtn) {
                Toast.makeText(context, GlobalTextHelper.getInstance().getText("open_save_done"), Toast.LENGTH_SHORT).show();
            }
            // The gallery scan runs 100 ms later, and only when scanFile is true. Cache overlays
            // pass false, so only real saves appear in the gallery.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanFile) {
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    }
                }
            }, 100);
            // The watermarks are hidden on both success and failure. They are shown again only by
            // the checkWaterMark call at the start of the next save.
            setVisibleWaterMark(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
            setVisibleWaterMark(false);
        }
    }

    private void onExit() {
        // The players and sticker view are released before the back stack is popped, so the screen
        // underneath never finds them still running.
        release();
        MessagingUnityPlayerActivity.getInstance().DeleteAllMediaFiles();
        if (userContentType == UserContentType.VIDEO) {
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(null);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(null);
        }
        Fragment screenFragment;
        // popBackStackImmediate runs synchronously, so the fragment found next is the screen now
        // uncovered.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        screenFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (screenFragment instanceof BaseFragment) {
            MessagingUnityPlayerActivity.getInstance().ContentARCameraStart();
            FragmentHelper.getBaseFragment().initBackButtonEvent();
        } else if (screenFragment instanceof TotalMenuFullPhotoFragment) {
            TotalMenuFullPhotoFragment totalMenuFullPhotoFragment = (TotalMenuFullPhotoFragment) screenFragment;
            totalMenuFullPhotoFragment.initBackButtonEvent();

            if (outputFileList != null && !outputFileList.isEmpty()) {
                List<GalleryData> addGalleryList = new ArrayList<>();
                // Files are walked from newest to oldest. Only those whose name also exists in
                // public DCIM/JUMP are added, so post copies in the app directory are skipped
                // unless a gallery save has the same name.
                for (int i = outputFileList.size() - 1; i >= 0; i--) {
                    GalleryData data = GalleryUtils.getInstance().parseGalleryItem(outputFileList.get(i));
                    String[] urlSplit = data.getFileUrl().split("/");
                    File shouldAddFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP/" + urlSplit[urlSplit.length - 1]);
                    if (shouldAddFile.exists()) {
                        totalMenuFullPhotoFragment.addGalleryList(data);
                        addGalleryList.add(data);
                    }
                }
                TotalMenuPhotoViewPagerAdapter adapter = totalMenuFullPhotoFragment.getAdapter();
                // New items are appended starting at the adapter's current count, and the pager
                // position is reset afterwards.
                adapter.addAllItemsForward(addGalleryList, adapter.getItemCount());
                totalMenuFullPhotoFragment.resetPosition();
            }
            totalMenuFullPhotoFragment.resumeFragment();
        } else if (screenFragment instanceof VlamMainFragment) {
            DepthUIController.getInstance().getCameraUIController().endCapture();
        }
        // Clearing the list keeps files from this session from being offered again.
        outputFileList.clear();
    }

    private Bitmap resizeBitmap(Bitmap saveBitmap, int width, int height) {
        int oldWidth = saveBitmap.getWidth();
        int oldHeight = saveBitmap.getHeight();

        Matrix matrix = new Matrix();
        // The x and y scales are computed separately, so the aspect ratio can change. For example,
        // 360x600 becomes 1080x1920 with scales 3.0 and 3.2.
        matrix.postScale((float) width / oldWidth, (float) height / oldHeight);
        Bitmap output = Bitmap.createBitmap(saveBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        // The input bitmap is recycled here, so callers must not use it after this call.
        // viewToBitmap gives a fresh bitmap each time.
        saveBitmap.recycle();

        return output;
    }

    public void setRestartGIF(boolean restartGIF) {
        if (playerTimerController != null) {
            playerTimerController.setRestartGIF(restartGIF);
        }
    }

    /**
     * Each release step is guarded so that exit also works for photos, which have no sound player,
     * and after a partial setup.
     */
    private void release() {
        if (playerTimerController != null) {
            playerTimerController.release();
        }
        stickerView.release();

        try {
            if (getExoPlayer() != null) {
                getExoPlayer().release();
            }
            if (getSoundPlayer() != null) {
                getSoundPlayer().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVideoInfo() {
        // The size is taken from the format that is currently playing and overwrites the fields
        // that the scale and resize steps in save() rely on.
        videoWidth = exoPlayer.getVideoFormat().width;
        videoHeight = exoPlayer.getVideoFormat().height;
        duration = exoPlayer.getDuration();
    }

    private void checkFileError() {
        // The file is checked again here, so calling this while the file still exists does
        // nothing.
        if(!userContentFile.exists()){
            Toast.makeText(MessagingUnityPlayerActivity.getInstance(), GlobalTextHelper.getInstance().getText("popup_error_file_not_found"), Toast.LENGTH_SHORT).show();
            onExit();
        }
    }

    private void sendFirebaseLog() {
        Bundle bundle = new Bundle();
        // This records which edit features were used: trim, sticker count and name, text, filter,
        // frame and background music. A key is added only when its feature is in use.
        bundle.putString("ugc_type_to_edit", userContentType == UserContentType.PHOTO ? "Picture" : "Video");
        bundle.putString("ugc_video_cutting ", EncodingOption.getInstance().isTrim() ? "y" : "n");
        bundle.putInt("ugc_sticker_cnt ", stickerView.getStickerCount());
        if (stickerView.getStickerCount() != 0) {
            bundle.putString("ugc_sticker_filename ", EncodingOption.getInstance().getStickerName());
        }
        bundle.putString("ugc_texting ", stickerView.hasTextSticker() ? "y" : "n");
        if (FilterManager.getInstance().getFilterType() != FilterType.DEFAULT) {
            bundle.putString("ugc_color_filter ", FilterManager.getInstance().getFilterName());
        }
        if (EncodingOption.getInstance().isFrame()) {
            bundle.putString("ugc_deco_frame ", FrameManager.getInstance().getFrameName());
        }
        if (EncodingOption.getInstance().isSound()) {
            bundle.putString("ugc_bgm", SoundManager.getInstance().getSoundName());
        }
        FirebaseLogHelper.getInstance().logEvent("UGC_CREATE_WITH_EDITOR", bundle);
        if (userContentType == UserContentType.PHOTO) {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_PHOTO", "", "");
        } else {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_VIDEO", "", "");
        }
    }

    private Bitmap viewToBitmap(View view) {
        // The bitmap takes the view's current laid-out size, so the view must have been measured
        // before this is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    private Bitmap overlay(Bitmap destImage, Bitmap srcImage) {
        // The result has the size and config of the destination. The source is drawn at the origin
        // without scaling, so any part of it beyond the destination's bounds is cut off.
        Bitmap outBitmap = Bitmap.createBitmap(destImage.getWidth(), destImage.getHeight(), destImage.getConfig());
        Canvas canvas = new Canvas(outBitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(destImage, matrix, null);
        canvas.drawBitmap(srcImage, matrix, null);
        return outBitmap;
    }

    //----------------------------------------- text -----------------------------------------

    public void showTextEditLayout(TextStickerInfo textStickerInfo) {
        // The editor buttons are hidden and the screen dimmed while text is edited. The controller
        // is given the edit page view found in this fragment's layout.
        hideButtons();
        KeyboardUtil.getInstance().toggleKeyboard(context);
        StickerOptionManager.getInstance().hide();
        setDimLayout(true);
        View page = view.findViewById(R.id.decoration_text_edit_page);
        // A new controller is built on the same page view each time the text editor opens.
        TextEditController textEditController = new TextEditController(this, page);
        textEditController.init();
        if (textStickerInfo != null) {
            textEditController.setTextStickerInfo(textStickerInfo);
        } else {
            textEditController.setTextStickerInfo(null);
        }
        textEditController.show();
    }

    //----------------------------------------- void -----------------------------------------

    public void initNotch(View topLayout) {
        // The activity is first allowed to draw into the notch, and the notch size then arrives
        // through a callback.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new NewDecorationFragmentNotchCallback(topLayout));
    }

    static void applyNotchMargin(View topLayout, INotchScreen.NotchScreenInfo notchScreenInfo) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        int notchHeight = 0;
        if (notchScreenInfo.hasNotch) {
            // The margin uses the bottom of the last notch rectangle. If dpToPx(24) gives 72 and
            // the notch bottom is 80, the margin is 80. With no notch, notchHeight stays 0 and the
            // margin is 72.
            for (Rect rect : notchScreenInfo.notchRects) {
                notchHeight = rect.bottom;
            }
        }
        layoutParams.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24), notchHeight);
        topLayout.setLayoutParams(layoutParams);
        topLayout.invalidate();
    }

    public void initBackButtonEvent() {
        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new NewDecorationFragmentBackKeyListener(this));
    }

    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up event is handled, so one press opens the exit popup once rather than on
        // both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backPressAction();
            return true;
        }
        return false;
    }

    //----------------------------------------- override -----------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ignoreSignalFlag) {
            // SIGXCPU is ignored before any encoding runs.
            Config.ignoreSignal(Signal.SIGXCPU);
            ignoreSignalFlag = true;
        }
        // The previous colour is saved before the bar turns black, so that onDestroy can put it
        // back.
        oldNavigationBarColor = this.requireActivity().getWindow().getNavigationBarColor();
        newNavigationBarColor = getResources().getColor(R.color.colorBlack, null);
        requireActivity().getWindow().setNavigationBarColor(newNavigationBarColor);
        // The shared singletons are cleared so that stickers, filters, sounds and options from an
        // earlier editor session do not carry over.
        EncodingOption.getInstance().clear();
        TextStickerOption.getInstance().clearAll();
        StickerManager.getInstance().clear();
        FilterManager.getInstance().clear();
        SoundManager.getInstance().clear();
        StickerOptionManager.getInstance().setDecorationFragment(this);
        if (getArguments() != null) {
            // valueOf requires the stored enum name. The arguments written by newInstance always
            // carry one.
            userContentType = UserContentType.valueOf(getArguments().getString(PARAM_USER_CONTENT_TYPE));
            userContentPath = getArguments().getString(PARAM_USER_CONTENT_PATH);
            nodeInfo = getArguments().getString(PARAM_NODE_INFO);
            totalMenu = getArguments().getBoolean(PARAM_EDIT_TYPE);
            EncodingOption.getInstance().setRawUrl(userContentPath);

            // A missing path, or a file that no longer exists, shows an error and leaves the
            // editor once its view exists (onExit releases the sticker view and pops the screen).
            if (!TextUtils.isEmpty(userContentPath)) {
                userContentFile = new File(userContentPath);
                if (!userContentFile.exists()) {
                    Toast.makeText(MessagingUnityPlayerActivity.getInstance(), GlobalTextHelper.getInstance().getText("popup_error_file_not_found"), Toast.LENGTH_SHORT).show();
                    new Handler().post(this::onExit);
                }
            } else {
                Toast.makeText(MessagingUnityPlayerActivity.getInstance(), GlobalTextHelper.getInstance().getText("popup_error_file_not_found"), Toast.LENGTH_SHORT).show();
                new Handler().post(this::onExit);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context has to be set before fontDownload and init, since both use it.
        view = inflater.inflate(R.layout.fragment_decoration_new_main, container, false);
        context = getContext();

        fontDownload();

        // init must come before setContent, because setContent uses the views that init finds.
        init(view);
        initNotch(view.findViewById(R.id.decoration_top_layout));
        initBackButtonEvent();
        setContent();
        // The sound, trim and timer pages exist only for video. The photo paths reach them only
        // through null-checked getters or not at all.
        if (userContentType == UserContentType.VIDEO) {
            initSoundPage();
            initTrimPage();
            initTimerPage();
        }
        initStickerPage();
        initFilterPage();
        initPlayerTimer();
        // The tutorial is considered only when the login block flag is exactly "N", and it appears
        // only while the stored tutorial preference is true.
        if (AppInfoHelper.getInstance().getBlockLoginAll().equals("N")) {
            showDecorationTutorial(PreferenceManager.getDecorationTutorial());
        }

        return view;
    }

    private void showDecorationTutorial(boolean tutorial) {
        if (tutorial) {
            PopupFragment popupFragment = new PopupFragment.Builder()
                    .setTitle(GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_title", "나만의 컨텐츠를 만들고\n공유해보세요!"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setContentText(GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_contents01", "<b>스티커, 음악</b> 등으로\n재미있게\n꾸며보세요!") + "_" + GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_contents02", "나만 보기 아까우니까!\n<b>오픈 갤러리</b>에\n올려보세요"))
                    .setOkFun(NewDecorationFragmentTutorialOkListener.INSTANCE)
                    .build();
            popupFragment.setModeState("#decorationTutorial");
            popupFragment.show();
        }
    }

    static void onTutorialOk(View view) {
        // Confirming the tutorial clears the preference, so it is not shown again.
        PreferenceManager.setDecorationTutorial(false);
    }

    private void fontDownload() {
        // The font folder is created before any download is written into it.
        String fontPath = context.getExternalFilesDir(null) + "/FONT";
        File fontDir = new File(fontPath);
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        DecorationFileSetHelper.getInstance().apiFileSet(context, "UE_FONT", null, new DecorationFileSetHelper.OnFileSetCallBack() {
            @Override
            public void onSuccess(List<FileSet> fileSetList) {
                if (fileSetList != null) {
                    for (FileSet item : fileSetList) {
                        String url = item.getFileList().get(0).getUrl();
                        // The extension is the last three characters of the URL. For example,
                        // ".../font.ttf" gives ".ttf", and the file is then named after the set's
                        // title, such as "Title.ttf".
                        String ex = "." + item.getFileList().get(0).getUrl().substring(url.length() - 3);
                        File file = new File(fontPath, item.getTitle() + ex);
                        if (file.exists()) {
                            // Fonts already on disk are added to fontList at once. Downloaded
                            // fonts are added when their requests finish, so the list's order and
                            // length depend on download timing.
                            fontList.add(new TextEditFontItem(Typeface.createFromFile(file), false));
                        } else {
                            ServerApiClient.getInstance(context).getApiInterface().downloadFileWithUrl(url).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.body() != null) {
                                        try {
                                            FileOutputStream fos = new FileOutputStream(file);
                                            try {
                                                fos.write(response.body().bytes());
                                            } finally {
                                                fos.close();
                                            }
                                            fontList.add(new TextEditFontItem(Typeface.createFromFile(file), false));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // If writing or loading fails, the partial file is
                                            // removed. Otherwise a broken file would count as
                                            // already downloaded next time.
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
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFail() {

            }
        });
    }
}
