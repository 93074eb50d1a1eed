package com.google.firebase.messaging;

import android.os.Bundle;

import com.skt.massivear.util.IntentHelper;

import java.util.Map;

/**
 * Manages topic subscriptions and turns push data keys into a browser or store launch.
 */
public class FirebaseMessagingHelper {
    private static FirebaseMessagingHelper instance = null;

    private static final String ALL_TOPIC = "jumpar_all";
    private static final String MARKETING_TOPIC = "mkt_agree";

    private static final String ACTION_LINK = "ACTION_LINK";
    private static final String ACTION_BROWSER = "ACTION_BROWSER";
    private static final String ACTION_STORE = "ACTION_STORE";

    private FirebaseMessagingHelper() {
    }

    /**
     * FirebaseMessagingHelper 인스턴스 return
     */
    public static FirebaseMessagingHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseMessagingHelper();
        }

        return instance;
    }

    /**
     * 마케팅 메세지 수신동의 시 Firebase 토픽 등록
     * @param isAllowed - 수신동의 여부
     */
    public void changeMarketingTopic(boolean isAllowed) {
        // Subscribing or unsubscribing the marketing topic decides whether marketing pushes reach
        // this device.
        if (isAllowed) {
            FirebaseMessaging.getInstance().subscribeToTopic(MARKETING_TOPIC);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(MARKETING_TOPIC);
        }
    }

    /**
     * 메세지 수신한 Bundle 데이터 처리
     */
    public void handlePushMessage(Bundle bundle) {
        // This is a quick check for any of the action keys in the Bundle. The loop below acts
        // only on exact key names.
        if (bundle.containsKey(ACTION_LINK)
                || bundle.containsKey(ACTION_BROWSER)
                || bundle.containsKey(ACTION_STORE)) {
            for (String key : bundle.keySet()) {
                // getString returns null when the value under this key is not a String.
                String value = bundle.getString(key);
                if (key.equals(ACTION_LINK) || key.equals(ACTION_BROWSER)) {
                    IntentHelper.openWebBrowser(value);
                } else if (key.equals(ACTION_STORE)) {
                    IntentHelper.openStore();
                } else {
                    continue;
                }
                // Only the first matching key acts, so a bundle triggers at most one action, in
                // keySet order.
                break;
            }
        }
    }

    /**
     * 메세지 수신한 RemoteMessage 데이터 처리
     */
    public void handlePushMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Unlike the Bundle version, this does not stop early, so every matching key triggers its
        // action.
        for (Map.Entry<String, String> parameter : data.entrySet()) {
            String key = parameter.getKey();
            String value = parameter.getValue();

            if (key.equals(ACTION_LINK) || key.equals(ACTION_BROWSER)) {
                IntentHelper.openWebBrowser(value);
            } else if (key.equals(ACTION_STORE)) {
                IntentHelper.openStore();
            }
        }
    }


    /**
     * 전체 메세지 수신 설정
     */
    public void subscribeToAllTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(ALL_TOPIC);
    }
}
