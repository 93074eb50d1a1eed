/*
 * Drives a bottom-sheet page for choosing background music and balancing its volume against the
 * video's own sound. init() loads views, fonts and colours, sets up the labels, the two seek bars
 * and the sound and volume sub-tabs, and makes a tap on the page close it. show() expands the
 * sheet, takes over the back key and requests the "BGM" file sets; the first successful reply is
 * grouped by category into pager tabs and handed to SoundManager. setSound plays one looping URL
 * on a player this controller owns. The original-sound slider sets the fragment's video player
 * volume, and the background slider sets this player and the selected FileSet. hide() collapses
 * the sheet and gives the buttons and the back key back to the fragment, and init() must run
 * before show() because tab building uses what init() loads.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerCallback;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager;
import com.skt.massivear.util.GlobalTextHelper;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPageController {

    private NewDecorationFragment fragment;
    private View view;

    private BottomSheetBehavior<View> bottomSheetBehavior;

    private TabLayout categoryTabLayout;
    private ViewPager2 viewPager;

    private SoundCategoryAdapter categoryAdapter;

    /**
     * Background-music player owned by this controller; null until setSound first runs, and
     * released and replaced on each later call.
     */
    private SimpleExoPlayer soundPlayer;
    private MediaItem mediaItem;
    /**
     * Every file set from the first successful server reply, kept as one ungrouped list; null
     * before that reply.
     */
    private List<FileSet> fileSetList;

    private TextView soundTabBtn;
    private TextView volumeTabBtn;

    private Typeface regularFont;
    private Typeface mediumFont;
    private int tabTextColor;
    private int tabTextSelectColor;

    private View soundTab;
    private View volumeTab;

    private IndicatorSeekBar originalSoundSeekBar;
    private IndicatorSeekBar addedSoundSeekBar;

    private TextView originalSoundVolumeText;
    private TextView addedSoundVolumeText;

    /**
     * Reflective handle to IndicatorSeekBar's private mProgressTrack rectangle, read to place each
     * volume label over its thumb; stays null if the field lookup throws.
     */
    private Field progressTrackField = null;

    /**
     * Both volumes are slider progress divided by 100, so progress 100 gives 1.0 and 0 silences;
     * the 1.0 start matches the labels first set to 100.
     */
    private float originalSoundVolume = 1.0f;
    private float addedSoundVolume = 1.0f;

    /**
     * Set after the first successful reply so the tabs are built only once, although show()
     * requests the list every time; a failure leaves it false, so the next show() asks again.
     */
    private boolean serverFlag = false;

    private boolean volumeTabInitFlag = false;

    /**
     * 생성자.
     * @param fragment New Decoration Fragment
     * @param view 부모 View 레이아웃 객체
     * @param bottomSheetBehavior 열기 및 닫기 애니메이션을 제어 할 객체
     */
    public SoundPageController(NewDecorationFragment fragment, View view, BottomSheetBehavior<View> bottomSheetBehavior) {
        this.fragment = fragment;
        this.view = view;
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    /**
     * 서버에서 사운드 카테고리 정보를 수신한다.
     */
    private void getSoundListFromServer() {
        DecorationServerDataManager.getInstance().getServerData(
                "BGM",
                new DecorationServerCallback() {

                    @Override
                    public void onSuccess(List<FileSet> fileSetList) {
                        // Later successes are ignored, because otherwise the pager and tabs would
                        // be rebuilt and SoundManager set up again.
                        if(!serverFlag) {
                            initTabLayout(fileSetList);
                            serverFlag = true;
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 백 버튼 이벤트 처리.
     * 사운드 페이지가 열려있는 상태에서 휴대폰 하드웨어 버튼 또는 소프트웨어 버튼(뒤로가기 아이콘)을 클릭하면 사운드창이 닫힌다.
     * @param view 부모 View 레이아웃 객체
     */
    private void initBackButtonEvent(View view) {
        // The view must be focusable in touch mode and hold focus, or key events, back included,
        // never reach its key listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP closes the sheet once per press rather than on both
                // down and up; other keys return false and pass on.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    hide();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 소리 탭 및 볼륨 탭 버튼 동작 정의.
     */
    private void initButton() {
        soundTabBtn = view.findViewById(R.id.sound_tab_btn);
        volumeTabBtn = view.findViewById(R.id.volume_tab_btn);

        // Labels come from GlobalTextHelper by key, and the built-in string is used when that key
        // has no text.
        soundTabBtn.setText( GlobalTextHelper.getInstance().getTextFallback( "deco_sound_tab1_text" , "\uCD94\uAC00\uB41C \uC0AC\uC6B4\uB4DC" ) );
        volumeTabBtn.setText( GlobalTextHelper.getInstance().getTextFallback( "deco_sound_tab2_text" , "\uBCFC\uB968" ) );

        soundTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundTabBtn.setTextColor(Color.WHITE);
                soundTabBtn.setTypeface(mediumFont);

                volumeTabBtn.setTextColor(Color.parseColor("#aaaaaa"));
                volumeTabBtn.setTypeface(regularFont);

                soundTab.setVisibility(View.VISIBLE);

                // The sound tab is hidden with GONE, but the volume tab only with alpha 0 and no
                // clicks, so it stays laid out and its seek bars and labels keep real positions.
                volumeTab.setAlpha(0);
                volumeTab.setClickable(false);
            }
        });

        volumeTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeTabBtn.setTextColor(Color.WHITE);
                volumeTabBtn.setTypeface(mediumFont);

                soundTabBtn.setTextColor(Color.parseColor("#aaaaaa"));
                soundTabBtn.setTypeface(regularFont);

                soundTab.setVisibility(View.GONE);

                volumeTab.setAlpha(1);
                volumeTab.setClickable(true);
            }
        });

        // Starts on the sound tab; this needs soundTab, volumeTab and both fonts, which init()
        // sets before calling here.
        soundTabBtn.performClick();
    }

    /**
     * 볼륨 바 슬라이더 동작 정의.
     */
    private void initSeekBar() {
        originalSoundSeekBar = view.findViewById(R.id.volume_tab_original_seek_bar);
        addedSoundSeekBar = view.findViewById(R.id.volume_tab_added_seek_bar);

        originalSoundVolumeText = view.findViewById(R.id.volume_tab_original_volume_text);
        addedSoundVolumeText = view.findViewById(R.id.volume_tab_added_volume_text);

        int disableColor = Color.parseColor("#7a7a7a");
        int enableColor = Color.parseColor("#ffcb01");

        try {
            // Looked up once here; both label setters read this field on every slider move.
            progressTrackField = IndicatorSeekBar.class.getDeclaredField("mProgressTrack");
            progressTrackField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // A no-argument Handler binds to the calling thread's looper. The 500 ms delay lets the
        // views lay out first, since label placement uses view widths and the track rectangle.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOriginalVolumeText(100);
                setAddedVolumeText(100);
            }
        }, 500);

        originalSoundSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress 37 sets the video's volume to 0.37 and shows "37"; at 0 the thumb and
                // label turn grey, otherwise the thumb is yellow and the label white.
                setOriginalSoundVolume(seekParams.progress / 100.0f);
                setOriginalVolumeText(seekParams.progress);

                if(seekParams.progress == 0) {
                    originalSoundSeekBar.thumbColor(disableColor);
                    originalSoundVolumeText.setTextColor(disableColor);

                } else {
                    originalSoundSeekBar.thumbColor(enableColor);
                    originalSoundVolumeText.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        addedSoundSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Same mapping as the original slider, but routed through setVolume, which also
                // updates the background player and the selected FileSet.
                setVolume(seekParams.progress / 100.0f);
                setAddedVolumeText(seekParams.progress);

                if(seekParams.progress == 0) {
                    addedSoundSeekBar.thumbColor(disableColor);
                    addedSoundVolumeText.setTextColor(disableColor);
                } else {
                    addedSoundSeekBar.thumbColor(enableColor);
                    addedSoundVolumeText.setTextColor(Color.WHITE);
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * 사운드 대분류 정보 탭 초기화
     * @param fileSetList 사운드 대분류 정보
     */
    private void initTabLayout(List<FileSet> fileSetList) {

        // Kept whole for getFileSetList.
        this.fileSetList = fileSetList;

        // Groups by category name: for A and C in category X and B in category Y, the map becomes
        // X -> [A, C] and Y -> [B], keeping server order inside each group.
        Map<String, List<FileSet>> map = new HashMap<>();
        for (int i = 0; i < fileSetList.size(); i++) {
            FileSet fileSet = fileSetList.get(i);
            String categoryName = fileSet.getCategoryName();

            if (map.containsKey(categoryName)) {
                map.get(categoryName).add(fileSet);
            }
            else {
                List<FileSet> list = new ArrayList<>();
                list.add(fileSet);
                map.put(categoryName, list);
            }
        }

        // One pager page per group; page and tab order follow the HashMap's key iteration, not the
        // order in which the categories arrived.
        List<List<FileSet>> tmpList = new ArrayList<>();

        for (String s : map.keySet()) {
            List<FileSet> list = map.get(s);
            tmpList.add(list);
        }

        categoryAdapter = new SoundCategoryAdapter(
                MessagingUnityPlayerActivity.getInstance(),
                tmpList
        );

        viewPager.setAdapter(categoryAdapter);

        int tabCount = tmpList.size();
        String[] names = new String[tabCount];

        for(int i = 0; i < tabCount; i++) {
            List<FileSet> list = tmpList.get(i);
            // Each group holds at least one item, because a list is created only together with its
            // first element, so get(0) always yields the tab title.
            names[i] = list.get(0).getCategoryName();
        }

        new TabLayoutMediator(categoryTabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                // Every tab gets a TextView custom view, which the selection listener below casts
                // back and restyles.
                TextView textView = new TextView(MessagingUnityPlayerActivity.getInstance());
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setTypeface(regularFont);
                textView.setTextColor(tabTextColor);
                textView.setTextSize(10);

                // Tab 0 is styled as selected here, because the new pager starts on page 0 and the
                // selection listener is added only after attach().
                if(position == 0) {
                    textView.setTypeface(mediumFont);
                    textView.setTextColor(tabTextSelectColor);
                }

                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT
                );
                // These margins are plain pixels, not dp.
                params.setMarginStart(10);
                params.setMarginEnd(10);

                textView.setLayoutParams(params);
                textView.setText(names[position]);

                tab.setCustomView(textView);
            }
        }).attach();

        categoryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView();
                textView.setTypeface(mediumFont);
                textView.setTextColor(tabTextSelectColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Typeface regularFont = ResourcesCompat.getFont(
                        MessagingUnityPlayerActivity.getInstance(),
                        R.font.notosanskr_regular
                );

                // Restores the unselected look given in onConfigureTab.
                TextView textView = (TextView)tab.getCustomView();
                textView.setTypeface(regularFont);
                textView.setTextColor(tabTextColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Hands this controller to SoundManager only after the adapter and the file list exist, so
        // getCategoryAdapter and getFileSetList are non-null from then on.
        SoundManager.getInstance().init(this);
    }

    /**
     * 화면에 보여져야 할 문자열 정의.
     */
    private void initText() {
        TextView originalText = view.findViewById(R.id.volume_tab_original_text);
        TextView addedText = view.findViewById(R.id.volume_tab_added_text);

        originalText.setText( GlobalTextHelper.getInstance().getTextFallback( "deco_volume_recorded_text" , "\uB179\uC74C\uB41C \uC18C\uB9AC" ) );
        addedText.setText( GlobalTextHelper.getInstance().getTextFallback( "deco_volume_bgm_text" , "\uBC30\uACBD\uC74C\uC545" ) );
    }

    /**
     * 배경음악 볼륨 텍스트 설정.
     * @param progress 배경음악 볼륨 값
     */
    private void setAddedVolumeText(int progress) {
        try {
            addedSoundVolumeText.setText(progress + "");

            RectF rectF = (RectF)progressTrackField.get(addedSoundSeekBar);

            // Centres the label over the right end of the filled track, which is where the thumb
            // sits. Example: seek bar x 40, track right 300 and label width 20 give x = 40 + 300 -
            // 10 = 330; seek bar y 500 and label height 30 give y = 500 - 9 = 491.
            addedSoundVolumeText.setX(addedSoundSeekBar.getX() + rectF.right - (addedSoundVolumeText.getWidth() * 0.5f));
            addedSoundVolumeText.setY(addedSoundSeekBar.getY() - (addedSoundVolumeText.getHeight() * 0.3f));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 원본 음악 볼륨 텍스트 설정
     * @param progress 원본 음악 볼륨 값
     */
    private void setOriginalVolumeText(int progress) {
        try {
            // Same placement as setAddedVolumeText, applied to the original-sound bar and its
            // label.
            originalSoundVolumeText.setText(progress + "");

            RectF rectF = (RectF)progressTrackField.get(originalSoundSeekBar);

            originalSoundVolumeText.setX(originalSoundSeekBar.getX() + rectF.right - (originalSoundVolumeText.getWidth() * 0.5f));
            originalSoundVolumeText.setY(originalSoundSeekBar.getY() - (originalSoundVolumeText.getHeight() * 0.3f));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public float getAddedSoundVolume() {
        return addedSoundVolume;
    }

    public SoundCategoryAdapter getCategoryAdapter() {
        return categoryAdapter;
    }

    public List<FileSet> getFileSetList() {
        return fileSetList;
    }

    public float getOriginalSoundVolume() {
        return originalSoundVolume;
    }

    /**
     * Null until setSound runs.
     */
    public SimpleExoPlayer getSoundPlayer() {
        return soundPlayer;
    }

    /**
     * 음악 페이지를 닫는다.
     */
    public void hide() {
        // Undoes show(): collapses the sheet, shows the fragment's buttons again and reinstalls
        // the fragment's back handler so the back key returns to it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        fragment.showButtons();
        fragment.initBackButtonEvent();
    }

    /**
     * 사운드 페이지에 대한 초기화 처리.
     */
    public void init() {
        // Must run before show(), since these views, fonts and colours are used when the server
        // reply builds the tabs.
        categoryTabLayout = view.findViewById(R.id.sound_category_tab);
        viewPager = view.findViewById(R.id.sound_view_pager);

        regularFont = ResourcesCompat.getFont(
                MessagingUnityPlayerActivity.getInstance(),
                R.font.notosanskr_regular
        );

        mediumFont = ResourcesCompat.getFont(
                MessagingUnityPlayerActivity.getInstance(),
                R.font.notosanskr_medium
        );

        tabTextColor = Color.parseColor("#c0bcbd");
        tabTextSelectColor = Color.parseColor("#fefefe");

        soundTab = view.findViewById(R.id.sound_tab);
        volumeTab = view.findViewById(R.id.volume_tab);

        // Order matters: initSeekBar sets progressTrackField and the labels before its delayed
        // update fires, and initButton selects the sound tab with the tab views and fonts loaded
        // above.
        initText();
        initSeekBar();
        initButton();

        // A tap on the page's root view that no child consumes closes the page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * 사운드 플레이어를 일시정지 시킨다.
     */
    public void pauseSound() {
        // Does nothing before any sound has been set.
        if(soundPlayer != null){
            soundPlayer.pause();
        }
    }

    /**
     * 원본 음악 음소거.
     * @param isMute 음소거 여부
     */
    public void setMuteVideo(boolean isMute) {
        SimpleExoPlayer exoPlayer = fragment.getExoPlayer();

        if(exoPlayer != null) {
            if (isMute) {
                // Muting sets 0 without changing originalSoundVolume, so unmuting restores the
                // slider's level.
                exoPlayer.setVolume(0);
            }
            else {
                exoPlayer.setVolume(originalSoundVolume);
            }

            // In both cases the video is rewound to the trim start time from the fragment's trim
            // page controller.
            exoPlayer.seekTo(fragment.getTrimPageController().getStartTime());
        }
    }

    public void setOriginalSoundVolume(float originalSoundVolume) {
        this.originalSoundVolume = originalSoundVolume;
        // Stored for later unmuting and applied to the fragment's video player at once.
        fragment.getExoPlayer().setVolume(this.originalSoundVolume);
    }

    /**
     * 배경 음악 설정
     * @param mp3Url 음악 파일의 URL
     */
    public void setSound(String mp3Url) {

        // Releasing the old player first leaves at most one background player alive; the new one
        // loops its single item and starts playing at once.
        if(soundPlayer != null) {
            soundPlayer.release();
        }

        mediaItem = MediaItem.fromUri(mp3Url);

        soundPlayer = new SimpleExoPlayer.Builder(
                MessagingUnityPlayerActivity.getInstance()
        ).build();

        soundPlayer.setMediaItem(mediaItem);
        soundPlayer.prepare();
        soundPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        soundPlayer.play();
    }

    /**
     * 배경음악의 음량을 조절한다.
     * @param volume 배경음악 볼륨 값
     */
    public void setVolume(float volume) {
        addedSoundVolume = volume;

        if(soundPlayer!=null) {
            soundPlayer.setVolume(addedSoundVolume);
        }

        // The volume is also written onto the FileSet that SoundManager reports as selected, so it
        // stays with that sound; with none selected, only the field and the player change.
        FileSet selectedSound = SoundManager.getInstance().getSelectedSound();

        if(selectedSound != null) {
            selectedSound.setSoundVolume(volume);
        }
    }

    /**
     * 사운드 페이지를 열기.
     */
    public void show() {
        // Mirrors hide(): expands the sheet, takes over the back key and hides the fragment's
        // buttons; the list request here builds tabs only on its first success.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        initBackButtonEvent(view);
        getSoundListFromServer();

        fragment.hideButtons();
    }
}
