// Stand-in for NatSuite's NatDevice media device API (the library is not served): the frame
// delegate FrameRenderer hands its pixel buffers to.
package api.natsuite.natdevice;

import java.nio.ByteBuffer;

public interface MediaDevice {

    interface FrameDelegate {
        void onFrame(ByteBuffer pixelBuffer, int width, int height, long timestamp);
    }
}
