/*
 * Runnable holding a MaxLineExistEditView; running it does one thing, calling that view's
 * resetPasteFlag, so the call can be scheduled instead of made inline.
 */
package com.skt.massivear.view.custom;

public final class MaxLineExistEditViewContextMenuRunnable implements Runnable
{
    public final MaxLineExistEditView view;

    public MaxLineExistEditViewContextMenuRunnable(MaxLineExistEditView view)
    {
        this.view = view;
    }

    @Override
	public final void run()
    {
        view.resetPasteFlag();
    }
}
