/*
 * Routes incoming deep links to app screens: custom-scheme links and http(s) links are parsed,
 * links to foreign web hosts go to the browser, short web-host links open a gallery detail, and
 * the "page" query parameter picks a tab or action. The static LINK holds the most recent link.
 * queueDeepLink parks a link there while the main screen is not ready, the no-argument
 * executeDeepLink replays it, and isDeepLinkNodeType inspects it. Install-referrer handling runs
 * getReferrer, then getReferrerDetails on a successful connection, and may end in showEventPage.
 * showEventPage fetches app info asynchronously, and sendLog reports link parts to Firebase
 * analytics.
 */
package com.skt.massivear.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.api.JumpServerHelper;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.detail.DetailData;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.view.DepthUIController;

/**
 * {@code DeepLinkHelper} is a Helper for Deep-Link.
 *
 */
public class DeepLinkHelper {

    /**
     * Shared by getReferrer, which replaces it, and getReferrerDetails, which reads it, so details
     * can only be read after getReferrer has built a client.
     */
    private static InstallReferrerClient referrerClient;

    /**
     * SCHEME is accepted only together with HOST. Links on HOST_WEB skip the browser and get
     * in-app handling.
     */
    private static final String SCHEME = "jumpar";
    private static final String HOST = "jumpar_host";
    private static final String HOST_WEB = "web-link.example";

    private static final String QUERY_PAGE = "page";
    private static final String QUERY_NODE_ID = "nodeId";
    private static final String QUERY_HASH_ID = "hashId";
    private static final String QUERY_WEBVIEW_ID = "webview_id";

    private static final String PAGE_AROPENGALLERY = "AROPENGALLERY";
    private static final String PAGE_TOTALMENU = "TOTALMENU";
    private static final String PAGE_NODETREE = "NODETREE";
    private static final String PAGE_UGC_DETAIL = "UGC_DETAIL";
    private static final String PAGE_EVENT_WEBVIEW = "EVENT_WEBVIEW";

    /**
     * Execute Deep link LINK
     */
    public static void executeDeepLink() {
        // Replays the stored link. LINK keeps its value after running, so isDeepLinkNodeType still
        // sees it.
        if (!TextUtils.isEmpty(LINK)) {
            executeDeepLink(LINK);
        }
    }

