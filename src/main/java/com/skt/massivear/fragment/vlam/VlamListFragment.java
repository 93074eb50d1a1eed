/*
 * Shows a list of two places. Touching a row tints its image, and releasing the touch opens that
 * place. The "dsg" row first checks location permission and then selects a content node. It moves
 * to the content tab and shows a loading animation until `UnityBridge` reports "open", which swaps
 * this list for `VlamMainFragment`. The "bkm" row opens `BugakSplashFragment` with a fade. The
 * fragment sets the base fragment's place flag when its view is created. The back key clears that
 * flag, restores the screen mode saved in `gotoPaceAR` and returns key handling to the base
 * fragment. The status listener is removed in `onDetach`.
 */
package com.skt.massivear.fragment.vlam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.bugak.splash.BugakSplashFragment;
import com.skt.massivear.placear.PlaceArManager;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ScreenModeController;
import com.skt.massivear.view.ScreenModeType;
import com.skt.massivear.vlam.IVlamStatusListener;

public class VlamListFragment extends Fragment {

    private static final String TAG = "JumpRenewal";

    private View placeARListView;
    private GlobalTextHelper globalTextHelper;

    private ConstraintLayout progressPopup = null;
    private ImageView progressImg = null;
    private AnimationDrawable progressAni = null;

    private int getID(String nm){
        // Looks up a view id by its resource name at run time; `getIdentifier` returns 0 when no
        // id of that name exists in the package.
        return getContext().getResources().getIdentifier(nm, "id", getContext().getPackageName());
    }

    private void gotoPaceAR(){
        // 현재 화면 모드 저장
        ScreenModeController.getInstance().setMemScreenModeType(ScreenModeController.getInstance().getScreenModeType());

        // Only SQUARE is switched to full screen; any other mode is left as it is.
        if(ScreenModeController.getInstance().getScreenModeType() == ScreenModeType.SQUARE){
            ScreenModeController.getInstance().setScreenModeType(ScreenModeType.FULL_SCREEN);
        }

        UnityBridge.getInstance().ContentARCameraPause();
        MenuTree.Node node = PlaceArManager.getInstance().getContentNode("DSK", "VLM");
        // If no node is found for this pair, nothing after the camera pause happens: the tab does
        // not change and no loading popup appears.
        if(node != null) {
            String log = ">> Check Node : " + node.id + "/" + node.type + "/" + node.updateSize;
            node.isChecked = true;
            DepthUIController.getInstance().selectCustomNode(node);

            // 콘텐츠 탭으로 이동.
            FragmentHelper.getBaseFragment().setCurrentItem(1);

            // 로딩 표시.
            progressPopup.setVisibility(View.VISIBLE);
            // The animation keeps running until the "open" status stops it in the listener set in
            // `onCreateView`.
            progressAni.start();
        }
    }

