/*
 * Holds a CameraX PreviewView, fixed at construction, as a CameraPreview.Callback implementation.
 */
package unnamed;

import androidx.camera.view.PreviewView;

public final class PreviewHolder implements CameraPreview.Callback {
    public final PreviewView previewView;

    public PreviewHolder(PreviewView previewView) {
        this.previewView = previewView;
    }
}
