/*
 * Static helpers that adjust an android.hardware.Camera: the preview display orientation, worked
 * out from the current screen rotation and a target angle, plus flash mode and zoom. The parameter
 * helpers read the camera's Parameters, change one setting and write them back. Every method
 * catches Throwable, so a failure shows up only as false, 0 or an unchanged setting.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import la.droid.lib.Inigma;
import la.droid.lib.comun.Logger;

@TargetApi(8)
public class CCamera8 extends CCamera5
{
    /**
     * Returns true once a display is found and the angle is computed, even if
     * setDisplayOrientation then throws. Returns false when the window manager or display is null,
     * or when an earlier step throws. nTargetOrientation is in degrees.
     */
    static public boolean       SetOrientation(Camera camera, boolean bIsMirror, int nTargetOrientation)
    {
        boolean b = false;
        try
        {
            WindowManager wm = Inigma.getInstance().getWindowManager();

            if (wm != null)
            {
                Display d = wm.getDefaultDisplay();

                if (d != null)
                {
                    int nRes;

                    // Turns the rotation constant into degrees; any unknown value falls back to 0.
                    switch (d.getRotation())
                    {
                        case Surface.ROTATION_0:
                        default:
                            nRes = 0;
                            break;
                        case Surface.ROTATION_90:
                            nRes = 90;
                            break;
                        case Surface.ROTATION_180:
                            nRes = 180;
                            break;
                        case Surface.ROTATION_270:
                            nRes = 270;
                            break;
                    }
                    
                    Logger.log("CCamera8", "SetOrientation, before: " + nRes);
                    
                    // Example: non-mirrored, target 90, rotation 270 gives (90 - 270 + 360) % 360
                    // = 180. Mirrored, target 90, rotation 0 gives (360 - 90) % 360 = 270. The
                    // outer % 360 turns a result of 360 back into 0, and adding 360 keeps the
                    // non-mirrored result in 0..359 for targets in that range.
                    nRes = bIsMirror ? (360 - ((nTargetOrientation + nRes) % 360)) % 360 : (nTargetOrientation - nRes + 360) % 360;
                    
                    Logger.log("CCamera8", "SetOrientation, after: " + nRes);

                    // This catch is separate, so a rejected angle is only logged and b still
                    // becomes true.
                    try
                    {
                        camera.setDisplayOrientation(nRes);
                    }
                    catch (Exception e)
                    {
                        Logger.log("BarcodeVendor", "CCamera8::setDisplayOrientation", e);
                    }
                    b = true;
                }
            }
        }
        catch (Throwable e)
        {
            // The logging is wrapped so that a failing log call cannot escape the method.
            try
            {
                Logger.log("BarcodeVendor", "CCamera8", e);
            }
            catch (Throwable x)
            {
                Logger.log("BarcodeVendor", "CCamera8", x);
            }
        }
        return b;
    }
    /**
     * Sets one raw key/value pair through getParameters, set and setParameters. Returns true only
     * if none of them threw.
     */
    static private boolean      setCameraParameter(Camera camera, String strParameter, String strValue)
    {
        boolean     b = false;
        try
        {
            Parameters params = camera.getParameters();
            params.set(strParameter, strValue);
            camera.setParameters(params);
            b = true;
        }
        catch (Throwable ignore) {}
        return b;
    }
    /**
     * 1 maps to "torch", 2 to "auto", and any other value, including 0 or a negative, to "off". A
     * mode the camera rejects is ignored silently.
     */
    static public void          SetFlashMode(Camera camera, int nFlashMode)
    {
        try
        {
            String strMode;
            switch (nFlashMode)
            {
                default:
                    strMode = "off";
                    break;
                case 1:
                    strMode = "torch";
                    break;
                case 2:
                    strMode = "auto";
                    break;
            }

            Parameters params = camera.getParameters();
            params.setFlashMode(strMode);
            camera.setParameters(params);
        }
        catch (Throwable ignore) {}
    }
    /**
     * Returns false both when zoom is unsupported and when reading the parameters throws.
     */
    static public boolean       IsZoomSupported(Camera camera)
    {
        boolean b = false;
        
        try
        {
            b = camera.getParameters().isZoomSupported();
        }
        catch (Throwable ignore) {}
        
        return b;
    }
    /**
     * Returns 0 on failure, which looks the same as a camera with no zoom steps.
     */
    static public int           GetMaxZoom(Camera camera)
    {
        int n = 0;
        
        try
        {
            n = camera.getParameters().getMaxZoom();
        }
        catch (Throwable ignore) {}
        
        return n;
    }
    /**
     * n is a zoom index from 0 up to GetMaxZoom. If the camera rejects the value, the exception is
     * swallowed and the zoom stays as it was.
     */
    static public void          Zoom(Camera camera, int n)
    {
        try
        {
            final Parameters params = camera.getParameters();
            params.setZoom(n);
            camera.setParameters(params);
        }
        catch (Throwable ignore) {}
    }
    /**
     * Returns the current zoom index, or 0 on failure.
     */
    static public int           GetZoom(Camera camera)
    {
        int n = 0;
        
        try
        {
            n = camera.getParameters().getZoom();
        }
        catch (Throwable ignore) {}
        
        return n;
    }
}
