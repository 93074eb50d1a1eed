/*
 * Shows a persona image for one menu node and, when the node has a link, opens that link in a web
 * browser on tap. Opening the view dismisses the download and billing popups from
 * DepthUIController; close(), run by the close button or the Back key, pops this fragment,
 * restores the base fragment's back handling and resumes those popups. setNode has to run before
 * onViewCreated, because init() reads the node only once.
 */
package com.skt.massivear.fragment.persona;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.view.DepthUIController;

public class PersonaFragment extends Fragment {

    private MenuTree.Node node;
    private View view;

    /**
     * Pops the back stack immediately so the base fragment is on top again before its back handler
     * is reinstated, then resumes the popups that init() dismissed.
     */
    private void close() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }

    private void init() {
        DepthUIController.getInstance().dismissDownloadPopup();
        DepthUIController.getInstance().dismissBillingPopup();
        // The image view is looked up inside the scroll view container rather than on the root.
        final ImageView image = view.findViewById(R.id.persona_scroll_view).findViewById(R.id.persona_image);
        // With no node the load gets a null model. DiskCacheStrategy.RESOURCE keeps only the
        // decoded bitmap in the disk cache.
        Glide
                .with(view.getContext())
                .asBitmap()
                .load(node != null ? node.image : null)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image)
        ;
        // A missing node, or a null or empty link, leaves the image without a click action.
        if (node != null && !TextUtils.isEmpty(node.link))
            image.setOnClickListener( view -> {
                IntentHelper.openWebBrowser(node.link);
            } );
        ((Button)view.findViewById(R.id.persona_close_btn)).setOnClickListener( view -> {
            close();
        } );
        initBackButtonEvent( view);
    }

    private void initBackButtonEvent(View view) {
        // The root has to be focusable in touch mode and hold focus, or key events, Back included,
        // never reach its OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP closes once per press; returning true consumes the event,
            // and any other key falls through.
            if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                close();
                return true;
            }
            return false;
        });
    }

    public static PersonaFragment newInstance() {
        PersonaFragment fragment = new PersonaFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_persona, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        init();
    }

    /**
     * A null argument is ignored, so an earlier node is kept.
     */
    public void setNode( MenuTree.Node node) {
        if (node == null)
            return;
        this.node = node;
    }
}
