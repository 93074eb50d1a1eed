/*
 * Runnable that captures a MaxLineExistEditView and an Editable at construction and, when run,
 * passes that same Editable to the view's restoreUnlessPasted.
 */
package com.skt.massivear.view.custom;

import android.text.Editable;

public final class MaxLineExistEditViewAfterTextChangedRunnable implements Runnable
{
    public final MaxLineExistEditView owner;
    public final Editable text;

    public MaxLineExistEditViewAfterTextChangedRunnable(MaxLineExistEditView owner, Editable text)
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
	public final void run()
    {
        owner.restoreUnlessPasted(text);
    }
}
