/*
 * Runnable holding a CameraUIController$4 owner and a message string; when run it passes that same
 * message to the owner's _lambda$onSuccess$1$CameraUIController$4.
 */
package com.skt.massivear.view;

public final class CameraUIControllerOnSuccessRunnable implements Runnable
{
    public final CameraUIController$4 owner;
    public final String message;

    public CameraUIControllerOnSuccessRunnable(CameraUIController$4 owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run()
    {
        owner._lambda$onSuccess$1$CameraUIController$4(message);
    }
}