    private void initPlaceARListView(){
        // 타이틀 텍스트
        TextView textTitle = (TextView) placeARListView.findViewById(R.id.vlam_list_text);
        textTitle.setText(globalTextHelper.getText("vlam_list_text"));

        TextView textMainTitle = (TextView) placeARListView.findViewById(R.id.vlam_list_main_text);
        textMainTitle.setText(globalTextHelper.getText("vlam_list_main_text"));

        // Each key builds the view ids and text keys for one row. For "dsg" they are
        // place_name_dsg, place_addr_dsg, place_img_dsg and jump_place_dsg, with texts
        // vlam_place_name_dsg and vlam_place_addr_dsg. Adding a place needs matching ids in the
        // layout and a case in the switch below.
        String[] jumpPlaceId = {"dsg", "bkm"};
        for(int i = 0; i < jumpPlaceId.length; i++){
            String places = jumpPlaceId[i];

            String placeName = "place_name_" + places;
            String placeAddr = "place_addr_" + places;
            String placeImgStr = "place_img_" + places;
            String placeJump = "jump_place_" + places;

            // 타이틀
            TextView textName = (TextView) placeARListView.findViewById(getID(placeName));
            textName.setText(globalTextHelper.getText("vlam_" +placeName));

            // 주소
            TextView textAddr = (TextView) placeARListView.findViewById(getID(placeAddr));
            textAddr.setText(globalTextHelper.getText("vlam_" +placeAddr));

            // Image
            final ImageView placeImg = (ImageView) placeARListView.findViewById(getID(placeImgStr));

            // PlaceAR에서 디오라마 이동.
            ConstraintLayout dskJump = (ConstraintLayout) placeARListView.findViewById(getID(placeJump));
            dskJump.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The image is tinted while the finger is down and cleared on cancel or
                    // release, so the tint does not stay after a drag that is cancelled.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        placeImg.setColorFilter(Color.parseColor("#26000000"));
                    }else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                        placeImg.setColorFilter(null);
                    }else if(event.getAction() == MotionEvent.ACTION_UP) {
                        placeImg.setColorFilter(null);

                        // set placearBack
                        FragmentHelper.getBaseFragment().setPlaceARBack(false);

                        // One listener class serves both rows, so the touched layout's id decides
                        // the destination.
                        switch(v.getId()){
                            case R.id.jump_place_dsg:
                                // 기본 GPS 설정일 경우
                                if(!PreferenceManager.getGpsAccurateUse()) {
                                    MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
                                    int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                        // gps 권한 요청.
                                        DepthUIController.getInstance().checkGpsPermission();
                                        break;
                                    }
                                }
                                gotoPaceAR();
                                break;
                            case R.id.jump_place_bkm:
                                FragmentHelper.createFragment(BugakSplashFragment.newInstance(false), "BugakSplashFragment", FragmentAnimationType.FADE_IN);
                                break;
                        }

                    }
                    // Returning true for every action, including the first touch, keeps this row
                    // receiving the rest of the gesture up to the release.
                    return true;
                }
            });
        }

    }

    public void initBackButtonEvent() {
        placeARListView.setFocusableInTouchMode(true);
        placeARListView.requestFocus();
        placeARListView.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Pops this list, then undoes the place flag set in `onCreateView` and gives key
                // handling back to the base fragment.
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                FragmentHelper.getBaseFragment().setPlaceAR(false);
                FragmentHelper.getBaseFragment().initBackButtonEvent();
                if(FragmentHelper.getBaseFragment().getPlaceARBack()) DepthUIController.getInstance().refresh();
                // Restores the mode remembered in `gotoPaceAR`, undoing any switch to full screen
                // made there.
                ScreenModeController.getInstance().setScreenModeType(ScreenModeController.getInstance().getMemScreenModeType());
                return true;
            }
            return false;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        placeARListView = inflater.inflate(R.layout.fragment_placear_list, container, false);
        globalTextHelper = GlobalTextHelper.getInstance();

        //* 뒤로가기
        initBackButtonEvent();

        initPlaceARListView();

        // progress popup
        progressPopup = (ConstraintLayout) placeARListView.findViewById(R.id.progress_popup);
        progressImg = (ImageView) placeARListView.findViewById(R.id.progressBar);
        // The background of the progress image must be an `AnimationDrawable` in the layout, or
        // this cast fails. These fields are set after the rows are built, which works because they
        // are only used once a row is tapped.
        progressAni = (AnimationDrawable) progressImg.getBackground();

        FragmentHelper.getBaseFragment().setPlaceAR(true);

        // Only one status listener is held by the singleton bridge; registering here replaces any
        // earlier one, and `onDetach` clears it.
        UnityBridge.getInstance().setOnVlamStatusListener(new IVlamStatusListener() {
            @Override
            public void onVlamStatus(String status) {
                String log = ">> onVlamStatus check : " + status;
                switch (status){
                    case "open":
                        // placeAR 화면 이동.
                        FragmentHelper.getSupportFragmentManager().popBackStack();
                        FragmentHelper.createFragment(new VlamMainFragment(), "VlamDSKMainFragment");

                        // The check avoids stopping an animation that was never started, as when
                        // "open" arrives without a tap on the "dsg" row.
                        if(progressAni.isRunning()){
                            progressAni.stop();
                        }
                        break;
                    case "close":
                        // After the AR content closes, this list takes back the back key from
                        // whatever held it meanwhile.
                        initBackButtonEvent();
                        break;
                    case "endCapture":
                        // 캡쳐 후 동작.
                        // 콘텐츠 탭 이동 중이 아닐 경우.
                        if(!FragmentHelper.getBaseFragment().getDisableDecoStatus()) initBackButtonEvent();
                        break;
                }
            }
        });

        return placeARListView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UnityBridge.getInstance().setOnVlamStatusListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arming on every resume restores focus and the back key after another fragment on top
        // has taken them.
        initBackButtonEvent();
    }
}
