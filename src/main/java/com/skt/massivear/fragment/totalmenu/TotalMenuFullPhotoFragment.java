package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.ExoPlayerManager;
import com.skt.massivear.util.GalleryUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;

import java.util.ArrayList;

/**
 * Gallery > 전체메뉴 > 하단바>선택한 full 페이지로 갈때 사용하는 full photo
 **/
public class TotalMenuFullPhotoFragment extends OpenBaseFragment {
    /**
     * Must hold the same items in the same order as the adapter, because onPageSelected reads data
     * from it by page index.
     */
    ArrayList<GalleryData> galleryList;
    TotalMenuPhotoViewPagerAdapter adapter;
    public ViewPager2 photoViewpager;

    private View view;
    private String localDCIMPath;   //DCIM/JUMP 경로
    private ConstraintLayout fullPhotoLayout;
    private ImageButton backBtn;

    private boolean isVideoPaused = false;  //비디오가 Pause 되었는지 판단
    int scrollState = 0;                    //ViewPager 스크롤 상태
    boolean bUploadBlock;                   //업로드 막힌 상태

    ImageView fullPhotoUpload, fullPhotoColoring, fullPhotoEdit;    //fullPhoto에 기능 버튼

    PostFragment postFragment;              //업로드 되는 fragment
    ExoPlayerManager exoManager;

    /**
     * Starts at -1 and is set to the opening index in the constructor, so fullPhotoDataLoad opens
     * the pager on that page.
     */
    int currentPosition = -1;   //현재 스크롤 중인 페이지 상태

