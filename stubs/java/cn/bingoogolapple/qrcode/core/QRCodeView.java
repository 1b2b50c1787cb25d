// Stand-in for BGAQRCode-Android's QRCodeView (older two-method Delegate). The camera is a device: opening it
// needs the CAMERA permission, and onPreviewFrameDecoded plays the camera seeing a code.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (getContext().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
        spotting = false;
    }

    // Arms one decode: the next code seen reaches the delegate, then spotting stops.
    public void startSpot() {
        spotting = true;
    }

    public void showScanRect() {
        // The scan frame is not drawn.
    }

    // Not part of the library: the camera has decoded a code in a preview frame.
    public void onPreviewFrameDecoded(String text) {
        if (!cameraOpen || !spotting || delegate == null) {
            return;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(text);
    }
}
