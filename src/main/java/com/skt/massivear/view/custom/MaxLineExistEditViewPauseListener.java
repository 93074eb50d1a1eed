/*
 * Adapts a MaxLineExistEditView to OnApplicationPauseListener: each onPause callback is forwarded
 * to the view's cancelToastOnPause, with no other work.
 */
package com.skt.massivear.view.custom;

import com.skt.massivear.util.OnApplicationPauseListener;

public final class MaxLineExistEditViewPauseListener implements OnApplicationPauseListener
{
    public final MaxLineExistEditView view;

    public MaxLineExistEditViewPauseListener(MaxLineExistEditView view)
    {
        this.view = view;
    }

    @Override
	public final void onPause()
    {
        view.cancelToastOnPause();
    }
}
