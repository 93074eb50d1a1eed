/*
 * Manages the stickers on one StickerView for a decoration screen. A lazily created shared
 * instance is wired by init to a fragment, a context and the view. After that, addSticker loads
 * image or GIF stickers through Glide, setTextSticker builds or restyles text stickers, and a
 * listener reacts to touches. Each new sticker is registered both with StickerManager and with the
 * view, so the two track the same set. Before init, fragment, context and stickerView are null, so
 * init must run before any sticker is added or any toast is shown.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.sticker.DrawableSticker;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.sticker.TextSticker;
import com.skt.massivear.sticker.TextStickerInfo;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.DrawableCreator;
import com.skt.massivear.util.GlobalTextHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public class StickerViewManager {
    /**
     * Set on each touch-down to whether the touched sticker was already the selected one.
     */
    private boolean selectedSticker;
    private NewDecorationFragment fragment;
    private StickerView stickerView;
    private boolean stickerWait;
    private Context context;
    public boolean isStickerEdit;
    /**
     * Most recently loaded image or GIF sticker; the GIF path reads its stickerInfo to name the
     * cache file.
     */
    private DrawableSticker sticker;
    private Drawable.Callback gifCallback;
    private TextStickerInfo textStickerInfo;
    /**
     * Text sticker chosen by the last double tap; it is the target when setTextSticker runs in
     * UPDATE mode.
     */
    private TextSticker editTextSticker;
    /**
     * One Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing another.
     */
    private Toast toast;
    /**
     * Background color given to DrawableCreator for the plain text box, so only the text itself is
     * visible.
     */
    private final String COLOR_TRANSPARENT = "#00FFFFFF";

    /**
     * Created on the first getInstance call; its fields keep their values across later init calls.
     */
    private static StickerViewManager instance;

    /**
     * Mode values for setTextSticker; any mode other than UPDATE takes the add path.
     */
    private final int ADD = 0;
    private final int UPDATE = 1;
    /**
     * Starting offsets that init recomputes from the display size; 200 and 900 only hold until
     * init runs.
     */
    public float transX = 200;
    public float transY = 900;

    public static StickerViewManager getInstance() {
        if (instance == null) {
            instance = new StickerViewManager();
        }
        return instance;
    }

    /**
     * The first call creates the Toast with the context from init; later calls only swap its text.
     */
    private void showToast(String message) {
        if (toast == null)
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        toast.show();
    }

    /**
     * Picks a URL from the FileSet's variants, checks it, records the sticker title and then loads
     * it asynchronously; the sticker appears only when Glide delivers the resource.
     */
    public void addSticker(FileSet fileSet) {
        // stickerWait allows only one sticker load at a time. It is set before the Glide request
        // and cleared on success, on load failure, on load clear and on each early error return.
        if (stickerWait) {
            return;
        }

        // The limit is checked before stickerWait is set, so this early return leaves no load
        // marked as pending.
        if (StickerManager.getInstance().isImageLimit()) {
            showToast(GlobalTextHelper.getInstance().getText("toast_sticker_limit"));
            return;
        }

        stickerWait = true;
        String url;

        List<FileSet.FileSetItem> StickyList = fileSet.getFileList();

        // Takes the first variant whose format is non-null and equals "DEFAULT"; the null filter
        // runs first so the equals call never sees null. If no variant matches, url becomes empty
        // and is rejected below.
        FileSet.FileSetItem defaultItem = (FileSet.FileSetItem) StickyList.stream().filter(StickerViewManagerDefaultNonNullFormatPredicate.INSTANCE).filter(StickerViewManagerDefaultFormatPredicate.INSTANCE).findFirst().orElse(null);
        url = (defaultItem != null) ? defaultItem.getUrl() : "";
        // This is a substring test on the whole URL, so ".gif" anywhere, even in a query string,
        // selects the GIF path.
        boolean isGif = url.contains(".gif");

        // Photo content prefers the THUMBNAIL variant and falls back to the default URL; isGif is
        // forced false, so even a GIF URL is loaded as a still drawable.
        if (fragment.userContentType == UserContentType.PHOTO) {
            FileSet.FileSetItem thumbnailItem = (FileSet.FileSetItem) StickyList.stream().filter(StickerViewManagerThumbnailNonNullFormatPredicate.INSTANCE).filter(StickerViewManagerThumbnailFormatPredicate.INSTANCE).findFirst().orElse(null);
            url = (thumbnailItem != null) ? thumbnailItem.getUrl() : url;

            isGif = false;
        }

        if (TextUtils.isEmpty(url)) {
            showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
            stickerWait = false;
            return;
        }

        // A substring test as well: "a.png?v=2" passes, while a URL holding neither ".png" nor
        // ".gif" is rejected with the error toast.
        if (!url.contains(".png") && !url.contains(".gif")) {
            showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
            stickerWait = false;
            return;
        }

        // The title is recorded before the load starts, so it is added even when the load later
        // fails or is cleared.
        EncodingOption.getInstance().addStickerName(fileSet.getTitle());

        if (isGif) {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                            try {
                                // Glide's decoded GIF bytes are decoded again by the
                                // pl.droidsonroids GifDrawable, which is the drawable the sticker
                                // animates; an IOException here leaves no sticker and clears the
                                // wait flag.
                                pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource.getBuffer());
                                gifDrawable.start();

                                // The sticker's drawable is not attached to a View, so each frame
                                // request is turned into a redraw of stickerView. Without this the
                                // GIF would show only its first frame. The scheduled Runnable is
                                // never posted; invalidating is enough to pull the next frame.
                                // The drawable holds its callback weakly, so this one is kept here.
                                if (gifCallback == null) gifCallback = new Drawable.Callback() {
                                    @Override
                                    public void invalidateDrawable(Drawable who) {
                                        stickerView.invalidate();
                                    }

                                    @Override
                                    public void scheduleDrawable(Drawable who, Runnable what, long when) {
                                        stickerView.invalidate();
                                    }

                                    @Override
                                    public void unscheduleDrawable(Drawable who, Runnable what) {
                                        stickerView.invalidate();
                                    }
                                };
                                gifDrawable.setCallback(gifCallback);

                                sticker = new DrawableSticker(gifDrawable);
                                sticker.setGif(true);

                                // The sticker is registered with StickerManager as a GIF before
                                // being put on the view, so both hold it by the time it is drawn.
                                StickerManager.getInstance().addSticker(sticker, true);
                                StickerManager.getInstance().setCreate(false);
                                stickerView.addSticker(sticker);
                                stickerWait = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                stickerWait = false;
                                return;
                            }

                            // Reached only after the sticker was added, because the catch above
                            // returns; a failure to write the file below does not remove the
                            // sticker.
                            ByteBuffer buffer = resource.getBuffer();

                            // Write the raw GIF bytes into the cache directory under the sticker's file name
                            try {
                                // The file name comes from the sticker just assigned, so the write
                                // depends on the field set above; a file with the same name in the
                                // cache is overwritten.
                                File toTransfer = new File(context.getCacheDir().getAbsolutePath(), sticker.stickerInfo.getFileName());
                                try (FileOutputStream fos = new FileOutputStream(toTransfer)) {
                                    // Reads through a duplicate so the position and limit of Glide's
                                    // buffer stay untouched. rewind() on the copy moves it to 0, so
                                    // the bytes up to the limit are written. Calling rewind() through
                                    // Buffer resolves the same on runtimes where ByteBuffer does not
                                    // declare its own rewind().
                                    byte[] data = new byte[buffer.limit()];
                                    ((ByteBuffer) ((Buffer) buffer.duplicate()).rewind()).get(data);
                                    fos.write(data, 0, data.length);
                                }
                                // Asks the media scanner to index the written file; no completion
                                // callback is used.
                                MediaScannerConnection.scanFile(context, new String[]{toTransfer.getAbsolutePath()}, null, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // A cleared or failed load ends the wait, so the next addSticker call is
                        // accepted.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            stickerWait = false;
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            stickerWait = false;
                        }
                    });
        } else {
            // Still images skip the file copy: Glide's drawable goes straight into the sticker.
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            sticker = new DrawableSticker(resource);
                            sticker.setGif(false);

                            // Registered as non-GIF, then placed on the view in the same order as
                            // the GIF path.
                            StickerManager.getInstance().addSticker(sticker, false);
                            StickerManager.getInstance().setCreate(false);
                            stickerView.addSticker(sticker);
                            stickerWait = false;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            stickerWait = false;
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            stickerWait = false;
                        }
                    });
        }
    }

    /**
     * Checks that a variant has a format; it is meant to run before isDefaultFormat, which would
     * throw on a null format.
     */
    static boolean hasFormatForDefault(FileSet.FileSetItem s) {
        return Objects.nonNull(s.getFormat());
    }

    /**
     * Exact, case-sensitive comparison, so "default" does not match.
     */
    static boolean isDefaultFormat(FileSet.FileSetItem s) {
        return s.getFormat().equals("DEFAULT");
    }

    static boolean hasFormatForThumbnail(FileSet.FileSetItem s) {
        return Objects.nonNull(s.getFormat());
    }

    /**
     * Exact, case-sensitive comparison with "THUMBNAIL".
     */
    static boolean isThumbnailFormat(FileSet.FileSetItem s) {
        return s.getFormat().equals("THUMBNAIL");
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /**
     * Stores the collaborators, computes the default sticker position from the full physical
     * display size, and attaches the touch listener, the click listener and the option menu to the
     * view.
     */
    public void init(NewDecorationFragment fragment, Context context, StickerView stickerView) {
        this.fragment = fragment;
        this.context = context;
        this.stickerView = stickerView;
        Display display = MessagingUnityPlayerActivity.getInstance().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, so the position is based on the whole screen and
        // not on the app window.
        display.getRealSize(size);
        int width = size.x;
        int height = size.y;

        // Example: on a 1080×2340 display, transX is 540 minus 75dp in pixels and transY is 780.
        transX = (float)width / 2 - DimenUtil.dpToPx(context, 75.0F);
        transY = (float)height / 3;
        stickerView.setOnStickerOperationListener(stickerListener);
        stickerView.setOnClickListener(new StickerViewManagerViewClickListener(this));
        // The option menu is bound to the same view that this manager drives.
        StickerOptionManager.getInstance().init(stickerView);
    }

    /**
     * A click on the view itself deselects visually: border and icons go away and the option menu
     * closes.
     */
    void onStickerViewClick(View v) {
        setShowStickerBorder(false);
        StickerOptionManager.getInstance().hide();
    }

    /**
     * A double tap on a text sticker records it for UPDATE mode, marks it as selected and opens
     * the edit layout with its current info; any other sticker just restores the normal buttons.
     */
    public void onTextStickerDoubleTap(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            editTextSticker = (TextSticker) sticker;
            stickerView.setMenuSelectedSticker(sticker);

            TextStickerInfo textStickerInfo = editTextSticker.getInfo();
            fragment.showTextEditLayout(textStickerInfo);
        } else {
            fragment.hideDeleteButton();
            fragment.showButtons();
        }
    }

    /**
     * Border and icons are always toggled together, then the view is invalidated so the change is
     * drawn at once.
     */
    public void setShowStickerBorder(boolean isTrue) {
        if (isTrue) {
            stickerView.setShowBorder(true);
            stickerView.setShowIcons(true);
        } else {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }
        stickerView.invalidate();
    }

    /**
     * In UPDATE mode the sticker from the last double tap is restyled in place; if no double tap
     * has happened, that sticker is null. The text limit is only checked when adding.
     */
    public void setTextSticker(TextStickerInfo info, EditText editText, int mode) {
        TextSticker textSticker = null;
        if (mode == UPDATE) {
            textSticker = editTextSticker;
        } else {
            if (StickerManager.getInstance().isTextLimit()) {
                showToast(GlobalTextHelper.getInstance().getText("toast_text_limit"));
                return;
            }

            textSticker = new TextSticker(context);
        }

        if (info.getFont() == null) {
            // A sticker with no chosen font falls back to the regular bundled font.
            info.setFont(ResourcesCompat.getFont(context, R.font.notosanskr_regular));
        }

        textSticker.setInfo(info);
        // The transparent box is sized to fit the EditText's content and is used as the sticker's
        // default and current drawable.
        DrawableCreator drawableCreator = new DrawableCreator(context, COLOR_TRANSPARENT, info.getText());
        Drawable drawable = drawableCreator.getRectShapeFit(editText);
        textSticker.setDefault(drawable);
        // Color.parseColor throws IllegalArgumentException if the stored color string is not a
        // valid color.
        textSticker.setText(info.getText()).setDrawable(drawable).setTypeface(info.getFont()).setTextColor(Color.parseColor(info.getColor()));

        // alignState 1 centers the text, 2 aligns it to the opposite side, and any other value
        // uses normal alignment.
        switch (info.getAlignState()) {
            case 1:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                break;
            case 2:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            default:
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        }

        // styleState 1 adds italic and shadow, 2 adds a stroke, 3 swaps the box for a rounded one
        // in the background color, and 4 adds a colored shadow; other values add no style.
        switch (info.getStyleState()) {
            case 1:
                textSticker.setTextItalic(true);
                textSticker.setTextShadow(true);
                break;
            case 2:
                textSticker.setStroke(true);
                textSticker.setTextStrokeColor(Color.parseColor(info.getStrokeColor()));
                break;
            case 3:
                drawableCreator.setColor(info.getBgColor());
                textSticker.setDrawable(drawableCreator.getRoundRectShapeFit(editText));
                break;
            case 4:
                textSticker.setTextColorShadow(Color.parseColor(info.getShadowColor()), true);
                break;
        }

        // Text is resized after all style changes so that its layout reflects them.
        textSticker.resizeText();
        if (mode == UPDATE) {
            // An updated sticker is already on the view, so a redraw is enough; a new one is added
            // to the view and to StickerManager.
            stickerView.invalidate();
        } else {
            stickerView.addSticker(textSticker, 1);
            StickerManager.getInstance().addSticker(textSticker, false);
        }
    }

    /**
     * Touch callbacks from the view, set by init; they keep the fragment buttons, the border and
     * the option menu in step with the gesture.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {
            fragment.hideDeleteButton();
            fragment.showButtons();

            // The option menu is shown for the clicked sticker, which is selected, given a border
            // and brought to the front in both the view and StickerManager, so the two keep the
            // same order.
            StickerOptionManager.getInstance().show(sticker);
            stickerView.setMenuSelectedSticker(sticker);
            stickerView.setShowBorder(true);
            stickerView.bringStickerToFront(sticker);
            StickerManager.getInstance().bringToFrontSticker(sticker);
        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            onTextStickerDoubleTap(sticker);
        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {
            // Records whether the gesture started on the already selected sticker.
            if (stickerView.isSelected(sticker)) {
                selectedSticker = true;
            } else {
                selectedSticker = false;
            }
        }

        @Override
        public void onStickerZoom(@NonNull Sticker sticker) {
            // While zooming, the delete button replaces the other buttons, and the border and menu
            // are hidden so they do not follow the gesture.
            fragment.showDeleteButton();
            fragment.hideButtons();

            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {
            // When the zoom ends, the normal buttons return; the border and menu stay hidden until
            // the next click.
            fragment.hideDeleteButton();
            fragment.showButtons();

            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onStickerDragged(@NonNull Sticker sticker) {
            // Dragging switches to the delete button and hides the other buttons, the border and
            // the menu, the same as zooming.
            fragment.showDeleteButton();
            fragment.hideButtons();

            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {
            // When the drag ends, the normal buttons come back and the border stays hidden.
            fragment.hideDeleteButton();
            fragment.showButtons();

            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onStickerTimeClicked(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
            // A flip hides the border and the menu but leaves the fragment buttons as they are.
            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onOutsideClicked() {
            // A tap outside every sticker returns to the normal buttons with nothing shown as
            // selected.
            fragment.hideDeleteButton();
            fragment.showButtons();

            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }

        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {
            // A newly added sticker starts with no border and with the option menu closed.
            stickerView.setShowBorder(false);
            StickerOptionManager.getInstance().hide();
        }
    };
}
