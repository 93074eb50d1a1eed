/*
 * Lets the user browse sound clips grouped into categories, preview one, download the chosen clip
 * and hand it to the decoration editor below this fragment. init turns the category lists held by
 * DecorationNetworkHelper into ViewPager2 pages with tabs and a dots indicator. The adapter
 * receives this fragment, and the public setSound, setVolume and setSoundData methods drive one
 * shared ExoPlayer preview and record the selection. A page change pauses the preview, clears the
 * selection and releases the previous page's holder. Complete downloads the selected clip, and on
 * success backPressAction pops this fragment and passes the clip and its local path to the editor.
 */
package com.skt.massivear.fragment.decoration;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.ffmpeg.dialog.FFmpegProgress;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.adapter.DecorationSoundViewPagerAdapter;
import com.skt.massivear.fragment.decoration.data.SoundData;
import com.skt.massivear.fragment.decoration.utill.SoundDownload;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.DecorationNetworkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundSelectFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the path under and onCreate reads it back from.
     */
    private static final String ARG_PARAM1 = "path";
    private final String TAG = "!!!SoundSelectFragment!!!";
    private String path;

    private ConstraintLayout titleBar;
    private ImageButton backButton;
    private TextView titleText;
    private TextView okText;
    private TabLayout tabLayout;
    public ViewPager2 viewPager2;
    private DotsIndicator dotsIndicator;

    private DecorationSoundViewPagerAdapter adapter;

    /**
     * One inner list per category, in the same order as the tabs; filled by init.
     */
    private List<List<SoundData>> dataList = new ArrayList<>();
    private int prePosition = 0;         //이전 포지션 : 이전 미디어 정지를 위해

    private DefaultDataSourceFactory defaultDataSourceFactory;
    private TrackSelector trackSelector;
    private File file;
    private MediaItem mediaItem;
    /**
     * Single shared preview player. setSound replaces it, page changes and onPause pause it,
     * onDestroy releases it, and it stays null until the first preview.
     */
    public SimpleExoPlayer simpleExoPlayer;

    /**
     * Clip that Complete would download; while it is null, onOkClick does nothing.
     */
    private SoundData selectedData;
    /**
     * Set only after a successful download; it makes backPressAction pass the sound to the editor
     * instead of acting as a plain back.
     */
    boolean soundApply = false;

    private FFmpegProgress progressDialog;
    /**
     * Blocks a second download while one is running; each callback outcome clears it.
     */
    boolean isSoundDownload = false;
    /**
     * Local file path of the downloaded clip. It is written on the UI thread just before
     * backPressAction reads it.
     */
    String finalSoundPath;

    public SoundSelectFragment() {
        // Required empty public constructor
    }

    /**
     * Pops first, then looks at the fragment now shown in the content container. If the pop
     * throws, the method returns without resuming the editor or giving it a sound.
     */
    final void backPressAction() {
        try {
            FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            Log.e(TAG, "backPressAction error");
            return;
        }

        Fragment findFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (findFragment instanceof DecorationFragment) {
            DecorationFragment decorationFragment = (DecorationFragment) findFragment;
            decorationFragment.resumeFragment();
            // Without a successful download this is a plain back: the editor resumes and its sound
            // is not changed.
            if(soundApply){
                decorationFragment.setMuteVideo(true);
                decorationFragment.setSound(selectedData, finalSoundPath);
            }
        }
    }

    private void init() {
        defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
        trackSelector = new DefaultTrackSelector();

        // With no sound data the pager gets no adapter, no tabs and no page callback, so the
        // screen stays empty.
        if(DecorationNetworkHelper.INSTANCE.getSoundDataList() == null) return;

        // SoundData에 적용

        List<List<FileSet>> soundDataList = DecorationNetworkHelper.INSTANCE.getSoundDataList();

        String[] tabName = new String[soundDataList.size()];

        for (int i = 0; i < soundDataList.size(); i++) {
            // Each category list needs at least one item, since its tab label is taken from the
            // first entry's category name.
            tabName[i] = soundDataList.get(i).get(0).getCategoryName();
        }

        for (int i = 0; i < soundDataList.size(); i++) {      //카테고리 갯수
            List<SoundData> insertList = new ArrayList<>();
            for (int j = 0; j < soundDataList.get(i).size(); j++) {         //카테고리 당 아이템 갯수
                SoundData Data = new SoundData(soundDataList.get(i).get(j));
                insertList.add(Data);
            }
            dataList.add(insertList);
        }


        adapter = new DecorationSoundViewPagerAdapter(getContext(), this, dataList);
        viewPager2.setAdapter(adapter);

        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Tabs and pages share one index, so tabName[position] labels the page at that
                // position.
                tab.setText(tabName[position]);
            }
        }).attach();

        dotsIndicator.setViewPager2(viewPager2);

        // 이전 포지션 미디어 정지
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stopping the shared player and clearing the selection means Complete is ignored
                // after a swipe until a clip is selected again through setSoundData.
                if (simpleExoPlayer != null){
                    simpleExoPlayer.pause();        // 이전 포지션 정지
                    selectedData = null;
                }
                // 뷰홀더 Map 에 접근해서 미디어 있는 홀더 찾아서 멈춤
                if (adapter.holderMap.containsKey(prePosition)) {
                    // holderMap is keyed by page position. prePosition starts at 0, so the first
                    // page change releases page 0's holder if the map has one.
                    adapter.holderMap.get(prePosition).release();
                }
                // 포지션 변경
                prePosition = position;
            }
        });
    }

    /**
     * Storing the path in the arguments Bundle lets it come back in onCreate when the framework
     * re-creates the fragment.
     */
    public static SoundSelectFragment newInstance(String path) {
        SoundSelectFragment fragment = new SoundSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, path);
        fragment.setArguments(args);
        return fragment;
    }

    private void initBackButtonEvent(View rootView) {
        // The root must be focusable and hold focus, or its key listener never receives the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new SoundSelectFragmentBackButtonKeyListener(this));
    }

    private void initLayout(View rootView){
        titleBar = (ConstraintLayout)rootView.findViewById(R.id.decoration_sound_title_layout);
        backButton = (ImageButton)rootView.findViewById(R.id.decoration_sound_back_ib);
        titleText = (TextView)rootView.findViewById(R.id.decoration_sound_title_tv);
        okText = (TextView) rootView.findViewById(R.id.decoration_sound_ok_tv);
        tabLayout = (TabLayout) rootView.findViewById(R.id.decoration_sound_tabLayout);
        viewPager2 = (ViewPager2) rootView.findViewById(R.id.decoration_sound_vp2);
        dotsIndicator = (DotsIndicator) rootView.findViewById(R.id.decoration_sound_indicator);

        initText();
    }

    private void initListener(){
        backButton.setOnClickListener(new SoundSelectFragmentClickListener2(this));
        // The touch listener only dims the label. It returns false, so the click listener set next
        // still gets the tap.
        okText.setOnTouchListener(SoundSelectFragmentTouchListener.INSTANCE);
        okText.setOnClickListener(new SoundSelectFragmentClickListener4(this));
    }

    /**
     * Alpha is 0.4 while the finger is down and goes back to 1 on release or cancel. Returning
     * false leaves the event unconsumed.
     */
    static boolean onOkTextTouch(View v, MotionEvent e) {
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }

        return false;
    }

    private void initNotch(View rootView){
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());

        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new SoundSelectFragmentNotchCallback(rootView));
    }

    private void initText(){
        // titile
        titleText.setText(GlobalTextHelper.getInstance().getText("decoration_sound_title"));
        okText.setText(GlobalTextHelper.getInstance().getText("common_complete"));
    }

    //TitleBar 에 적용
    static void applyNotchMargin(final View rootView, INotchScreen.NotchScreenInfo notchScreenInfo) {
        // Assumes the view sits in a ConstraintLayout; any other layout params type makes this
        // cast throw ClassCastException.
        ConstraintLayout.LayoutParams la = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        int notchBottom = 0;
        if (notchScreenInfo.hasNotch) {
            // Keeps the bottom edge of the last notch rect in the list, not the largest one.
            for (Rect rect : notchScreenInfo.notchRects) {
                notchBottom = rect.bottom;
            }
        }

        // The top margin is the larger of a 24 dp floor and the notch bottom. If the floor comes
        // to 72 px, a notch ending at 90 px gives 90 and one ending at 60 px gives 72.
        int finalTopMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24f), notchBottom);
        la.topMargin = finalTopMargin;
        rootView.setLayoutParams(la);
        rootView.invalidate();
    }

    /////////////////////
    ////    EVENT    ////
    /////////////////////

    public boolean onBackKey(View v, int keyCode, KeyEvent event){
        // Only the release of the back key pops, so one press gives one pop. Other keys and the
        // down event fall through unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_UP ) {
            backPressAction();
            return true;
        }
        return false;
    }

    public void onBackButtonClick(View view){backPressAction();}

    public void onOkClick(View view) {
        // Ignored while nothing is selected or while a download is still running.
        if(selectedData == null) return;
        if(isSoundDownload) return;

        isSoundDownload = true;

        // Only the first file of the selected set is downloaded, and its file list must not be
        // empty.
        String url = selectedData.getFileSet().getFileList().get(0).getUrl();
        String soundFileName = new File(url).getName().replace(".mp3", "");
        SoundDownload downloader = new SoundDownload(getContext());

        downloader.checkFileExist(url);
        downloader.execute(url);
        downloader.setCallback(new SoundDownload.SoundCallBack() {
            @Override
            public void onCancel() {
                isSoundDownload = false;
            }
            @Override
            public void onFail()
            {
                isSoundDownload = false;
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .build()
                        .show();
            }
            @Override
            public void onSuccess(String mp3Path) {
                isSoundDownload = false;
                soundApply = true;
                // The shared encoding option is switched to include sound before the editor
                // receives the clip.
                EncodingOption.getInstance().setSound(true);

                // runOnUiThread needs the activity, so a detached fragment skips the pop.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must be stored before backPressAction, which reads finalSoundPath to
                        // hand it to the editor.
                        finalSoundPath = mp3Path;

                        backPressAction();
                    }
                });
            }
        });
    }

    public void pauseSound(){
        if(simpleExoPlayer != null) simpleExoPlayer.pause();
    }

    public void setSound(String path){
        // Releasing the old player before building a new one keeps a single preview playing and
        // frees the previous player.
        if(simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }

        mediaItem = MediaItem.fromUri(path);
        simpleExoPlayer  = new SimpleExoPlayer.Builder(getContext()).build();
        simpleExoPlayer.setMediaItem(mediaItem);
        simpleExoPlayer.prepare();
        // REPEAT_MODE_ONE loops the clip until it is paused, released or replaced.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        simpleExoPlayer.play();
    }

    public void setSoundData(SoundData data){
        selectedData = data;
    }

    public void setVolume(float volume){
        // Does nothing before the first preview has created the player.
        if(simpleExoPlayer != null) simpleExoPlayer.setVolume(volume);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // path stays null when the fragment is created without newInstance.
        if (getArguments() != null) {
            path = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sound_select, container, false);

        initLayout(rootView);
        // The notch margin is applied to the title bar, not to the whole root view.
        initNotch(rootView.findViewById(R.id.decoration_sound_title_layout));
        initBackButtonEvent(rootView);
        initListener();

        // 본 코드
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Frees the player when the fragment is destroyed; a page change only pauses it.
        if(simpleExoPlayer != null){
            simpleExoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the preview while the fragment is in the background; onResume restarts it only if
        // a clip is still selected.
        if(simpleExoPlayer != null){
            simpleExoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback only while an item is still selected, so a preview that a page change had stopped stays paused.
        if(simpleExoPlayer != null && selectedData != null){
            simpleExoPlayer.play();
        }
    }
}