    private ViewPager2.OnPageChangeCallback vp2CallBack = new ViewPager2.OnPageChangeCallback() {
        //로그인 성공 후 PostFragment 생성
        void createFragmentFullPhoto(){
            // Uses the postFragment field, so after a login it opens the PostFragment built by the
            // latest upload click.
            createFragment(postFragment);
        }

        //패이지가 선택되졌을때
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            GalleryData data = galleryList.get(position);
            //업로드 버튼 활성화되었을때
            if(!bUploadBlock) {
                // Each listener is set again on every page change so the buttons act on the
                // selected item. While uploads are blocked no listener is set and setBlockContents
                // hides the button.
                fullPhotoUpload.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        //업로드 버튼 클릭시 PostFragment 생성하고 로그인 상태인지 체크해서 로그인 상태가 아니면 로그인팝업을 띄운다
                        postFragment = PostFragment.newInstance(data);
                        //로그인 상태이면 생성
                        if(LoginManager.getInstance().isLoggedIn()){
                            createFragment(postFragment);
                        }else {
                            //로그인 상태가 아니면 로그인 팝업 생성
                            new PopupFragment.Builder()
                                    .setTitle(GlobalTextHelper.getInstance().getText("opengallery_id_login"))
                                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_login_required_02"))
                                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                                    .setOkFun(popupView -> LoginManager.getInstance().setLogin(new CommonCallback() {
                                        //로그인 성공
                                        @Override
                                        public void onSuccess() {
                                            createFragmentFullPhoto();
                                        }

                                        //로그인 실패
                                        @Override
                                        public void onFail() {
                                        }
                                    }))
                                    .build()
                                    .show();
                        }
                    }
                });
            }
            UserContentType type;   //업로드되는 미디어타입
            //이해당 비디오일경우
            if(data.isVideo()){
                //V컬러링 사용유무. 사용가능하면 아래를 수행
                if(PreferenceManager.getVColorRing()) {
                    //사용시간 구간까지 아닐경우에는 버튼은 비활성화 되어야 한다.
                    if(getVideoLength(data)){
                        // Shown only when getVideoLength is true. A failed read of the length
                        // hides the button.
                        fullPhotoColoring.setVisibility(View.VISIBLE);
                    } else {
                        fullPhotoColoring.setVisibility(View.GONE);
                    }
                    //V컬러링 클릭시 스킴 호출이 열릴수 있게 설정
                    fullPhotoColoring.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                            FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN",
                                    "vcoloring_source",
                                    "vcoloring_my_ugc_on_device");

                            String filePath = "";
                            DeepLinkHelper.linkVcoloring(filePath);
                        }
                    });
                } else {
                    fullPhotoColoring.setVisibility(View.GONE);
                }
                type = UserContentType.VIDEO;
            } else {
                fullPhotoColoring.setVisibility(View.GONE);
                type = UserContentType.PHOTO;
            }
            //Edit 버튼을 눌렀을때
            fullPhotoEdit.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    NewDecorationFragment newFrag;
                    if(!TextUtils.isEmpty(data.getObjId())){
                        //objId가 있을때 뒤에 true를 해주자
                        newFrag = NewDecorationFragment.newInstance(type,
                                data.getFileUrl(),
                                data.getObjId(),
                                true);
                    } else {
                        newFrag = NewDecorationFragment.newInstance(type,
                                data.getFileUrl(),
                                data.getObjId(),
                                true);
                    }
                    /**
                     * 이전 frag을 멈춰야한다.
                     * 빼지 않으면 띄어지긴 하지만 동시에 2개의 frag가 돌아가고 있는 상황
                     */
                    onPause();
                    FragmentHelper.createFragment(newFrag, "Decoration", FragmentAnimationType.BOTTOM_TO_TOP);
                }
            });
            //exoplayer해제 (currentPosition이 0일때 onPageSelected로 들어오는 경우가 있어서 처리해줌)
            if(currentPosition == 0 && currentPosition == position){

            }else {
                //현재위치 이전 exoplayer가 있다면
                if (exoManager.isContainMap(currentPosition)){
                    exoManager.setPause(currentPosition);
                    exoManager.getPlayerView(currentPosition).hideController();
                    exoManager.getPlayerView(currentPosition).setUseController(false);
                }

                //현재위치 이후 exoplayer가 있다면
                if (exoManager.isContainMap(position)) {
                    exoManager.getSimpleExo(position).play();
                }

                //3개뒤 exoplayer 해제. (0번째에서 3번째 넘어갈때와 1번째에서 4번째 넘어갈때 해지)
                int releasePosition = (position - currentPosition) * 2 + position;
                // A negative index has no player. currentPosition must still be updated before
                // returning, or the next page change is worked out from a stale value.
                if (releasePosition < 0){
                    currentPosition = position;
                    return;
                }

                /**
                 * 가지고 있지 않으면 구지 컨트롤 하지 않는다.
                 */
                if (exoManager.isContainMap(releasePosition)){
                    // Release, detach, recreate, set the source, prepare, then reattach. The
                    // player at that index ends up loaded with its own item's URL before it is
                    // swiped into view.
                    exoManager.getSimpleExo(releasePosition).release();
                    exoManager.getPlayerView(releasePosition).setPlayer(null);
                    //지워졌으니 다시 만들씨다.
                    exoManager.simpleExoInit(releasePosition, false);
                    //3개뒤 exoplayer 미리 접근할수 있게 url preload스킬.
                    exoManager.setMediaSource(adapter.getItem(releasePosition).getFileUrl());
                    exoManager.setPrepare(releasePosition);
                    exoManager.getPlayerView(releasePosition).setPlayer(exoManager.getSimpleExo(releasePosition));
                }

            }
            currentPosition = position;
        }

        //스크롤 상태 발생하였을때
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Kept so that onPageScrolled acts only while the user is dragging.
            scrollState = state;
            if (state == ViewPager2.SCROLL_STATE_IDLE){
                //스크롤이 멈춤상태일때
                photoViewpager.setUserInputEnabled(true);
            }
        }

        //패이지가 스크롤 되었을때
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (scrollState != ViewPager2.SCROLL_STATE_DRAGGING)
                return;
            //현재 페이지 값이 이전 페이지일때는 좌로 스크롤 할 것이기 때문에 현재 페이지로 만들어준다.
            if (currentPosition == position - 1) {
                // When a drag moves past a neighbouring page, the pager is set straight to that
                // page. Input stays off until the scroll goes idle.
                photoViewpager.setUserInputEnabled(false);
                photoViewpager.setCurrentItem(position);
                //현재 페이지 값이 이후 페이지일 때는 우로 스크롤 할 것이기 때문에 그 다음 페이지로 만들어준다.
            } else if (currentPosition == position + 2) {
                photoViewpager.setUserInputEnabled(false);
                photoViewpager.setCurrentItem(position + 1);
            }
        }
    };

    public TotalMenuFullPhotoFragment(ArrayList<GalleryData> galleryList, int position){
        this.galleryList = galleryList;
        //현재 포지션 값을 넣어주고
        currentPosition = position;
    }

    private void fullPhotoDataLoad(ArrayList<GalleryData> galleryList){
        this.galleryList = galleryList;
        adapter = new TotalMenuPhotoViewPagerAdapter(getContext(), photoViewpager);
        //데이터 초기화하고
        adapter.addAllItems(galleryList, adapter.getItemCount());
        //Offscreen 효과 나타나게 한다.
        photoViewpager.setOffscreenPageLimit(2);
        //어댑터를 붙인다.
        photoViewpager.setAdapter(adapter);
        //Callback 붙여준다
        photoViewpager.unregisterOnPageChangeCallback(vp2CallBack);
        photoViewpager.registerOnPageChangeCallback(vp2CallBack);
        //중복 이펙트 표시방지위에 애니메이션 없이 페이지 변경
        photoViewpager.setCurrentItem(currentPosition, false);
    }

    /**
     * 영상 길이의 초 단위 값이 4 이상인지 판단해 fullPhoto 버튼의 상태를 정한다.
     */
    final boolean getVideoLength(GalleryData data){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(data.getFileUrl());	//URI
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives a NumberFormatException here. It is caught and turns into
            // false.
            long dur = Long.parseLong( time );
            long seconds = dur / 1000;
            // The whole length counts: 61000 ms is 61 s, so the result is true; 3999 ms is 3 s.
            return seconds >= 4;
        }catch (Exception e){
            String e_mag = e.getMessage();
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initLayout(View view){
        fullPhotoLayout = view.findViewById(R.id.total_full_photo_layout);
        photoViewpager = view.findViewById(R.id.total_full_photo_viewpager);
        backBtn = view.findViewById(R.id.total_full_photo_close);
        fullPhotoUpload = view.findViewById(R.id.total_full_photo_upload);
        fullPhotoColoring = view.findViewById(R.id.total_full_photo_coloring);
        fullPhotoEdit = view.findViewById(R.id.total_full_photo_edit);
    }


    //기본 레이아웃들 setClicked나 permitTouch 먹게 하기
    private void setBasicLayoutFunction(){
        //기본 레이아웃 클릭시 반응하게 함과 동시에 클릭 안먹게하기, 이펙트 먹게 하기
        initBackButtonEvent(view);
        //부모단에서 전부 클릭먹게 하기
        fullPhotoLayout.setOnTouchListener(TotalMenuFullPhotoTouchListener.INSTANCE);
        //backbutton 클릭시
        backBtn.setOnClickListener(new TotalMenuFullPhotoBasicClickListener(this));
    }

    static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    static void onApplicationResumeAfterBack() {
        FragmentHelper.getTotalMenuFragment().galleryInit();
    }

    void onBackClick(View v) {
            //BaseViewpager permitTouch해주고
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            // Replaces this fragment's resume listener, so after leaving, an app resume reloads
            // the total menu gallery instead of this pager.
            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(TotalMenuFullPhotoBasicResumeListener.INSTANCE);
            backPressAction();
    }

    //올리기 항목 block되었을 때
    private void setBlockContents(){
        //업로드가 블럭되었을 때
        bUploadBlock = AppInfoHelper.getInstance().isUploadBlock() || "Y".equals(AppInfoHelper.getInstance().getBlockLoginAll());
        // Must run before fullPhotoDataLoad, because onPageSelected reads bUploadBlock when it
        // sets the upload listener.
        fullPhotoUpload.setVisibility(bUploadBlock ? View.GONE : View.VISIBLE);
    }

    //resume시 gallerylist_data동기화 해서 새로 load해야한다.
    private void setResumeFunction(){
        //application_resume Listener
        MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(new TotalMenuFullPhotoResumeListener(this));
    }

    void onGalleryLoaded(GalleryUtils utils) {
                //만약 비었다면 backbutton을 해주자
                if(utils.getGalleryList().isEmpty()){
                    //back동작 따라한다.
                    backBtn.callOnClick();
                } else {
                    /**
                     * 새로 adpater를 부여해야하기 떄문에 loadga필요하다.
                     * 위치를 초기화 해준다.
                     */
                    fullPhotoDataLoad(utils.getGalleryList());
                }
    }

    void onApplicationResume() {
            //갤러리에서 파일 데이터를 받아오는 스레드 시작
            GalleryUtils utils = GalleryUtils.getInstance();
            // The receiver is set before getDCIMFiles starts the scan so that the result is not
            // missed.
            utils.setThreadRecevie(new TotalMenuFullPhotoGalleryThreadReceiver(this, utils));
            //스레드 시작
            utils.getDCIMFiles();
    }

    public void addGalleryList(GalleryData data){
        galleryList.add(0, data);
    }

    @Override
    public void destroyFragment() {
        // Frees every player before control goes back to the total menu. The resume listener is
        // also reset so it no longer calls into this fragment.
        exoManager.releaseAll();
        FragmentHelper.getTotalMenuFragment().galleryInit();
        MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(TotalMenuFullPhotoDestroyResumeListener.INSTANCE);
        FragmentHelper.getTotalMenuFragment().setYoutubeContents();
    }

    static void onApplicationResumeAfterDestroy() {
        FragmentHelper.getTotalMenuFragment().galleryInit();
    }


    public TotalMenuPhotoViewPagerAdapter getAdapter(){
        return adapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_total_menu_photo, container, false);
        localDCIMPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP";

        // Must be set before fullPhotoDataLoad, since onPageSelected uses it right away.
        exoManager = ExoPlayerManager.getInstance((AppCompatActivity) getActivity());

        //레이아웃 초기화 해주고
        initLayout(view);
        //notch 초기화하고
        View notch = view.findViewById(R.id.total_full_photo_notch);
        initNotch(notch);
        //업로드 block 초기화 해주고
        setBlockContents();
        //기본 레이아웃들 setClicked나 permitTouch 먹게 하기
        setBasicLayoutFunction();
        //들어온 데이터 가지고 뿌려주고
        fullPhotoDataLoad(this.galleryList);
        //onResume에 스레드 동기화해서 처리해야한다.
        setResumeFunction();

        FragmentHelper.getTotalMenuFragment().getYouTubePlayerAdapterDelete();
        return view;
    }

    @Override
    public void onPause() {
        //Pause 해야한다. -> POPUP이 머리위에 떴을 때 이거 호출하면 안됌.. 영상 멈춤 상태에서 팝업이 떴을 경우에만 멈추는지 체크해야 함;;
        try {
            // Any failure is caught so that super.onPause always runs. Fragment requires that
            // call.
            if (exoManager.isContainMap(currentPosition)){
                //playerView의 contoller를 활성화 해준다.
                exoManager.getPlayerView(currentPosition).setUseController(true);
                //exo를 멈춘다.
                exoManager.getSimpleExo(currentPosition).pause();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    //Fragment 가리워졌을 떄
    @Override
    public void pauseFragment() {
        // This flag makes resumeFragment restart playback only when this method paused it.
        isVideoPaused = true;
        if (exoManager.isContainMap(currentPosition)){
            exoManager.getSimpleExo(currentPosition).pause();
        }

    }

    //전체 메뉴 열리 때쯤 처음 위치 0으로 만들어주기
    public void resetPosition(){
        photoViewpager.setCurrentItem(0);
        // Sets the index to 0 after the page change so that later selections are measured from the
        // first page.
        currentPosition = 0;
    }

    //Fragment가 다시 보일때
    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);
        if (isVideoPaused){
            if (exoManager.isContainMap(currentPosition)){
                exoManager.getSimpleExo(currentPosition).play();
            }
            isVideoPaused = false;
        }
    }


}
