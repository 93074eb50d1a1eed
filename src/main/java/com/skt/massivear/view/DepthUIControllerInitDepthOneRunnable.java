/*
 * Runnable whose only work is calling selectInitialDepthOne on the controller given at
 * construction, so that call can be posted and run later.
 */
package com.skt.massivear.view;

public final class DepthUIControllerInitDepthOneRunnable implements Runnable
{
    public final DepthUIController controller;

    public DepthUIControllerInitDepthOneRunnable(DepthUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        controller.selectInitialDepthOne();
    }
}
