/*
 * A SurfaceView that registers itself as the callback of its own holder, which is set to push
 * buffers. It forwards size changes and destruction to an Observer. m_pHolder tracks the live
 * holder so that only changes to that holder are passed on.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PreviewView extends SurfaceView implements SurfaceHolder.Callback 
{
    public interface Observer
    {
        void OnSurfaceChanged(SurfaceHolder holder, int width, int height);
        void OnSurfaceDestroyed();
    }
    
    SurfaceHolder   m_pHolder       = null;
    Observer        observer        = null;

    public          PreviewView(Activity context, Observer pObserver)
    {
        super(context);
        observer = pObserver;
        m_pHolder = getHolder();
        m_pHolder.addCallback(this);
        m_pHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    @Override
    public void     surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
        // After surfaceDestroyed sets m_pHolder to null, no change is forwarded until
        // surfaceCreated stores the holder again.
        if (holder == m_pHolder)
            observer.OnSurfaceChanged(holder, width, height);
    }
    @Override
    public void     surfaceCreated(SurfaceHolder holder) 
    {
        m_pHolder = holder;
    }
    @Override
    public void     surfaceDestroyed(SurfaceHolder holder) 
    {
        // The observer is told first, while the surface still exists, and the reference is cleared
        // afterwards.
        observer.OnSurfaceDestroyed();
        m_pHolder = null;
    }
}
