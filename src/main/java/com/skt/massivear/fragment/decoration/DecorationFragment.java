/*
 * Runs the editor screen where a captured photo or video gets stickers, text, a frame, a color
 * filter and background music before it is saved, posted or handed to the v-coloring page.
 * onCreate reads the content type and path from the arguments and exits when the file is missing.
 * onCreateView binds the views, starts an ExoPlayer drawn through a GPU filter view and sets up
 * the photo or the video UI controller. While a video plays, PlayerTimer ticks drive the trim
 * window, the progress views and per-sticker visibility from the video controller's sMillis and
 * eMillis. The shared singletons EncodingOption, StickerManager and TextStickerOption carry state
 * between this fragment and the controllers, so onCreate clears them before each session.
 */
package com.skt.massivear.fragment.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Signal;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.DecorationFrame;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.ffmpeg.BitrateData;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.ffmpeg.FFmpegData;
import com.skt.massivear.ffmpeg.FFmpegManager;
import com.skt.massivear.ffmpeg.OnVideoEncodingResultListener;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.data.SoundData;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;
import com.skt.massivear.fragment.decoration.utill.PlayerTimer;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFullPhotoFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuPhotoViewPagerAdapter;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.sticker.DrawableSticker;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.sticker.TextSticker;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.DecorationNetworkHelper;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.DrawableCreator;
import com.skt.massivear.util.GalleryUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.ToastManager;
import com.skt.massivear.util.photofilter.PhotoFilterTransformation;
import com.skt.massivear.util.photofilter.PhotoFilterType;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ScreenModeController;
import com.skt.massivear.view.ScreenModeType;
import com.skt.massivear.view.alpha.AlphaMovieView;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DecorationFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate. Only their distinctness matters.
     * PARAM_EDIT_TYPE carries the totalMenu flag.
     */
    private static final String PARAM_USER_CONTENT_TYPE = "0";
    private static final String PARAM_USER_CONTENT_PATH = "1";
    private static final String PARAM_NODE_INFO = "2";
    private static final String PARAM_EDIT_TYPE = "3";
    /**
     * Length in milliseconds of the CountDownTimer started in setContent. When it finishes, the
     * host activity pauses the AR camera, so the camera stops about 20 seconds after the editor
     * opens.
     */
    private static final int pauseTime = 20000;
    private final Handler controllerHandler = new Handler();
    /**
     * Hides the playback controller overlay. handlingController removes any pending copy before
     * posting it again, so each play action restarts the 3-second countdown instead of stacking
     * hides.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (decorationController != null) decorationController.setVisibility(View.INVISIBLE);
        }
    };
    private Context context;
    private View view;
    private String nodeInfo;
    private String watermarkPath;
    private String contentsId;
    /**
     * Warning text from AppInfoHelper. setContentsNoticePopup shows it when the content carries
     * the configured contents id.
     */
    String contentsWarning;
    private ConstraintLayout decoration;
    private ConstraintLayout decorationViewLayout;
    private ConstraintLayout decorationButtonLayout;
    private ConstraintLayout decorationController;
    public StickerView stickerView;
    private ImageView userPhoto;
    private AspectRatioFrameLayout filterView;
    private AlphaMovieView effectView;
    private ConstraintLayout decorationFrameLayout;
    private ImageView decorationFrame;
    private ImageView playImg;
    private ImageView pauseImg;
    private TextView currentTime;
    private TextView endTime;
    public SimpleExoPlayer exoPlayer;
    public SimpleExoPlayer soundPlayer;
    public UserContentType userContentType;
    public String userContentPath;
    private String decorationFrameUrl;
    private String decorationFrameFormat;
    private ImageView decorationWatermark;
    private ImageView decorationContentWatermark;
    /**
     * Length of the video in milliseconds. It is first read 100 ms after prepare in setUserContent
     * and is read again by getVideoInfo on the first save.
     */
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private GPUPlayerView gpuPlayerView;
    private GlFilter videoFilter;
    private ProgressBar videoProgress;
    private View saveBtn;
    private View postBtn;
    private View closeBtn;
    private View vringBtn;
    private File gifFile;
    /**
     * Count of 500-unit tick periods already handled. The timer callback compares it with tick /
     * 500 to restart GIF stickers once per period.
     */
    private long gifLoopCount;
    /**
     * Written in onStickerTouchedDown before the tap changes the selection, and read in
     * onStickerClicked.
     */
    private boolean selectedSticker;
    /**
     * Comes from PARAM_EDIT_TYPE. When true, checkContentWaterMark reads ids from the file's own
     * metadata, setUserContent sizes the photo by its squareness, and onExit feeds new saves back
     * into the full-photo gallery.
     */
    private boolean totalMenu;
    private boolean bUploadBlock;
    /**
     * Set by pauseVideo and cleared by resumeVideo. setSound checks it so newly chosen music does
     * not start playing while the editor is paused.
     */
    private boolean isPaused;
    /**
     * Guards getVideoInfo so the video width, height and duration are captured once, on the first
     * video save.
     */
    private boolean videoInfoChecked = false;
    private CountDownTimer timer;
    public File userContentFile;
    private CardView soundCardView;
    private TextView soundTitleView;
    private ImageButton soundCloseBtn;
    /**
     * Becomes NOT_DEFAULT when any video filter file is applied. save logs the filter name to
     * analytics only in that case.
     */
    private FilterType filterType = FilterType.DEFAULT;
    private String textColor = "#FFFFFF";
    /**
     * While true, onBackKey ignores the back key so a text edit in progress is not interrupted by
     * the exit flow.
     */
    public boolean isEditUp;
    /**
     * Lets the timer callback set eMillis to the full duration only on the first tick where the
     * duration is known. Later ticks keep whatever trim end the controller has set.
     */
    public boolean timeInit;
    /**
     * Last playback position in milliseconds relative to the trim start, stored on every playing
     * tick.
     */
    public long prePosition = 0;
    public String filterName = "";
    public String frameName = "";
    private String bgmPath;
    /**
     * One-shot hook run after a save finishes. Each caller sets or clears it just before calling
     * save: the save button clears it, post installs the post listener, and v-ring installs the
     * page switch. openPost clears it afterwards.
     */
    private OnSaveFinishListener onSaveFinishListener;
    private List<String> colorList;

    private List<String> strokeColorList;
    private List<String> shadowColorList;
    private List<String> bgColorList;
    /**
     * Target file of every save in this session. onExit uses it to add the new items to the
     * full-photo gallery and then clears it.
     */
    private ArrayList<File> outputFileList = new ArrayList<>();

    public PlayerTimer playerTimer;
    /**
     * Builds a one-entry list holding the localized text for the "aranimal_make_card" key.
     */
    private List<String> createCategoryList() {
        List<String> list = new ArrayList<>();
        list.add(GlobalTextHelper.getInstance().getText("aranimal_make_card"));
        return list;
    }

    /**
     * Creates a progressive media source for the URI, with a user agent built from the host app's
     * name, for ExoPlayer.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(context, MessagingUnityPlayerActivity.getInstance().getString(R.string.app_name));
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Routes the four bottom buttons. The post and v-ring buttons first check the content
     * watermark, and when it matches they show the notice popup instead of their normal action.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.decoration_save_btn:
                    try {
                        // Cleared so a listener left over from an earlier post or v-ring save does
                        // not run after a plain save. save(false, true, false) writes to the
                        // public gallery and shows the result toast.
                        onSaveFinishListener = null;
                        save(false, true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.decoration_close_btn:
                    // Asks for confirmation first. OK hands control to backPressAction, which
                    // chooses between another confirmation and stepping the controller back,
                    // depending on page and depth.
                    new PopupFragment.Builder().
                            setContentText(GlobalTextHelper.getInstance().getText("decoration_cancel_dialog")).
                            setOkText(GlobalTextHelper.getInstance().getText("common_ok")).
                            setCancelText(GlobalTextHelper.getInstance().getText("common_cancel")).
                            setOkFun(view -> backPressAction()).
                            build().show();
                    break;

                case R.id.decoration_post_btn:
                    // A match shows the notice popup. Its buttons run save to the public gallery
                    // rather than post.
                    if (checkContentWaterMark()) {
                        setContentsNoticePopup();
                    } else {
                        post();
                    }
                    break;

                case R.id.decoration_v_ring_btn:
                    if (checkContentWaterMark()) {
                        setContentsNoticePopup();
                    } else {
                        FirebaseLogHelper.getInstance().logEvent("DECO_VCOLOR_RINGING", "", "");
                        // Installed before save. A photo save runs it synchronously after the JPEG
                        // is written. A video save runs it from the FFmpeg success or failure
                        // callback, where the file is null on failure; this listener ignores the
                        // file and opens the v-coloring page either way.
                        onSaveFinishListener = (file) -> {
                            FragmentHelper.getBaseFragment().pageToVColoring();
                        };
                        try {
                            save(false, true, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Dims a button to 40% opacity while it is pressed and restores it on up or cancel. Returning
     * false leaves the event unconsumed, so the click listener still fires.
     */
    private View.OnTouchListener buttonTouchListener = (view, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false;
    };

    /**
     * Handles StickerView callbacks. It reopens the text editor on a second tap of a text sticker,
     * resets the text style when the last text sticker is removed, and forwards timer-icon taps to
     * the video controller.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onOutsideClicked() {

        }

        @Override
        public void onStickerAdded(Sticker sticker) {

        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            // Only stickers registered in StickerManager are considered, so a tap on any other
            // sticker does nothing.
            if (StickerManager.getInstance().containsSticker(sticker)) {
                // only a sticker that was already selected on touch down opens the text editor
                if (!selectedSticker) return;

                // Reopens text editing by simulating taps on the keyboard tab and then the text
                // button of the controller that matches the content type.
                if (sticker instanceof TextSticker) {
                    if (userContentType == UserContentType.PHOTO) {
                        DecorationUIPhotoController.getInstance().textKeyboardTab.callOnClick();
                        DecorationUIPhotoController.getInstance().textButton.callOnClick();
                    } else {
                        DecorationUIController.getInstance().textKeyboardTab.callOnClick();
                        DecorationUIController.getInstance().textButton.callOnClick();
                    }
                }
            }
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            // Once the last text sticker is gone, the controller's text style goes back to
            // default, so the next text sticker does not inherit the old style.
            if (sticker instanceof TextSticker && !stickerView.hasTextSticker()) {
                if (userContentType == UserContentType.PHOTO) {
                    DecorationUIPhotoController.getInstance().setDefaultTextStyle();
                } else {
                    DecorationUIController.getInstance().setDefaultTextStyle();
                }
            }
            StickerManager.getInstance().containsSticker(sticker);
        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {

        }

        @Override
        public void onStickerDragged(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerTimeClicked(Sticker sticker) {
            // The timer icon is enabled only for video, by useTimeIcon in setUserContent, so the
            // event goes to the video controller.
            DecorationUIController.getInstance().onTimerClick(sticker);
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
            // Captures whether the sticker was already selected before this touch. A first tap
            // that selects the sticker therefore does not open the editor.
            if (stickerView.isSelected(sticker)) selectedSticker = true;
            else selectedSticker = false;
        }

        @Override
        public void onStickerZoom(Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }
    };

    /**
     * Binds views and wires listeners. initButtons must run before setBlockContents, which reads
     * postBtn. initDecorationUI relies on userContentType, which onCreate sets.
     */
    private void init(View view) {
        //ffmpeg
        Config.ignoreSignal(Signal.SIGXCPU);

        decorationViewLayout = view.findViewById(R.id.decoration_view_layout);
        decorationButtonLayout = view.findViewById(R.id.decoration_main_button_layout);
        decorationController = view.findViewById(R.id.decoration_controller_layout);
        stickerView = view.findViewById(R.id.decoration_sticker_view);
        userPhoto = view.findViewById(R.id.user_photo);
        filterView = view.findViewById(R.id.decoration_video);
        effectView = view.findViewById(R.id.decoration_alpha);
        decorationFrameLayout = view.findViewById(R.id.decoration_frame_layout);
        decorationFrame = view.findViewById(R.id.decoration_frame);
        decorationWatermark = view.findViewById(R.id.decoration_watermark);
        decorationContentWatermark = view.findViewById(R.id.decoration_contents_watermark);
        playImg = view.findViewById(R.id.decoration_controller_play_iv);
        pauseImg = view.findViewById(R.id.decoration_controller_pause_iv);
        videoProgress = view.findViewById(R.id.decoration_controller_pb);
        currentTime = view.findViewById(R.id.decoration_controller_current_tv);
        endTime = view.findViewById(R.id.decoration_controller_end_tv);

        // Raises the sticker layer above the photo, video and frame layers so it receives touches
        // first.
        frontStickerView();

        // Tapping the frame layer toggles play and pause for video. For a photo the tap has no
        // effect.
        decorationFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userContentType == UserContentType.VIDEO) {
                    if (exoPlayer.getPlayWhenReady()) {
                        playerWhenReady(false);
                    } else playerWhenReady(true);
                }
            }
        });

        // The contents id, warning text and watermark path come from AppInfoHelper.
        // checkContentWaterMark and the notice popup use them.
        contentsId = AppInfoHelper.getInstance().getContentsId();
        contentsWarning = AppInfoHelper.getInstance().getContentsWarning();
        watermarkPath = AppInfoHelper.getInstance().getContentsWatermarkPath();

        // The contents watermark image is loaded only when the current content matches the
        // contents id. checkWaterMark decides its visibility at save time.
        if (checkContentWaterMark()) Glide.with(context).load(watermarkPath).into(decorationContentWatermark);

        initButtons();
        setBlockContents();
        initDecorationUI();
        initBackButtonEvent(view);
        // Shows the tutorial popup while the stored preference is true. disableDecorationTutorial
        // clears that preference.
        showDecorationTutorial(PreferenceManager.getDecorationTutorial());
    }

    /**
     * Looks up the bottom buttons, attaches the press-dim and click listeners, and fills their
     * labels from localized text. The sound popup views are cached here for setSound.
     */
    private void initButtons() {
        saveBtn = view.findViewById(R.id.decoration_save_btn);
        saveBtn.setOnTouchListener(buttonTouchListener);
        saveBtn.setOnClickListener(singleClickListener);
        ((TextView) saveBtn.findViewById(R.id.decoration_save_btn_text)).setText(
                GlobalTextHelper.getInstance().getText("decoration_save")
        );
        postBtn = view.findViewById(R.id.decoration_post_btn);
        // init calls this before setBlockContents, so bUploadBlock still holds its default false
        // here and the post listeners are attached. setBlockContents hides the button afterwards
        // when uploads are blocked.
        if (!bUploadBlock) {
            postBtn.setOnTouchListener(buttonTouchListener);
            postBtn.setOnClickListener(singleClickListener);
            ((TextView) postBtn.findViewById(R.id.decoration_post_btn_text)).setText(
                    GlobalTextHelper.getInstance().getText("gallery_post")
            );
        }
        closeBtn = view.findViewById(R.id.decoration_close_btn);
        closeBtn.setOnClickListener(singleClickListener);
        vringBtn = view.findViewById(R.id.decoration_v_ring_btn);
        vringBtn.setOnTouchListener(buttonTouchListener);
        vringBtn.setOnClickListener(singleClickListener);
        soundCardView = view.findViewById(R.id.decoration_sound_popup_card);
        soundTitleView = view.findViewById(R.id.decoration_sound_popup_tv);
        soundCloseBtn = view.findViewById(R.id.decoration_sound_popup_close_iv);

        ((TextView) vringBtn.findViewById(R.id.decoration_v_ring_btn_text)).setText(
                GlobalTextHelper.getInstance().getText("v_coloring")
        );
        vringBtn.setOnClickListener(singleClickListener);
    }

    /**
     * Clears both controller singletons, then shows the depth-1 button layout and initializes the
     * controller that matches the content type. The v-ring button starts hidden; for video,
     * setUserContent shows it later once the clip is at least 4 seconds long.
     */
    private void initDecorationUI() {
        DecorationUIController.clearController();
        DecorationUIPhotoController.clearController();

        int itemDecorationPx = DimenUtil.dpToPx(context, 10);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(itemDecorationPx);
        itemOffsetDecoration.setOnlyLeftRightMode(true);

        if (userContentType == UserContentType.PHOTO) {
            view.findViewById(R.id.decoration_ui_depth1_button_layout).setVisibility(View.GONE);
            view.findViewById(R.id.decoration_ui_depth1_button_photo_layout).setVisibility(View.VISIBLE);
            DecorationUIPhotoController.getInstance().init(getContext(), view, this);
            visibleVColorRingBtn(false);
        } else {
            view.findViewById(R.id.decoration_ui_depth1_button_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.decoration_ui_depth1_button_photo_layout).setVisibility(View.GONE);
            DecorationUIController.getInstance().init(getContext(), getActivity(), view, this);
            visibleVColorRingBtn(false);
        }
    }

    /**
     * Creates the player and the GPU view that renders it through a GL filter. It runs for photos
     * too, though only video gets a media item later in setUserContent. The scale type follows the
     * clip's orientation: a 1920x1080 clip has width >= height and fits width, while a 1080x1920
     * clip fits height.
     */
    private void initExoPlayer() {
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        gpuPlayerView = new GPUPlayerView(getContext());
        gpuPlayerView.setSimpleExoPlayer(exoPlayer);

        ScreenModeController.getInstance().getScreenModeType();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        gpuPlayerView.setLayoutParams(layoutParams);

        if (userContentType == UserContentType.VIDEO) {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            try {
                m.setDataSource(userContentPath);
                // extractMetadata can return null, and parseInt then throws. The catch block
                // absorbs that, leaving the view's default scale type.
                int height = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int width = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                if (width >= height) gpuPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
                else gpuPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the retriever in finally, so it is freed on both the success and the
                // failure path.
                releaseRetriever(m);
            }
        }

        ((ViewGroup) filterView).addView(gpuPlayerView);

        // Resumes the GL view's rendering and starts playback. REPEAT_MODE_ONE loops the clip, and
        // the timer callback narrows the loop to the trim window.
        gpuPlayerView.onResume();
        exoPlayer.play();
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * Tells whether the content belongs to the configured contents id. In totalMenu mode it reads
     * a comma-separated id list from the video's genre metadata or the photo's EXIF user comment;
     * for example, "12,34" matches a contents id of "34". A read failure stores "-1", which
     * matches only that id. Outside totalMenu mode it compares the current depth-one menu node
     * instead.
     */
    final boolean checkContentWaterMark() {
        if (totalMenu) {
            String comment = null;
            if (userContentType == UserContentType.VIDEO) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(userContentPath);
                    comment = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    comment = "-1";
                } finally {
                    releaseRetriever(retriever);
                }
            } else {
                try {
                    ExifInterface exif = new ExifInterface(userContentPath);
                    comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The EXIF user comment is written by save from nodeInfo, so a photo saved
                    // here and reopened from the total menu is checked against that same value.
                    comment = "-1";
                }
            }
            if (!TextUtils.isEmpty(comment)) {
                String[] parts = comment.split(",");
                for (String id : parts) {
                    if (id.equals(contentsId)) return true;
                }
            }
        }

        else {
            // Outside the total menu the answer depends on the live menu selection, not on the
            // file.
            MenuTree.Node currentDepthOneNode = DepthUIController.getInstance().getCurrentDepthOneNode();
            if (!TextUtils.isEmpty(currentDepthOneNode.id) && currentDepthOneNode.id.equals(contentsId))
                return true;
        }

        return false;
    }

    /**
     * Resumes only when this fragment is the top fragment in the content container, so a fragment
     * shown above the editor is not overrun by playback. The controller overlay and the music
     * follow the video.
     */
    void resumeVideo() {
        isPaused = false;
        if (userContentType == UserContentType.VIDEO
                && FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DecorationFragment) {
            exoPlayer.play();
            exoPlayer.getPlaybackState();

            controllerControl(true);

            if (soundPlayer != null) soundPlayer.play();
        }
    }

    /**
     * isPaused is set even when SoundSelectFragment is on top. In that case the early return
     * leaves the video and music running.
     */
    final void pauseVideo() {
        isPaused = true;
        if (userContentType == UserContentType.VIDEO) {
            if (FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SoundSelectFragment) {
                return;
            }
            exoPlayer.pause();
            exoPlayer.getPlaybackState();

            controllerControl(false);

            if (soundPlayer != null) soundPlayer.pause();
        }
    }

    /**
     * Releases the video player and any music player. release calls this and also clears the timer
     * callbacks.
     */
    private void releaseExoPlayer() {
        exoPlayer.release();
        if (soundPlayer != null) soundPlayer.release();
    }

    /**
     * Caches the video size and duration on the first call. save needs them to size the overlay
     * PNGs and to compute the sticker scale.
     */
    private void getVideoInfo() {
        if (videoInfoChecked) {
            return;
        }
        videoWidth = exoPlayer.getVideoFormat().width;
        videoHeight = exoPlayer.getVideoFormat().height;
        duration = exoPlayer.getDuration();
        videoInfoChecked = true;
    }

    /**
     * Removing before posting keeps a single pending hide, scheduled 3 seconds after the latest
     * call.
     */
    private void handlingController() {
        controllerHandler.removeCallbacks(runnable);
        controllerHandler.postDelayed(runnable, 3000);
    }

    /**
     * Packs the launch arguments. The type is stored by enum name, and onCreate turns it back with
     * UserContentType.valueOf.
     */
    public static DecorationFragment newInstance(UserContentType userContentType, String userContentPath, String nodeInfo, boolean totalMenu) {
        DecorationFragment fragment = new DecorationFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_USER_CONTENT_TYPE, userContentType.toString());
        args.putString(PARAM_USER_CONTENT_PATH, userContentPath);
        args.putString(PARAM_NODE_INFO, nodeInfo);
        args.putBoolean(PARAM_EDIT_TYPE, totalMenu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the decoration tutorial preference off, so showDecorationTutorial receives false from
     * the next init on. The view argument is not read.
     */
    static void disableDecorationTutorial(View view)
    {
        PreferenceManager.setDecorationTutorial(false);
    }

    /**
     * Clears the shared sticker list, encoding options, text options and sticker registry before
     * reading the arguments, so state from an earlier editing session does not carry over. A
     * missing or empty path shows a toast and runs onExit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DecorationNetworkHelper.INSTANCE.setStickerListClear();
        EncodingOption.getInstance().clear();
        TextStickerOption.getInstance().clearAll();
        StickerManager.getInstance().clear();

        if (getArguments() != null) {
            userContentType = UserContentType.valueOf(getArguments().getString(PARAM_USER_CONTENT_TYPE));
            userContentPath = getArguments().getString(PARAM_USER_CONTENT_PATH);
            nodeInfo = getArguments().getString(PARAM_NODE_INFO);
            totalMenu = getArguments().getBoolean(PARAM_EDIT_TYPE);

            // Records the source path in the encoding options before the existence check runs.
            EncodingOption.getInstance().setRawUrl(userContentPath);

            if (!TextUtils.isEmpty(userContentPath)) {
                userContentFile = new File(userContentPath);
                if (!userContentFile.exists()) {
                    Toast.makeText(
                            MessagingUnityPlayerActivity.getInstance(),
                            GlobalTextHelper.getInstance().getText("popup_error_file_not_found"),
                            Toast.LENGTH_SHORT
                    ).show();
                    onExit();
                    return;
                }
            } else {
                Toast.makeText(
                        MessagingUnityPlayerActivity.getInstance(),
                        GlobalTextHelper.getInstance().getText("popup_error_file_not_found"),
                        Toast.LENGTH_SHORT
                ).show();
                onExit();
                return;
            }
        }
    }

    /**
     * The order matters. init binds the views that setContent and colorInit use. setContent
     * creates the player before setUserContent loads media into it. colorInit fills the palettes
     * that the text-style methods index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_decoration, container, false);
        context = getContext();
        init(view);
        setContent();
        colorInit();

        return view;
    }

    /**
     * Shows a toast and exits when the source file has disappeared since opening. The return only
     * leaves this method, so save checks the file again itself.
     */
    private void checkFileError()
    {
        if (!userContentFile.exists()) {
            Toast.makeText(
                    MessagingUnityPlayerActivity.getInstance(),
                    GlobalTextHelper.getInstance().getText("popup_error_file_not_found"),
                    Toast.LENGTH_SHORT
            ).show();
            onExit();
            return;
        }
    }

    /**
     * Tells the encoder whether any sticker overlay has to be composited.
     */
    private void checkEncodingOption()
    {
        EncodingOption.getInstance().setSticker(!stickerView.isNoneSticker());
    }

    /**
     * Shows the app watermark according to the user's preference and the contents watermark
     * according to the contents id, just before save takes snapshots. saveBitmap hides both again
     * after each write.
     */
    private void checkWaterMark()
    {
        if (PreferenceManager.getWaterMarkAgree()) decorationWatermark.setVisibility(View.VISIBLE);
        else decorationWatermark.setVisibility(View.INVISIBLE);

        if (checkContentWaterMark()) decorationContentWatermark.setVisibility(View.VISIBLE);
        else decorationContentWatermark.setVisibility(View.INVISIBLE);
    }

    private void setVisibleWaterMark(boolean visible) {
        if (visible) {
            decorationWatermark.setVisibility(View.VISIBLE);
            decorationContentWatermark.setVisibility(View.VISIBLE);
        }
        else {
            decorationWatermark.setVisibility(View.INVISIBLE);
            decorationContentWatermark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isOpenGallery writes to the app-specific folder and skips the media scan, showResult
     * controls the toasts, and v_ring requests the deep link after a video save. A photo save
     * finishes synchronously; a video save finishes later in FFmpeg callbacks that resume playback
     * and run onSaveFinishListener.
     */
    final void save(boolean isOpenGallery, boolean showResult, boolean v_ring) {
        checkFileError();
        if (!userContentFile.exists()) return;
        checkEncodingOption();
        checkWaterMark();

        // Turns off the selection border and handles so they are not captured in the snapshots.
        // The code shown here does not turn them back on.
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);

        //save
        File path = isOpenGallery ? getLocalJumpGalleryDir() : getJumpGalleryDir();
        // The file name is a 14-digit timestamp from year down to second. Two saves in the same
        // second share a name, and saveBitmap deletes the existing file before writing.
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // Analytics parameters. The optional ones are added only when the matching feature is in
        // use: stickers present, a non-default filter, a frame or background music.
        Bundle param = new Bundle();
        param.putString("ugc_type_to_edit", userContentType == UserContentType.PHOTO ? "Picture" : "Video");
        param.putString("ugc_video_cutting ", EncodingOption.getInstance().isTrim() ? "y" : "n");
        param.putInt("ugc_sticker_cnt ", stickerView.getStickerCount());
        if (stickerView.getStickerCount() != 0) param.putString("ugc_sticker_filename ", EncodingOption.getInstance().getStickerName());
        param.putString("ugc_texting ", stickerView.hasTextSticker() ? "y" : "n");
        if (filterType != FilterType.DEFAULT) param.putString("ugc_color_filter ", filterName);
        if (EncodingOption.getInstance().isFrame()) param.putString("ugc_deco_frame ", frameName);
        if (EncodingOption.getInstance().isSound()) param.putString("ugc_bgm", EncodingOption.getInstance().getSoundName());

        FirebaseLogHelper.getInstance().logEvent("UGC_CREATE_WITH_EDITOR", param);

        if (userContentType == UserContentType.PHOTO) {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_PHOTO", "", "");
            // Draws the photo at the bottom, the stickers above it and the frame layer, which
            // holds the frame and the watermarks, on top. overlay sizes its result from its first
            // bitmap, so the JPEG has userPhoto's on-screen pixel size. The sticker and frame
            // layers are constrained to the photo's bounds, so their sizes match.
            Bitmap saveBitmap = overlay(viewToBitmap(userPhoto), overlay(viewToBitmap(stickerView), viewToBitmap(decorationFrameLayout)));
            File file = new File(path, name + ".jpg");
            outputFileList.add(file);
            // The JPEG is scanned into the media store. The EXIF comment is added afterwards, and
            // the listener runs only after that, so it sees the final file.
            saveBitmap(saveBitmap, file, Bitmap.CompressFormat.JPEG, showResult, true);

            try {
                // Stores nodeInfo as the EXIF user comment, which checkContentWaterMark reads when
                // the photo is reopened from the total menu.
                ExifInterface exif = new ExifInterface(file.getCanonicalPath());
                exif.setAttribute(ExifInterface.TAG_USER_COMMENT, nodeInfo);
                exif.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (onSaveFinishListener != null) onSaveFinishListener.onSaveFinish(file);
        } else {
            FirebaseLogHelper.getInstance().logEvent("DECO_SAVE_VIDEO", "", "");

            getVideoInfo();

            // Both players stay paused while the overlays are captured and FFmpeg encodes. The
            // success and failure handlers restart them.
            exoPlayer.pause();
            if (soundPlayer != null) soundPlayer.pause();

            // Ratio from sticker-view pixels to video pixels. A 1080-wide video shown in a
            // 360-px-wide sticker view gives 3.0, which GIF stickers use to store their geometry
            // in video coordinates.
            final double scale = (double) (videoWidth * 1.0) / (double) (stickerView.getWidth() * 1.0);

            File frameFile =  null;
            // The frame PNG is needed when a frame, the app watermark or the contents watermark is
            // present. The frame layer snapshot is stretched to the full video size and written to
            // the cache as frame.png.
            if (EncodingOption.getInstance().isFrame() || PreferenceManager.getWaterMarkAgree()|| checkContentWaterMark()) {
                frameFile = new File(context.getCacheDir().getAbsolutePath() + "/frame.png");
                Bitmap resizeFrame = resizeBitmap(viewToBitmap(decorationFrameLayout), videoWidth, videoHeight);
                saveBitmap(resizeFrame, frameFile, Bitmap.CompressFormat.PNG, false, false);
            }

            if (EncodingOption.getInstance().isSticker()) {

                // Each sticker becomes its own overlay. GIF stickers only save their info, scaled
                // to video pixels. Every other sticker is drawn alone, snapshotted at full view
                // size so its position is kept, stretched to video size, and saved as a PNG named
                // by its stickerInfo.
                final List<Sticker> stickers = StickerManager.getInstance().getStickers();
                int size = stickers.size();

                for (int i = 0; i < size; ++i) {
                    //gif check
                    if (stickers.get(i) instanceof DrawableSticker && ((DrawableSticker) stickers.get(i)).isGif()) {
                        ((Sticker) stickers.get(i)).saveStickerInfo(scale);
                        ((Sticker) stickers.get(i)).stickerInfo.getFileName();
                    } else {
                        // The PNG name comes from the sticker's stickerInfo, so the encoder can
                        // match each sticker to its file.
                        File stickerFile = new File(context.getCacheDir().getAbsolutePath() + "/" + ((Sticker) stickers.get(i)).stickerInfo.getFileName());
                        // render only this sticker
                        stickerView.showOnceSticker(stickers.get(i));
                        stickerView.invalidate();

                        Bitmap resizeSticker = resizeBitmap(viewToBitmap(stickerView), videoWidth, videoHeight);
                        saveBitmap(resizeSticker, stickerFile, Bitmap.CompressFormat.PNG, false, false);
                    }
                }

                // Restores every sticker after the one-at-a-time snapshots, so the editor shows
                // the full set again.
                stickerView.showAllSticker();
                stickerView.invalidate();
            }

            File outputFile = new File(path, name + ".mp4");
            outputFileList.add(outputFile);

            // Encoding settings. The trim start and end come from the video controller, the
            // duration is their difference in milliseconds, the frame PNG path is null when no
            // frame overlay was written, and the four bitrate strings are fixed.
            FFmpegData ffmpegData = new FFmpegData.Builder()
                    .setImgPath(frameFile != null ? frameFile.getAbsolutePath() : null)
                    .setNodeInfo(nodeInfo)
                    .setVideoFilter(videoFilter)
                    .setPath(userContentPath)
                    .setHeight(videoHeight)
                    .setStart(DecorationUIController.getInstance().sMillis)
                    .setEnd(DecorationUIController.getInstance().eMillis)
                    .setDuration(DecorationUIController.getInstance().eMillis - DecorationUIController.getInstance().sMillis)
                    .setOutPath(outputFile.getAbsolutePath())
                    .setBitrateData(new BitrateData("6M", "2M", "10M", "6M"))
                    .build();

            new FFmpegManager(getContext(), ffmpegData, new OnVideoEncodingResultListener() {
                @Override
                public void onSuccess() {
                    // The encoder's callbacks are moved onto the UI thread before they touch
                    // views, toasts or players.
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        onSuccessHandled(showResult, isOpenGallery, outputFile, v_ring);
                    });
                }

                // Shows the done toast when asked, scans only files in the public gallery folder,
                // resumes both players, runs the save hook, optionally opens the v-coloring deep
                // link, and restarts GIF stickers so they animate again.
                public void onSuccessHandled(boolean showResult, boolean isOpenGallery, File outputFile, boolean v_ring) {
                    if (showResult)  {
                        Toast.makeText(context, GlobalTextHelper.getInstance().getText("open_save_done"), Toast.LENGTH_SHORT).show();
                    }

                    if (!isOpenGallery) MediaScannerConnection.scanFile(context, new String[] {outputFile.getAbsolutePath()}, null, null);

                    exoPlayer.play();
                    if (soundPlayer != null) soundPlayer.play();

                    if (onSaveFinishListener != null) onSaveFinishListener.onSaveFinish(outputFile);

                    if (v_ring)  {
                        String url = "";

                        DeepLinkHelper.linkVcoloring(url);
                    }
                    StickerManager.getInstance().restartGif(stickerView);
                }

                @Override
                public void onFail() {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        onFailHandled(showResult);
                    });
                }

                // The hook receives null on failure. openPost returns early on null, so a failed
                // post save opens nothing.
                public void onFailHandled(boolean showResult) {
                    if (showResult) Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
                    exoPlayer.play();
                    if (soundPlayer != null) soundPlayer.play();

                    if (onSaveFinishListener != null) onSaveFinishListener.onSaveFinish(null);

                    StickerManager.getInstance().restartGif(stickerView);
                }

                @Override
                public void onCancel() {

                }
            }).mainExecute();
        }
    }

    /**
     * Scales each axis on its own to reach exactly width by height; for example, 360x640 to
     * 1080x1920 scales by 3.0 on both axes. The input bitmap is recycled, so callers must not use
     * it afterwards.
     */
    private Bitmap resizeBitmap(Bitmap bm, int width, int height) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) width / w, (float) height / h);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);
        bm.recycle();
        return resizeBitmap;
    }

    public void frontStickerView() {
        stickerView.bringToFront();
    }

    /**
     * Hides both content views, then shows the one that matches the type. For a photo it sizes the
     * image view and pins the frame and sticker layers to it. For video it loads the clip, starts
     * the timer and enables sticker timing.
     */
    private void setUserContent(UserContentType userContentType, String userContentPath) {
        userPhoto.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);

        if (userContentType == UserContentType.PHOTO) {
            Glide.with(context).load(userContentPath).into(userPhoto);
            userPhoto.setVisibility(View.VISIBLE);
            //user photo view size
            ScreenModeType screenModeType = ScreenModeController.getInstance().getScreenModeType();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile fills only the image's width and height
            // without allocating pixels.
            BitmapFactory.decodeFile(userContentFile.getAbsolutePath(), options);
            int height = options.outHeight;
            int width = options.outWidth;
            boolean wrapContent = true;
            // In totalMenu mode a square image takes full width with wrapped height. Otherwise a
            // non-full-screen mode does the same. A non-square image in the total menu, or
            // full-screen mode elsewhere, gets wrapped width and full height.
            if (totalMenu ? height == width : screenModeType != ScreenModeType.FULL_SCREEN) wrapContent = false;
            if (wrapContent) {
                ConstraintLayout.LayoutParams userPhotoLayoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                userPhotoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhoto.setLayoutParams(userPhotoLayoutParams);
            } else {
                ConstraintLayout.LayoutParams userPhotoLayoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                userPhotoLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.endToEnd =  ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhotoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                userPhoto.setLayoutParams(userPhotoLayoutParams);
            }
            // A size of 0 with all four edges constrained to user_photo makes these layers cover
            // exactly the photo's bounds, so the save snapshots line up with the photo.
            ConstraintLayout.LayoutParams decorationFrameLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
            decorationFrameLayoutParams.startToStart = R.id.user_photo;
            decorationFrameLayoutParams.endToEnd = R.id.user_photo;
            decorationFrameLayoutParams.topToTop = R.id.user_photo;
            decorationFrameLayoutParams.bottomToBottom = R.id.user_photo;
            ConstraintLayout.LayoutParams stickerViewLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
            stickerViewLayoutParams.startToStart = R.id.user_photo;
            stickerViewLayoutParams.endToEnd = R.id.user_photo;
            stickerViewLayoutParams.topToTop = R.id.user_photo;
            stickerViewLayoutParams.bottomToBottom = R.id.user_photo;
            decorationFrameLayout.setLayoutParams(decorationFrameLayoutParams);
            stickerView.setLayoutParams(stickerViewLayoutParams);
        } else if (userContentType == UserContentType.VIDEO) {
            MediaItem mediaItem = MediaItem.fromUri(userContentPath);
            exoPlayer.setMediaItem(mediaItem);

            exoPlayer.prepare();

            // The duration is read 100 ms after prepare. ExoPlayer reports C.TIME_UNSET, a
            // negative value, while the duration is unknown, and that fails the 4000 ms test, so
            // the v-ring button appears only for known clips of at least 4 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    duration = exoPlayer.getDuration();
                    if (duration >= 4000) {
                        visibleVColorRingBtn(true);
                    }
                    setUpTimer();
                }
            }, 100);

            filterView.setVisibility(View.VISIBLE);
            // Enables the per-sticker time icon, whose taps reach onStickerTimeClicked.
            stickerView.useTimeIcon();
        }
    }

    /**
     * Reads the upload-block flag and hides the post button when uploads are blocked.
     */
    private void setBlockContents() {
        bUploadBlock = AppInfoHelper.getInstance().isUploadBlock();
        postBtn.setVisibility(bUploadBlock ? View.GONE : View.VISIBLE);
    }

    /**
     * Silences the host's content sound, starts the 20-second countdown that pauses the AR camera,
     * and creates the player before loading content into it. For video it registers the app pause
     * and resume listeners, which onExit and onDestroy remove.
     */
    private void setContent() {
        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
        timer = new CountDownTimer(pauseTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                MessagingUnityPlayerActivity.getInstance().ContentARCameraPause();
            }
        }.start();
        initExoPlayer();
        setUserContent(userContentType, userContentPath);
        if (userContentType == UserContentType.VIDEO) {
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new DecorationFragmentPauseListener(this));
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(new DecorationFragmentResumeListener(this));
        }
    }

    /**
     * Creates the timer once and resets the trim start to 0. Each tick restarts GIF stickers and,
     * while playing with a known duration, maps the player position into the trim window to update
     * the seek bars, labels, progress and sticker visibility, looping at the window's end.
     */
    private void setUpTimer() {

        if (playerTimer == null)
            playerTimer = new PlayerTimer();

        DecorationUIController.getInstance().sMillis = 0;
        DecorationUIController decoration = DecorationUIController.getInstance();

        playerTimer.setCallback(new PlayerTimer.Callback() {
            @Override
            public void onTick(long tick) {
                // sticker gif restart
                long currentLoopCount = tick / 500L;
                // Restarts GIF stickers each time tick crosses another multiple of 500. For
                // example, ticks 1000 and 1499 both give 2, and a restart happens only when the
                // count first reaches 2.
                if (gifLoopCount < currentLoopCount) {
                    gifLoopCount = currentLoopCount;
                    StickerManager.getInstance().restartGif(stickerView);
                }

                // seekbar
                if (!exoPlayer.getPlayWhenReady())
                    return;

                // Reached only while the player is set to play. A paused player leaves the seek
                // bars and labels unchanged.
                long currentPositionTime = exoPlayer.getCurrentPosition();
                long hdDuration = exoPlayer.getDuration();

                // A duration of zero or less means it is not known yet, so the tick is skipped.
                if (hdDuration <= 0)
                    return;

                if (!timeInit) {
                    DecorationUIController.getInstance().eMillis = hdDuration;
                    timeInit = true;
                }

                // Positions are measured from the trim start. With sMillis 2000, eMillis 8000 and
                // a player position of 5000, processDuration is 6000 and processPositionTime is
                // 3000, so the seek bar is at 0.5 and the labels read 00:03 and 00:06.
                long processDuration = DecorationUIController.getInstance().eMillis - DecorationUIController.getInstance().sMillis;
                long processPositionTime = currentPositionTime - DecorationUIController.getInstance().sMillis;

                // A position before the trim start jumps back to the start and restarts the music
                // from 0, so the music lines up with the trimmed clip.
                if (processPositionTime < 0) {
                    exoPlayer.seekTo(DecorationUIController.getInstance().sMillis);
                    if (soundPlayer != null) soundPlayer.seekTo(0);
                    return;
                }

                if (exoPlayer.getPlayWhenReady()) {
                    DecorationUIController.getInstance().trimmerView.setSeekBar((float) (processPositionTime * 1.0 / processDuration));
                }
                // The labels show whole seconds after a literal 00: prefix; 3000 ms gives 00:03.
                currentTime.setText(String.format("00:%02d", (int) processPositionTime / 1000));
                endTime.setText(String.format("00:%02d", (int) processDuration / 1000));

                videoProgress.setMax((int) processDuration);
                videoProgress.setProgress((int) processPositionTime);
                prePosition = processPositionTime;

                // Sticker start and end times are in seconds, so the millisecond position is
                // multiplied by 0.001.
                setStickersVisible(processPositionTime * 0.001);

                decoration.timerSeekBar.setMax((int) processDuration);
                decoration.timerSeekBar.setProgress((int) processPositionTime);

                // Loops once the position comes within 10 ms of the trim end, seeking back to the
                // trim start and restarting the music at 0.
                if (processPositionTime >= processDuration - 10) {
                    exoPlayer.seekTo(DecorationUIController.getInstance().sMillis);
                    if (soundPlayer != null) soundPlayer.seekTo(0);
                }
            }
        });

        playerTimer.start();
    }

    /**
     * A negative start time marks a sticker without timing, which stays fully opaque. Other
     * stickers are opaque only inside their inclusive window; with start 1.0 and end 3.0, time 2.5
     * gives 255 and time 3.2 gives 0.
     */
    private void setStickersVisible(double currentTime)
    {
        for (Sticker sticker : StickerManager.getInstance().getStickers())
        {
            double start = sticker.stickerInfo.getStartTime();
            double end = sticker.stickerInfo.getEndTime();

            if (start < 0) sticker.setAlpha(255);
            else if (start <= currentTime && currentTime <= end) sticker.setAlpha(255);
            else sticker.setAlpha(0);
        }

        stickerView.invalidate();
    }

    /**
     * Copies the base bitmap into a new one of the same size and config, then draws the overlay at
     * the origin without scaling. Any part of a larger overlay is clipped to the base size.
     */
    private Bitmap overlay(Bitmap bitmap, Bitmap overlay) {
        Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Saves to the app-specific folder without a toast and installs the post listener, which runs
     * when the file is ready.
     */
    final void post() {
        onSaveFinishListener = new DecorationFragmentSaveFinishListener(this);
        try {
            save(true, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null file from a failed save stops here. Otherwise it logs the content type, pauses
     * playback, opens PostFragment for the saved file and clears the save hook so later saves do
     * not reopen it.
     */
    final void openPost(File file) {
        if (file == null) return;

        if (userContentType == UserContentType.PHOTO) {
            FirebaseLogHelper.getInstance().logEvent("DECO_POST_PHOTO", "", "");
        } else {
            FirebaseLogHelper.getInstance().logEvent("DECO_POST_VIDEO", "", "");
        }

        pauseVideo();
        GalleryData galleryData = new GalleryData();
        galleryData.setFileUrl(file.getAbsolutePath());
        galleryData.setVideo(userContentType == UserContentType.VIDEO);
        PostFragment postFragment = PostFragment.newInstance(galleryData);
        postFragment.setOnPostFinishListener(new DecorationFragmentPostFinishListener(this));
        FragmentHelper.createFragment(postFragment, "Post", FragmentAnimationType.BOTTOM_TO_TOP);
        onSaveFinishListener = null;
    }

    /**
     * Shows the contents warning with OK and don't-show buttons. Each button's handler is wrapped
     * in a listener class that holds this fragment.
     */
    final void setContentsNoticePopup() {
        PopupFragment popupFragment = new PopupFragment.Builder().
                setContentText(contentsWarning)
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_dont_show"))
                .setOkFun(new DecorationFragmentNoticePopupClickListener(this))
                .setCancelFun(new DecorationFragmentNoticePopupAction(this))
                .build();
        popupFragment.setRunCancelFun(false);

        popupFragment.show();
    }

    /**
     * Both notice actions save to the public gallery with a toast instead of carrying on with
     * posting or v-ring.
     */
    final void onContentsNoticeOk(View view) {
        save(false, true, false);
    }

    /**
     * Saves first and then records that the notice should not be shown again.
     */
    final void onContentsNoticeDontShow() {
        save(false, true, false);
        PreferenceManager.setContentsDontShow(true);
    }

    private void showDecorationTutorial(boolean show) {
        if (show) {
            // Titles and texts come from localized strings, with built-in fallbacks. The two
            // content strings are joined with an underscore into a single content text, and the
            // popup is tagged with a mode state.
            PopupFragment popupFragment = new PopupFragment.Builder()
                    .setTitle(GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_title",
                            "\ub098\ub9cc\uc758 \ucee8\ud150\uce20\ub97c \ub9cc\ub4e4\uace0\n\uacf5\uc720\ud574\ubcf4\uc138\uc694!"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setContentText(GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_contents01",
                            "<b>\uc2a4\ud2f0\ucee4, \uc74c\uc545</b> \ub4f1\uc73c\ub85c\n\uc7ac\ubbf8\uc788\uac8c\n\uafb8\uba70\ubcf4\uc138\uc694!")
                            + "_" + GlobalTextHelper.getInstance().getTextFallback("decoration_tutorial_contents02",
                            "\ub098\ub9cc \ubcf4\uae30 \uc544\uae4c\uc6b0\ub2c8\uae4c!\n<b>\uc624\ud508 \uac24\ub7ec\ub9ac</b>\uc5d0\n\uc62c\ub824\ubcf4\uc138\uc694"))
                    .setOkFun(DecorationFragmentTutorialClickListener.INSTANCE)
                    .build();
            popupFragment.setModeState("#decorationTutorial");
            popupFragment.show();
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. Bitmap.createBitmap
     * throws on a zero width or height, so the view must already be laid out.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Copies the whole file through FileChannel.transferTo from position 0 to its size.
     */
    private void fileCopy(File file, File outputFile) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        FileChannel fcin = inputStream.getChannel(), fcout = outputStream.getChannel();
        long size = fcin.size();
        fcin.transferTo(0, size, fcout);
        inputStream.close();
        outputStream.close();
    }

    /**
     * Creates a bitmap as wide as the default display and draws the view into it.
     */
    private Bitmap deviceFitBitmap(View view) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = view.getHeight() * (width / view.getWidth());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        view.draw(canvas);
        return image;
    }

    /**
     * Returns a fixed subfolder of the public DCIM directory and creates it if needed. save scans
     * files written here into the media store.
     */
    private File getJumpGalleryDir() {
        File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/JUMP");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return outputDir;
    }

    /**
     * Returns a subfolder of the app-specific external files directory and creates it if needed.
     * post saves here, and these files are not scanned.
     */
    private File getLocalJumpGalleryDir() {
        File outputDir = new File(context.getExternalFilesDir(null) + "/JUMP");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return outputDir;
    }

    /**
     * Replaces any existing file and compresses at quality 90, which PNG ignores because it is
     * lossless. The media scan is posted 100 ms later. Both the success path and the failure path
     * hide the watermarks, so checkWaterMark must run again before the next capture.
     */
    private void saveBitmap(Bitmap bitmap, File outFile, Bitmap.CompressFormat format, boolean showResult, boolean scanFile) {
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(outFile);
            bitmap.compress(format, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            if (showResult) ToastManager.getInstance().showToast(GlobalTextHelper.getInstance().getText("open_save_done"), Toast.LENGTH_SHORT);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanFile)
                        MediaScannerConnection.scanFile(context, new String[]{outFile.getAbsolutePath()}, null, null);
                }
            }, 100);
            setVisibleWaterMark(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
            setVisibleWaterMark(false);
        }
    }

    /**
     * Streams the response body in 4 KB chunks to a fixed DCIM path. It returns true after a full
     * copy and false on any IOException, closing whichever streams were opened.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/TEST/test.gif");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    String saveLog = fileSizeDownloaded + " of " + fileSize;
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Releases the players, stops the tick timer, cancels the camera countdown, has the host
     * delete its media files and, for video, re-enables recording and removes the pause and resume
     * listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        if (playerTimer != null) playerTimer.stop();

        if (timer != null)  {
            timer.cancel();
            timer = null;
        }

        MessagingUnityPlayerActivity.getInstance().DeleteAllMediaFiles();
        if (userContentType == UserContentType.VIDEO) {
            DepthUIController.getInstance().getCameraUIController().setRecordStartPossible(true);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(null);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(null);
        }
    }

    /**
     * Callback run once a save finishes. The file is null when a video encode fails.
     */
    interface OnSaveFinishListener {
        void onSaveFinish(File file);
    }

    /**
     * On page 1, a depthState other than 1 shows the exit confirmation, and a depthState of 1
     * calls the controller's backToDepth1 instead. On any other page the confirmation is shown
     * directly. The three OK listener classes lead to the cancel-dialog handlers below.
     */
    public void backPressAction() {
        if (FragmentHelper.getBaseFragment().getCurrentItem() == 1) {
            if (userContentType == UserContentType.PHOTO) {
                if (DecorationUIPhotoController.getInstance().depthState != 1) {
                    new PopupFragment.Builder().
                            setContentText(GlobalTextHelper.getInstance().getText("decoration_cancel_dialog")).
                            setOkText(GlobalTextHelper.getInstance().getText("common_ok")).
                            setCancelText(GlobalTextHelper.getInstance().getText("common_cancel")).
                            setOkFun(new DecorationFragmentBackPressSecondClickListener(this)).
                            build().show();
                } else DecorationUIPhotoController.getInstance().backToDepth1();
            } else {
                if (DecorationUIController.getInstance().depthState != 1) {
                    new PopupFragment.Builder().
                            setContentText(GlobalTextHelper.getInstance().getText("decoration_cancel_dialog")).
                            setOkText(GlobalTextHelper.getInstance().getText("common_ok")).
                            setCancelText(GlobalTextHelper.getInstance().getText("common_cancel")).
                            setOkFun(new DecorationFragmentBackPressClickListener(this)).
                            build().show();
                } else DecorationUIController.getInstance().backToDepth1();
            }
        } else {
            new PopupFragment.Builder().
                    setContentText(GlobalTextHelper.getInstance().getText("decoration_cancel_dialog")).
                    setOkText(GlobalTextHelper.getInstance().getText("common_ok")).
                    setCancelText(GlobalTextHelper.getInstance().getText("common_cancel")).
                    setOkFun(new DecorationFragmentBackPressThirdClickListener(this)).
                    build().show();
        }
    }

    /**
     * Each OK handler exits the editor. They exist separately so each confirmation listener class
     * has its own entry point.
     */
    final void onPhotoCancelDialogOk(View view) {
        onExit();
    }

    final void onVideoCancelDialogOk(View view) {
        onExit();
    }

    final void onPageCancelDialogOk(View view) {
        onExit();
    }

    /**
     * Releases the players, cancels the countdown and drops the app listeners, then pops this
     * fragment at once and checks what is now on top. BaseFragment gets the AR camera restarted
     * and the back key handed back. TotalMenuFullPhotoFragment gets this session's saves inserted,
     * newest first.
     */
    public void onExit() {
        release();

        if (timer != null)  {
            timer.cancel();
            timer = null;
        }

        if (userContentType == UserContentType.VIDEO) {
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(null);
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(null);
        }

        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment) {
            MessagingUnityPlayerActivity.getInstance().ContentARCameraStart();
            FragmentHelper.getBaseFragment().initBackButtonEvent();
        } else if (fragment instanceof TotalMenuFullPhotoFragment) {
            TotalMenuFullPhotoFragment menuFragment = (TotalMenuFullPhotoFragment) fragment;
            menuFragment.initBackButtonEvent();
            if (outputFileList != null && !outputFileList.isEmpty()) {
                List<GalleryData> list = new ArrayList<>();
                // Goes backwards, so the most recent save is added first.
                for (int i = outputFileList.size() - 1; i >= 0; i--) {
                    GalleryData galleryData = GalleryUtils.getInstance().parseGalleryItem(outputFileList.get(i));
                    String[] parts = galleryData.getFileUrl().split("/");
                    // A save is added only if a file with the same name exists in the public DCIM
                    // subfolder. Files that post wrote to the app-specific folder are skipped.
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP/" + parts[parts.length - 1]);

                    if (f.exists()) {
                        menuFragment.addGalleryList(galleryData);
                        list.add(galleryData);
                    }
                }
                TotalMenuPhotoViewPagerAdapter adapter = menuFragment.getAdapter();
                adapter.addAllItemsForward(list, adapter.getItemCount());

                menuFragment.resetPosition();
            }
            menuFragment.resumeFragment();
        }

        // Cleared so a later exit does not add the same files twice.
        outputFileList.clear();
    }

    /**
     * Hides the bottom buttons and pauses the video, the music and the controller together.
     */
    public void pauseFragment() {
        setButtonLayout(false);
        playerWhenReady(false);
    }

    /**
     * Reclaims back-key focus, which another fragment may have taken, shows the buttons again,
     * resumes playback and restarts GIF stickers.
     */
    public void resumeFragment() {
        initBackButtonEvent(view);
        setButtonLayout(true);
        playerWhenReady(true);
        StickerManager.getInstance().restartGif(stickerView);
    }

    /**
     * Picks SQUARE when a photo's view or a video's frame has equal sides, and FULL otherwise; a
     * 1080x1080 clip gives SQUARE. The first frame whose format matches sets the URL. If none
     * matches, the previous URL is loaded again, and the frame flag is set either way.
     */
    public void setFrame(List<DecorationFrame.FrameData> frameData) {
        decorationFrameFormat = FRAME_FORMAT_FULL;
        if (userContentType == UserContentType.PHOTO) {
            int width = userPhoto.getWidth();
            int height = userPhoto.getHeight();
            if (width == height) decorationFrameFormat = FRAME_FORMAT_SQUARE;
        } else {
            Format videoFormat = exoPlayer.getVideoFormat();
            if (videoFormat != null) {
                int width = videoFormat.width;
                int height = videoFormat.height;
                if (width == height) decorationFrameFormat = FRAME_FORMAT_SQUARE;
            }
        }

        frameData.stream()
                .filter(new DecorationFragmentSetFramePredicate(this))
                .findFirst()
                .ifPresent(new DecorationFragmentSetFrameConsumer(this));
        Glide.with(getContext()).load(decorationFrameUrl).into(decorationFrame);

        EncodingOption.getInstance().setFrame(true);
    }

    /**
     * Filter used by setFrame. A frame matches when its format string equals the chosen FULL or
     * SQUARE value.
     */
    final boolean matchesFrameFormat(DecorationFrame.FrameData data) {
        return data.format.equals(decorationFrameFormat);
    }

    final void setFrameUrl(DecorationFrame.FrameData data) {
        decorationFrameUrl = data.url;
    }

    public void clearFrame() {
        Glide.with(getContext()).clear(decorationFrame);
        EncodingOption.getInstance().setFrame(false);
    }

    /**
     * Format strings compared with DecorationFrame.FrameData.format.
     */
    private static final String FRAME_FORMAT_FULL = "FULL";
    private static final String FRAME_FORMAT_SQUARE = "SQUARE";

    /**
     * With the feature preference off, the button's visibility is left as the layout defines it.
     */
    public void visibleVColorRingBtn(boolean visible)
    {
        if (!PreferenceManager.getVColorRing()) return;

        if (visible)
        {
            vringBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            vringBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Loads four palettes that are read by the same index. The index of the chosen text color in
     * colorList selects the matching stroke, background and shadow colors.
     */
    private void colorInit()
    {
        colorList = Arrays.asList(context.getResources().getStringArray(R.array.color_array));
        strokeColorList = Arrays.asList(context.getResources().getStringArray(R.array.stroke_color_array));
        bgColorList = Arrays.asList(context.getResources().getStringArray(R.array.background_color_array));
        shadowColorList = Arrays.asList(context.getResources().getStringArray(R.array.shadow_color_array));
    }


    /**
     * Records the style state even when there is no text sticker. It then resets italic, shadow,
     * stroke and background to plain and applies only the style for state 1 to 4. A color missing
     * from the palette falls back to index 0; state 2 with a color at index 3 uses the fourth
     * stroke color.
     */
    public void setTextStyle(String color, int state, EditText editText) {
        TextStickerOption.getInstance().setState(state);

        if (!stickerView.hasTextSticker()) {
            editText.setVisibility(View.GONE);
            return;
        }

        TextSticker textSticker = stickerView.getTextSticker();

        if (textSticker == null) {
            editText.setVisibility(View.GONE);
            return;
        }

        String stickerText = textSticker.getText();

        // Builds two backgrounds from the sticker's text: a transparent rectangle for plain
        // styles, and a rounded rectangle tinted from the background palette for state 3.
        DrawableCreator drawableCreator = new DrawableCreator(context, "#00FFFFFF", stickerText);
        Drawable rectDrawable = drawableCreator.getRectShapeFit(editText);

        int txtColor = colorList.indexOf(color);
        if (txtColor < 0) txtColor = 0;
        drawableCreator.setColor(bgColorList.get(txtColor));
        Drawable roundRectDrawable = drawableCreator.getRoundRectShapeFit(editText);

        editText.setVisibility(View.GONE);
        textSticker.setTextItalic(false);
        textSticker.setTextShadow(false);
        textSticker.setTextColorShadow(Color.WHITE, false);
        textSticker.setStroke(false);
        textSticker.setTextStrokeColor(Color.TRANSPARENT);
        textSticker.setDrawable(rectDrawable);
        if (Color.parseColor(color) == -1) textSticker.setTextColor(Color.parseColor(color));

        switch (state) {
            case 1: // italic
                textSticker.setTextItalic(true);
                textSticker.setTextShadow(true);
                break;
            case 2: // stroke
                int strokeColor = Color.parseColor(strokeColorList.get(txtColor));
                textSticker.setStroke(true);
                textSticker.setTextStrokeColor(strokeColor);

                break;
            case 3: // background color
                textSticker.setDrawable(roundRectDrawable);
                break;
            case 4: // shadow
                textSticker.setTextColorShadow(Color.parseColor(shadowColorList.get(txtColor)), true);
                break;
            default:
                break;
        }

        textSticker.resizeText();
        stickerView.invalidate();
    }

    /**
     * Recolors the style that belongs to the current state, using the color's palette index. A
     * color missing from the palette, or state 0 or 1, only re-measures and redraws the sticker.
     */
    public void setStyleColor(String color) {
        // color picker
        TextSticker textSticker = stickerView.getTextSticker();

        int txtColor = colorList.indexOf(color);
        if (txtColor < 0) {
            textSticker.resizeText();
            stickerView.invalidate();
            return;
        }

        switch (TextStickerOption.getInstance().getState()) {
            case 2:
                int strokeColor = Color.parseColor(strokeColorList.get(txtColor));
                textSticker.setStroke(true);
                textSticker.setTextStrokeColor(strokeColor);
                break;
            case 3:
                int bgColor = Color.parseColor(bgColorList.get(txtColor));
                // Tints the drawable that is already set, which is the rounded rectangle that
                // setTextStyle installs for state 3.
                textSticker.getDrawable().setTint(bgColor);
                break;
            case 4:
                textSticker.setTextColorShadow(Color.parseColor(shadowColorList.get(txtColor)), true);
                break;
            default:
                break;
        }

        textSticker.resizeText();
        stickerView.invalidate();
    }

    /**
     * Maps 0, 1 and 2 to normal, center and opposite alignment. After resizing, the sticker is
     * passed to replace so the view refreshes it. Other values do nothing.
     */
    public void setTextAlign(int align) {
        if (!stickerView.hasTextSticker()) return;

        TextSticker textSticker = stickerView.getTextSticker();
        if (textSticker == null) return;

        switch (align) {
            case 0:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                textSticker.resizeText();
                stickerView.replace(textSticker);
                stickerView.invalidate();
                break;
            case 1:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textSticker.resizeText();
                stickerView.replace(textSticker);
                stickerView.invalidate();
                break;
            case 2:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                textSticker.resizeText();
                stickerView.replace(textSticker);
                stickerView.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores null and stores the color only while a text sticker exists. It applies the text
     * color, then the paired style color through setStyleColor.
     */
    public void setTextColor(String textColor) {
        if (textColor == null) return;
        if (!stickerView.hasTextSticker()) return;

        this.textColor = textColor;
        TextSticker textSticker = stickerView.getTextSticker();
        if (textSticker == null) return;

        textSticker.setTextColor(Color.parseColor(textColor));
        setStyleColor(textColor);
    }

    /**
     * Scales the drawable's bitmap to the text sticker's size and installs it as the background.
     * The drawable must be a BitmapDrawable for the cast to succeed.
     */
    public void setTextDrawable(Drawable drawable) {
        if (!stickerView.hasTextSticker()) return;

        int width = stickerView.getTextSticker().getWidth();
        int height = stickerView.getTextSticker().getHeight();

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap resize = Bitmap.createScaledBitmap(bitmap, width, height, true);
        drawable = new BitmapDrawable(getResources(), resize);
        stickerView.getTextSticker().setDrawable(drawable);
        stickerView.invalidate();
    }

    /**
     * Updates the view's existing text sticker if there is one. Otherwise it creates a text
     * sticker from the current TextStickerOption color, state and alignment. The option color is
     * lowercased before lookup, so the palette entries must be lowercase to match.
     */
    public void addTextSticker(String text, EditText editText) {
        // text sticker add
        DrawableCreator drawableCreator = new DrawableCreator(context, "#00FFFFFF", text);
        Drawable rectDrawable = drawableCreator.getRectShapeFit(editText);
        drawableCreator.setColor("#FFFFFF");
        Drawable roundRectDrawable = drawableCreator.getRoundRectShapeFit(editText);

        int txtColor = colorList.indexOf(TextStickerOption.getInstance().getColor().toLowerCase());
        editText.getPaint();

        if (stickerView.hasTextSticker()) {
            TextSticker textSticker = stickerView.getTextSticker();
            // Resets the scale before setting the new text so resizeText measures from the base
            // size.
            textSticker.resetScale(stickerView);
            textSticker.setText(text);

            if (TextStickerOption.getInstance().getState() == 3) {
                textSticker.setDrawable(roundRectDrawable);
                textSticker.getDrawable().setTint(Color.parseColor(bgColorList.get(txtColor)));
            }
            textSticker.resizeText();
        } else {
            // State 1 sets italic, 4 sets shadow, 3 uses the rounded background tinted from the
            // background palette, and 2 sets the stroke color from the stroke palette.
            TextSticker newTextSticker = new TextSticker(getContext());
            newTextSticker
                    .setText(text)
                    .setTextColor(Color.parseColor(TextStickerOption.getInstance().getColor()))
                    .setTextItalic(TextStickerOption.getInstance().getState() == 1)
                    .setTextShadow(TextStickerOption.getInstance().getState() == 4)
                    .setDrawable(TextStickerOption.getInstance().getState() == 3 ? roundRectDrawable : rectDrawable)
                    .setTextAlign(TextStickerOption.getInstance().getAlignment());

            if (TextStickerOption.getInstance().getState() == 2)
                newTextSticker.setTextStrokeColor(Color.parseColor(strokeColorList.get(txtColor)));
            newTextSticker.resizeText();

            if (TextStickerOption.getInstance().getState() == 3)
                newTextSticker.getDrawable().setTint(Color.parseColor(bgColorList.get(txtColor)));
            stickerView.addSticker(newTextSticker, 1);
        }
    }

    /**
     * A null URL stops, resets and hides the alpha movie view. Any other value makes the view
     * visible.
     */
    public void setEffectVideo(String url) {
        if (url == null) {
            effectView.stop();
            effectView.reset();
            effectView.setVisibility(View.INVISIBLE);
        } else {
            effectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Probes the file by opening and closing a FileDataSource, where a failure is only printed. It
     * then replaces any previous music player with a new one that loops at half volume and starts
     * unless the editor is paused. The title scrolls as an endless marquee, which needs
     * setSelected(true).
     */
    public void setSound(SoundData soundData, String path) {
        Uri uri = Uri.fromFile(new File(path));
        bgmPath = path;
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        if (soundPlayer != null) soundPlayer.release();
        MediaItem mediaItem = MediaItem.fromUri(uri);
        soundPlayer = new SimpleExoPlayer.Builder(context).build();
        soundPlayer.setMediaItem(mediaItem);
        soundPlayer.setVolume(0.5f);
        soundPlayer.prepare();
        soundPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        if (!isPaused) soundPlayer.play();

        soundCardView.setVisibility(View.VISIBLE);
        soundTitleView.setText(soundData.getFileSet().getTitle());
        soundTitleView.setSingleLine(true);
        soundTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        soundTitleView.setMarqueeRepeatLimit(-1);
        soundTitleView.setSelected(true);
        soundCloseBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Removing the music hides the card, stops and releases the player, clears the
                // sound entries in the encoding options and restores the video's volume.
                soundTitleView.setText("");
                soundCardView.setVisibility(View.GONE);
                if (soundPlayer != null) {
                    soundPlayer.pause();
                    soundPlayer.release();
                }
                bgmPath = null;
                EncodingOption.getInstance().setSoundName(null);
                EncodingOption.getInstance().setSound(false);
                setMuteVideo(false);
            }
        });
    }

    /**
     * Sets the video volume to 0 or 1, then seeks to the trim start so the video restarts together
     * with the newly chosen or removed music.
     */
    public void setMuteVideo(boolean enable) {
        if (exoPlayer != null) {
            if (enable) exoPlayer.setVolume(0);
            else exoPlayer.setVolume(1);
            exoPlayer.seekTo(DecorationUIController.getInstance().sMillis);
        }
    }

    /**
     * For a photo, a filter built from the file is applied through a Glide bitmap transform, while
     * a null filter reloads the original photo. For video, a null file means DEFAULT. videoFilter
     * keeps the filter for the encoder, and the GL view receives its own instance from a second
     * getCustomFilter call.
     */
    public void setFilter(File file) {
        if (userContentType == UserContentType.PHOTO) {
            Filter filter = PhotoFilterType.getCustomFilter(file);
            if (filter != null) {
                (Glide.with(context)
                        .asBitmap()
                        .load(userContentPath)
                        .transform(new PhotoFilterTransformation(filter)))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                userPhoto.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else Glide.with(context).load(userContentPath).into(userPhoto);
        } else {
            if (file == null) filterType = FilterType.DEFAULT;
            else filterType = FilterType.NOT_DEFAULT;
            videoFilter = FilterType.getCustomFilter(file);
            gpuPlayerView.setGlFilter(FilterType.getCustomFilter(file));
        }
    }

    /**
     * Older index-based form. Photos get a PhotoFilterType filter, and video gets a GL filter
     * built by FilterType.
     */
    @Deprecated
    public void setFilter(int type) {
        if (userContentType == UserContentType.PHOTO) {
            Filter filter = PhotoFilterType.getFilter(MessagingUnityPlayerActivity.getInstance(), PhotoFilterType.getValue(type));
            if (filter != null) {
                (Glide.with(context)
                        .asBitmap()
                        .load(userContentPath)
                        .transform(new PhotoFilterTransformation(filter)))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                userPhoto.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

            } else {
                Glide.with(context).load(userContentPath).into(userPhoto);
            }
        } else {
            filterType = FilterType.getValue(type);
            gpuPlayerView.setGlFilter(FilterType.createGlFilter(context, FilterType.getValue(type)));
        }
    }

    /**
     * An empty URL clears the filter. Otherwise the filter file is cached in the cache directory
     * under the URL's hashCode, so a URL whose hash is -12345 maps to the file named "-12345". A
     * cached file is applied at once; a missing one is downloaded and applied.
     */
    public void setFilter(String url, String filterName) {
        this.filterName = filterName;

        if (TextUtils.isEmpty(url)) {
            setFilter((File) null);
            return;
        }
        // downloaded filters are cached by url hash
        File filterFile = new File(context.getCacheDir() + "/" + url.hashCode());
        if (filterFile.exists()) {
            setFilter(filterFile);
            return;
        }

        ServerApiClient.getInstance(context).getApiInterface().downloadFileWithUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Deletes any stale file, writes the whole body to disk and then applies it. If
                // writing fails, the partial file is deleted so a later call downloads it again.
                // Unsuccessful responses and network failures leave the current filter in place.
                if (response.isSuccessful()) {
                    try {
                        if (filterFile.exists()) filterFile.delete();

                        if (response.body() != null) {
                            try (FileOutputStream out = new FileOutputStream(filterFile)) {
                                out.write(response.body().bytes());
                            }

                            setFilter(filterFile);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        filterFile.delete();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) { }
        });
    }

    /**
     * Drives the video player, the controller overlay and the music together, handling each player
     * only when it exists.
     */
    public void playerWhenReady(boolean playWhenReady) {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(playWhenReady);
            controllerControl(playWhenReady);
        }
        if (soundPlayer != null) soundPlayer.setPlayWhenReady(playWhenReady);
    }

    public void setButtonLayout(boolean enable) {
        if (enable) decorationButtonLayout.setVisibility(View.VISIBLE);
        else decorationButtonLayout.setVisibility(View.GONE);
    }

    /**
     * The root view needs focus in touch mode to receive key events, so this is called again
     * whenever the editor regains control.
     */
    public void initBackButtonEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new DecorationFragmentBackButtonKeyListener(this));
    }

    /**
     * Acts only on ACTION_UP, so one press triggers one exit flow, and not while isEditUp is set.
     * Returning true consumes the key.
     */
    public boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isEditUp) {
            backPressAction();

            return true;
        } else return false;
    }

    public  File getUserContentFile() {
        return userContentFile;
    }

    /**
     * Photos have no controller. For video the overlay is shown; while playing, the pause icon
     * appears and the overlay hides 3 seconds later, and while paused the play icon stays visible.
     */
    public void controllerControl(boolean value) {
        if (userContentType == UserContentType.PHOTO) return;

        decorationController.setVisibility(View.VISIBLE);
        if (value) {
            playImg.setVisibility(View.INVISIBLE);
            pauseImg.setVisibility(View.VISIBLE);
            handlingController();
        } else {
            playImg.setVisibility(View.VISIBLE);
            pauseImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Catches any exception from release so the callers' finally blocks do not throw.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the players and removes pending timer callbacks. Any exception is caught and
     * printed; if playerTimer was never created, the players are released first and the resulting
     * NullPointerException is caught.
     */
    public void release() {
        try {
            releaseExoPlayer();
            playerTimer.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
