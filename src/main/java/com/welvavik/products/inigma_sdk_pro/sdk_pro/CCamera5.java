package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.annotation.TargetApi;
import android.hardware.Camera;

/**
 * The camera calls that need API level 5; CCamera8 adds those of level 8.
 */
@TargetApi(5)
public class CCamera5
{
    /**
     * Drops a focus request still running, before the camera is stopped.
     */
    static public void          CancelAutoFocus(Camera camera)
    {
        camera.cancelAutoFocus();
    }
}
