package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Holds no fragment, so one shared INSTANCE serves every view and keeps no fragment alive.
 */
public final class NewDecorationFragmentTutorialOkListener implements View.OnClickListener {
    public static final NewDecorationFragmentTutorialOkListener INSTANCE = new NewDecorationFragmentTutorialOkListener();

    private NewDecorationFragmentTutorialOkListener() {
    }

    @Override
    public final void onClick(View view) {
        NewDecorationFragment.onTutorialOk(view);
    }
}
