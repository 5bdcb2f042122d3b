// Stands in for the phone camera, which a plain JVM (Robolectric) does not have: every frame it hands out is
// the image file named by the system property hitpool.camera.image, decoded with BitmapFactory.
package hitpool.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraFrames {

    /** The current camera frame, or null when no image is set or it can't be read. */
    public static Bitmap nextFrame() {
        String path = System.getProperty("hitpool.camera.image");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
