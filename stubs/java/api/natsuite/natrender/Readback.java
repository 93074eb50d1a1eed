// Stand-in for NatSuite's NatRender readback interface (the library is not served), as GLReadback
// implements it.
package api.natsuite.natrender;

import java.nio.ByteBuffer;

public interface Readback {

    void readback(int texture, long presentationTime);

    void release();

    interface Callback {
        void onReadback(long timestamp, ByteBuffer pixelBuffer);
    }
}