    /**
     * Execute Deep link
     *
     * @param link (Link to execute)
     */
    public static void executeDeepLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }

        // Stored before any validation, so even a link rejected below becomes the pending LINK.
        LINK = link;

        Uri uri = Uri.parse(link);
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String page = uri.getQueryParameter(QUERY_PAGE);
        String webviewId = uri.getQueryParameter(QUERY_WEBVIEW_ID);

        // Both parts are required. A scheme-less or host-less link such as a bare relative path
        // stops here.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return;
        }

        // Accepts the exact SCHEME and HOST pair (case-sensitive), or any scheme starting with
        // "http" in any case, which covers http and https. Every other combination is ignored.
        if((scheme.equals(SCHEME) && host.equals(HOST)) || scheme.toLowerCase().startsWith("http")) {

            // An http(s) link to any host other than HOST_WEB leaves the app entirely. HOST_WEB
            // links continue below.
            if(scheme.toLowerCase().startsWith("http") && !host.equals(HOST_WEB)) {
                IntentHelper.openWebBrowser(link);
                return;
            } else if(host.equals(HOST_WEB)) {
                String dir = uri.getPath();
                String code = uri.getQuery();
                // Short-link form: no page parameter, no query string, and a path of exactly six
                // characters including the leading slash. For example, path "/abcde" gives hashId
                // "abcde". Web-host links that do not match fall through to page handling.
                if (TextUtils.isEmpty(page) && TextUtils.isEmpty(code) &&
                        dir != null && dir.length() == 6) {
                    // Without the open gallery page (all login blocked) there is no detail to show.
                    if (FragmentHelper.getOpenGalleryFragment() == null) {
                        return;
                    }

                    // Order matters: reset the gallery to its main view, select tab 2, then push
                    // the detail fragment onto the gallery.
                    FragmentHelper.getOpenGalleryFragment().gotoOpenMain();
                    FragmentHelper.getBaseFragment().setCurrentItem(2);

                    // substring(1) drops the leading slash, leaving five characters.
                    String hashId = dir.substring(1);
                    DetailFragment fragment = DetailFragment.newInstance(
                            new DetailData(0, "R", 99, hashId, null));
                    FragmentHelper.getOpenGalleryFragment().createFragment(fragment);

                    return;
                }
            }

            // Without a page there is nothing to route to, including web-host links that were not
            // in short form.
            if (TextUtils.isEmpty(page)) {
                return;
            }
            // Page values map to base fragment tabs: TOTALMENU is 0, NODETREE is 1, and
            // AROPENGALLERY and UGC_DETAIL are 2. Unknown pages do nothing.
            switch (page) {
                case PAGE_AROPENGALLERY:
                    FragmentHelper.getBaseFragment().setCurrentItem(2);
                    break;
                case PAGE_TOTALMENU:
                    FragmentHelper.getBaseFragment().setCurrentItem(0);
                    break;
                case PAGE_NODETREE:
                    FragmentHelper.getBaseFragment().setCurrentItem(1);
                    // getQueryParameter returns null when nodeId is absent, and that value is
                    // passed on unchanged.
                    String nodeId = uri.getQueryParameter(QUERY_NODE_ID);
                    DepthUIController.getInstance().selectCustomNode(nodeId);
                    break;
                case PAGE_UGC_DETAIL:
                    // The same guard as the short-link path: with no gallery fragment the link is
                    // dropped silently.
                    if (FragmentHelper.getOpenGalleryFragment() == null) {
                        break;
                    }
                    FragmentHelper.getOpenGalleryFragment().gotoOpenMain();
                    FragmentHelper.getBaseFragment().setCurrentItem(2);

                    // Here the hash comes from the hashId query parameter rather than from the URL
                    // path.
                    String hashId = uri.getQueryParameter(QUERY_HASH_ID);
                    DetailFragment fragment = DetailFragment.newInstance(
                            new DetailData(0, "R", 99, hashId, null));
                    FragmentHelper.getOpenGalleryFragment().createFragment(fragment);

                    break;
                case PAGE_EVENT_WEBVIEW:
                    // webviewId was read before the scheme checks. The page opens later, after an
                    // asynchronous server call.
                    showEventPage(webviewId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends any previous client's connection before building a new one on the current activity.
     * Only an OK setup response proceeds to reading details; other codes and disconnects are
     * ignored.
     */
    public static void getReferrer() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
        referrerClient = InstallReferrerClient.newBuilder(MessagingUnityPlayerActivity.getInstance()).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.

                        getReferrerDetails();

                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    public static void getReferrerDetails() {

        // The flag is set before the referrer is read, so it is recorded even when the read fails
        // or the referrer is too old.
        PreferenceManager.setReferrerEvent(true);

        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            response.getInstallBeginTimestampSeconds();
            response.getGooglePlayInstantParam();

            long ts = System.currentTimeMillis() / 1000;

            // Only referrers clicked within the last hour are handled
            if(ts - referrerClickTime > 3600) {
                return ;
            }

            // Only an EVENT_WEBVIEW page is acted on from a referrer. Other pages in the referrer
            // are ignored.
            Uri uri = Uri.parse(referrerUrl);
            String page = null;
            String webviewId = null;
            if(uri != null) {
                page = uri.getQueryParameter(QUERY_PAGE);
                webviewId = uri.getQueryParameter(QUERY_WEBVIEW_ID);
            }

            if(page != null && page.equals(PAGE_EVENT_WEBVIEW)) {
                showEventPage(webviewId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Runs on the early age return too, so the client is disconnected after every read
            // attempt.
            referrerClient.endConnection();
        }

    }


    /**
     * Get whether or not to execute the Deeplink component navigation screen configuration
     */
    public static boolean isDeepLinkNodeType() {

        // Checks only that the stored link has a scheme, a host and page=NODETREE. The scheme and
        // host values themselves are not compared, so an https link on any host with page=NODETREE
        // returns true.
        if (TextUtils.isEmpty(LINK)) {
            return false;
        }

        Uri uri = Uri.parse(LINK);
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String page = uri.getQueryParameter(QUERY_PAGE);

        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }

        if (TextUtils.isEmpty(page)) {
            return false;
        }

        return (page.equals(PAGE_NODETREE)) ? true : false;
    }

    /**
     * Save Deep link at the appropriate time.
     */
    private static String LINK;
    /**
     * LINK is a single slot: a newer link replaces any pending one.
     */
    private static void keepDeepLinkAction(String link) {
        LINK = link;
    }

    /**
     * Open AR page with VColoring
     */
    public static void linkVcoloring(String url) {
        // A non-empty url containing "jumpar" is appended to the video-share video path. Anything
        // else opens the fixed upload page.
        if(!TextUtils.isEmpty(url) && url.contains("jumpar")) {
            IntentHelper.openWebBrowser("https://link.video-share.example/?link=https://video-share.example/video/"+ url);
        } else {
            IntentHelper.openWebBrowser("https://link.video-share.example/?link=https://video-share.example/uploadjump");
        }
    }

    /**
     * When clicking Deep Link, it is saved at an appropriate time and executed on the main screen.
     */
    public static void queueDeepLink(String link) {

        // The link is parked when the base fragment does not exist yet or reports the main screen
        // as not ready. It then waits for the no-argument executeDeepLink.
        if (FragmentHelper.getBaseFragment() == null) {
            keepDeepLinkAction(link);
            return;
        }

        if (FragmentHelper.getBaseFragment().getIsMainScreenReady() == false) {
            keepDeepLinkAction(link);
            return;
        }

        executeDeepLink(link);
    }

    /**
     * Transmit the log of deeplink processing to Firebase server
     *
     * @param link (perform logs)
     */
    public static void sendLog(String link) {
        // Uses the same scheme and host presence rule as executeDeepLink, but does not check their
        // values, so every link with both parts is logged.
        Uri uri = Uri.parse(link);
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String page = uri.getQueryParameter(QUERY_PAGE);

        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("INTENT_SCHEME", scheme);
        bundle.putString("INTENT_HOST", host);

        // Adds an id only for pages that carry one. For example, page=UGC_DETAIL&hashId=abc adds
        // INTENT_HASHID "abc", and a link without a page logs only scheme and host.
        if (!TextUtils.isEmpty(page)) {
            bundle.putString("INTENT_PAGE", page);

            if (page.equals(PAGE_NODETREE)) {
                bundle.putString("INTENT_NODEID", uri.getQueryParameter(QUERY_NODE_ID));
            } else if (page.equals(PAGE_UGC_DETAIL)) {
                bundle.putString("INTENT_HASHID", uri.getQueryParameter(QUERY_HASH_ID));
            }
        }

        FirebaseLogHelper.getInstance().logEvent("INTENT_APP_START", bundle);
    }

    /**
     * View event page
     */
    public static void showEventPage(String webviewId) {
        // The result arrives in a callback. A failed request shows the general error popup.
        JumpServerHelper.getInstance().getAppInfo(MessagingUnityPlayerActivity.getInstance(), new JumpServerHelper.OnAppInfoListener() {
            @Override
            public void onFail() {
                new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
            }

            @Override
            public void onSuccess(AppInfo.DataSet appInfo) {
                // A null list ends quietly without a popup.
                if(appInfo.webviewList == null) {
                    return ;
                }

                // Each entry whose id equals webviewId is opened, so no match opens nothing and
                // duplicate ids open several pages.
                for(AppInfo.Webview webview : appInfo.webviewList) {
                    if(webview.id.equals(webviewId)) {
                        IntentHelper.openEventWebBrowserActivity(webview.url);
                    }
                }
            }
        });
    }
}
