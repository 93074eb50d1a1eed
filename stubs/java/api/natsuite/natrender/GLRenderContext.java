// Stand-in for NatSuite's NatRender GL render context (the library is not served; GL is a
// renderer): a thread with a looper for the GL work posted to it. Nothing is drawn, so a swap
// delivers no image to the surface.
package api.natsuite.natrender;

import android.opengl.EGLContext;
import android.os.HandlerThread;
import android.view.Surface;

public class GLRenderContext extends HandlerThread {
    public GLRenderContext(EGLContext sharedContext, Surface surface, boolean recordable) {
        super("NatRender GLRenderContext");
    }

    public void setPresentationTime(long presentationTime) {
    }

    public void swapBuffers() {
    }
}
