/*
 * Camera stand-in (CameraX is not served here): the view the camera preview would fill. It shows
 * nothing; DefaultCameraScan takes its frames from an image file instead.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows no camera image, unlike CameraX's PreviewView.
 */
public class PreviewView extends FrameLayout {
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
