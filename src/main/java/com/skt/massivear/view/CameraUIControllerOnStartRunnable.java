/*
 * Runnable that, when run, calls _lambda$onStart$0$CameraUIController$4 with no arguments on the
 * CameraUIController$4 instance given at construction.
 */
package com.skt.massivear.view;

public final class CameraUIControllerOnStartRunnable implements Runnable
{
    public final CameraUIController$4 owner;

    public CameraUIControllerOnStartRunnable(CameraUIController$4 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner._lambda$onStart$0$CameraUIController$4();
    }
}
