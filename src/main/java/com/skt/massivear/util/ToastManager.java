package com.skt.massivear.util;

import android.widget.Toast;

import com.google.firebase.MessagingUnityPlayerActivity;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * @brief
 * 이전 토스트 메시지가 안사라지고 쌓여서 한참 보여서, 토스트를 재활용하도록 구성.
 */
public class ToastManager {
    private static ToastManager instance = null;
    private static Toast toast = null;
    public static ToastManager getInstance(){
        if(instance == null){
            instance = new ToastManager();
        }
        return instance;
    }

    public void showToast(String message, int duration) {
        // A single Toast is created once and reused for the whole process. The pause listener is
        // registered only at creation, and duration only takes effect on this first call.
        if(toast == null){
            toast = Toast.makeText(SSOInterface.getContext(), message, duration);
            toast.show();
            // 앱이 백그라운드로 갔다 돌아오더라도 토스트가 보이면 안되므로 앱의 상태를 체크해서 처리함.
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(ToastManagerPauseListener.INSTANCE);
        }else if(toast.getView() == null || !toast.getView().isShown()){
            toast.setText(message);
            toast.show();
        }

    }

    static void hideToast() {
        toast.cancel();
    }
}
