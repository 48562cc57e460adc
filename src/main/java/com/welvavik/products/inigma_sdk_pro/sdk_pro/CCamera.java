/*
 * Wraps the legacy android.hardware.Camera API so a preview surface can show camera frames, and
 * hands each frame to an Observer. Start opens a front or back camera (through reflection where
 * the API needs it), applies size, format, flash, zoom and orientation, then starts the preview
 * with a one-shot frame callback. Camera callbacks only post messages to this Handler, so
 * handleMessage does the real work on the Handler's thread. That work includes the first-frame
 * READY event, a repeating autofocus cycle, up to five open retries and error shutdown. Shared
 * flags are changed under SDK.sync, and SetPreviewRect must be called before Start because
 * getDeviceOrientation reads m_rectView without a null check.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import la.droid.lib.Inigma;

public class CCamera extends Handler implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback
{
	/**
	 * Callbacks into the owning view: preview mode on or off, the preview rectangle, whether the
	 * view is active enough to open the camera, and the EVENT_* codes.
	 */
	public interface Observer
	{
		void SetPreviewMode(boolean bPreviewMode);
		void SetPreviewRect(Rect rect);
		boolean IsActive();
		void OnCameraEvent(int nCode);
	}

	/**
	 * Preview size chosen once by CalcCameraSize and later applied by setCameraParameters; it
	 * stays 0x0 if the probe fails.
	 */
	class Size
	{
		public Size()
		{
			super();

			m_nW = 0;
			m_nH = 0;
		}

		int m_nW = 0;
		int m_nH = 0;
	}

	/**
	 * Message codes that handleMessage dispatches; camera callbacks arrive on other threads and
	 * are turned into these messages.
	 */
	private static final int AUTO_FOCUS_MSG = 0;
	private static final int PREVIEW_FRAME_MSG = 1;
	private static final int ERROR_MSG = 2;
	private static final int PERFORM_AUTO_FOCUS_MSG = 4;
	private static final int OPEN_RETRY_MSG = 5;

	// Event codes
	
	public static final int EVENT_NONE = 0;
	/**
	 * Codes passed to Observer.OnCameraEvent; the code here sends READY, ERROR, SCAN_IMAGE_READY
	 * and CLOSE.
	 */
	public static final int EVENT_READY = 1;
	public static final int EVENT_ERROR = 2;
	public static final int EVENT_BUSY = 3;
	public static final int EVENT_SCAN_IMAGE_READY = 4;
	public static final int EVENT_CANCEL = 5;
	public static final int EVENT_SNAPSHOT_DONE = 6;
	public static final int EVENT_SNAPSHOT_IMAGE_READY = 7;
	public static final int EVENT_CLOSE = 8;
	
	/**
	 * Delays in milliseconds for the first autofocus after the first frame, between later
	 * autofocus runs, and between open retries.
	 */
	final int PERFORM_INITIAL_AUTO_FOCUS_TIME = 100;
	final int PERFORM_AUTO_FOCUS_TIME = 2000;
	final int OPEN_RETRY_TIME = 500;
	/**
	 * Number of failed Start attempts OpenRetry allows before it reports EVENT_ERROR.
	 */
	static final int MAX_OPEN_RETRIES = 5;

	private Camera m_Camera = null;
	private int m_orientation = 0;
	/**
	 * True when the opened camera reports facing == 1; it is passed to CCamera8.SetOrientation.
	 */
	private boolean m_front = false;
	
	/**
	 * Values returned by getDeviceOrientation; any rectangle that is not wider than tall counts as
	 * PORTRAIT.
	 */
	static final int PORTRAIT = 2;
	static final int LANDSCAPE = 1;
			
	private Observer observer = null;
	
	/**
	 * Private copy of the view rectangle; it is read by getDeviceOrientation and passed to the
	 * observer in Start.
	 */
	private Rect m_rectView = null;
	
	/**
	 * True once preview has started; Stop clears it, and the frame, focus and error paths do
	 * nothing while it is false.
	 */
	boolean m_bActive = false;
	
	boolean m_bFirstFrame = false;
	
	/**
	 * Open-pending means Start was asked for but no surface holder existed yet, so SurfaceCreated
	 * or OpenRetry must finish the job.
	 */
	boolean m_bOpenPending = false;
	boolean m_bClosePending = false;
	
	/**
	 * Prevents a second autoFocus call while one is outstanding; HandleAutoFocus and Stop clear
	 * it.
	 */
	boolean m_bAutoFocusInProgress = false;

	SurfaceHolder m_pHolder = null;
	
	/**
	 * Counts failed opens since the last SurfaceCreated or SurfaceDestroyed.
	 */
	int m_nOpenRetries = 0;
	
	/**
	 * 1 means torch, 2 means auto, and any other value means off, as decoded by Flash.
	 */
	int m_nFlashMode = 2;
	/**
	 * Maximum zoom; on the pre-API-8 path it is in tenths, so "2.5" becomes 25.
	 */
	int m_nMaxZoom = 0;

	Size m_PreviewSize = null;
	/**
	 * The constructor probes the default camera right away, so construct this object while no
	 * other owner holds the camera.
	 */
	public CCamera(Observer obs)
	{
		observer = obs;
		
		CalcCameraSize();
	}

	static final int PREVIEW_SIZE_LIMIT = 480;

	
	private static final Class<?>[] emptyClasses = new Class[] {};
    private static final Object[] emptyObjects = new Object[] {};

    /**
     * Below API 9 a single camera is assumed; if the reflective call fails, 1 is returned.
     */
    public static int getNumberOfCameras() {
    	  int num = 1;
    	  
    	  if(Build.VERSION.SDK_INT<9) return 1;
    	  
    	  try {
    		 Method method =  Camera.class.getMethod("getNumberOfCameras", emptyClasses);
    		 
    		 if(method != null) 
    			 num = (Integer)method.invoke(null, emptyObjects);
    	  } catch(Exception exp) {    		  
    	  }
    	  return num;
    }
    
    public int getDeviceOrientation() {
    	Rect rectViewWnd = m_rectView;
    	
    	if(rectViewWnd.width() > rectViewWnd.height())
    		return LANDSCAPE;

    	return PORTRAIT;
    }
    
    private boolean isFrontalCamera = false;
    
    /**
     * Returns true without opening anything when no holder exists yet, leaving m_bOpenPending set
     * for SurfaceCreated. Otherwise it returns whether preview is now active. Below API 8 it also
     * posts an OPEN_RETRY_MSG so a retry runs later.
     */
    public boolean Start(boolean isFrontal) {
    	
    	boolean res = true;
    	isFrontalCamera = isFrontal;
    	try {
    		synchronized(SDK.sync)
    		{
    			boolean easyMode = Build.VERSION.SDK_INT < 8;
    			
    			m_bClosePending = false;
    			
    			if(!easyMode) {
    				observer.SetPreviewMode(true);
    				observer.SetPreviewRect(m_rectView);
    			}

    			if(m_pHolder == null) {
    				m_bOpenPending = true;

    				if(easyMode) {
    					sendMessageDelayed(obtainMessage(OPEN_RETRY_MSG), OPEN_RETRY_TIME);
    					observer.SetPreviewMode(true);
    				}
    				
    				return true;
    			}

    			if(easyMode) {
    				observer.SetPreviewMode(true);
    				observer.SetPreviewRect(m_rectView);
    			}

    			m_bOpenPending = false;

    		}
    		
    		
    		// A second Start while preview runs is a no-op.
    		if(m_bActive) return true;


    		// The front camera is only tried when more than one camera exists; otherwise the back
    		// camera path runs.
    		res = getNumberOfCameras() > 1;
    		
    		if(res && isFrontal) {
    			m_front = true;
    			int camId = getFrontCameraId();
    			m_orientation = getCameraOrientation(camId);
    			m_Camera = openCamera(camId);
    		}

    		else try {
    			m_front = false;
    			int camId = getBackCameraId();
    			m_orientation = getCameraOrientation(camId);
    			m_Camera = openCamera(camId);
    			
			} catch (Exception exp) {
			} 
    		
    		
    		// Falls back to the default camera 0 when the id-based open gave nothing.
    		if(m_Camera == null) try {
        		
    			m_front = isFacingFront(0);
    			m_orientation = getCameraOrientation(0); 
    			m_Camera = Camera.open();
    			
			} catch (Exception exp) {
			}
    	

    		// If every open failed, m_Camera is null and this call throws; the outer catch then
    		// calls Stop, and Start returns false.
    		m_Camera.setErrorCallback(this);
    		m_Camera.setPreviewDisplay(m_pHolder);

    		
    		// Parameters are set before startPreview, because many drivers reject a preview-size
    		// change while preview runs.
    		setCameraParameters();

    		m_Camera.startPreview();
    		
    		// m_bFirstFrame makes the first delivered frame raise EVENT_READY and schedule the
    		// first autofocus.
    		m_Camera.setOneShotPreviewCallback(this);
	
    		m_bFirstFrame = true;
    		
    		m_bActive = true;
    		
    	} catch (Throwable e) {
    		Stop();
		}
    	
    	return m_bActive;
    }
    
    /**
     * Opens a camera by id through reflection and returns null on any failure, so the caller falls
     * back to Camera.open().
     */
    private Camera openCamera(int camId) {
    	
    	Camera res = null;
    	
    	try {
    		 Method method =  Camera.class.getMethod("open", new Class[]{int.class});
    		 if(method!=null) res = (Camera)method.invoke(null, camId);
    		
    	} catch(Exception exp)  {
    	}
    		
    	return res;
    }
    
    /**
     * Returns the first camera id not facing front, or 0 when there is one camera or fewer, or
     * below API 9.
     */
    private int getBackCameraId() {
    	
    	int res = 0;
    	
    	if(android.os.Build.VERSION.SDK_INT < 9) return res;
    	
    	int num = getNumberOfCameras();
    	
    	if(num <= 1) return res;
    	
    	for(int i=0; i<num; i++)
    	{
    		if(!isFacingFront(i)) {
    			res = i;
    			break;
    		}
    	}
    	
    	return res;
    }

    /**
     * Returns the first front-facing id; with two or more cameras and none facing front it returns
     * 1.
     */
    private int getFrontCameraId() {
    	
    	int res = 0;
    	
    	if(android.os.Build.VERSION.SDK_INT < 9) return res;
    	
    	int num = getNumberOfCameras();
    	
    	if(num <= 1) return res;
    	
    	for(int i=0; i<num; i++)
    	{
    		if(isFacingFront(i)) {
    			res = i;
    			return res;
    		}
    	}
    	
    	return 1;
    }

    /**
     * Reads CameraInfo.facing by reflection; facing 1 is the platform's front-facing constant. Any
     * failure returns false.
     */
    private boolean isFacingFront(int camId) {
    	
    	boolean res = false;
    	
    	if(android.os.Build.VERSION.SDK_INT < 9) return res;
    	
    	try {
            Class<?> cameraInfoClass =  Class.forName("android.hardware.Camera$CameraInfo");
            Object cameraInfo =  cameraInfoClass.newInstance();
            Method method =  Camera.class.getMethod("getCameraInfo", int.class, cameraInfoClass);
    
            if(method!=null) method.invoke(null, camId, cameraInfo);
            
            Field field = cameraInfoClass.getField("facing");
            Integer facingValue = Integer.valueOf(field.getInt(cameraInfo));
            
            res = facingValue == 1;
            
    	} catch(Exception exp) {
    	}
    	
    	return res;

    }
    
    /**
     * Returns CameraInfo.orientation in degrees, or 0 below API 9 or when reflection fails.
     */
    private int getCameraOrientation(int camId)
    {
    	int res = 0;
    	
    	if(android.os.Build.VERSION.SDK_INT < 9) return res;
    	
    	try {
            Class<?> cameraInfoClass =  Class.forName("android.hardware.Camera$CameraInfo");
            Object cameraInfo =  cameraInfoClass.newInstance();
            Method method =  Camera.class.getMethod("getCameraInfo", int.class, cameraInfoClass);
    
            if(method != null) method.invoke(null, camId, cameraInfo);
            
            Field field = cameraInfoClass.getField("orientation");
            Integer facingValue = Integer.valueOf(field.getInt(cameraInfo));
            
            res = facingValue;
            
    	} catch(Exception exp) {
    	}
    	
    	return res;
    }
    
    /**
     * Only stores the mode; it takes effect on the next setCameraParameters, PerformAutoFocus or
     * onAutoFocus.
     */
    public void SetFlashMode(int nMode)
    {
    	m_nFlashMode = nMode;
    }
    
    /**
     * Each setting is written in its own try block, so a driver rejecting one value does not stop
     * the rest. Parameters are re-read after the size write so later writes start from the
     * camera's accepted state.
     */
    private void setCameraParameters()  {

		Camera.Parameters params = m_Camera.getParameters();
		 
		try {
			
			params.setPreviewSize(m_PreviewSize.m_nW, m_PreviewSize.m_nH);

			m_Camera.setParameters(params);
			
		} catch(Throwable exp) {
		}

		try {
			params = m_Camera.getParameters();
			params.setPreviewFormat(ImageFormat.NV21);
			m_Camera.setParameters(params);
		} catch(Throwable exp) {
		}
		
		Flash(m_nFlashMode);
		DoZoom();
		
		try {
			setCameraParameter("preview-frame-rate","15");
		} catch(Throwable e) { }

		boolean bOrientationSuccess = false;
		
		// CCamera8 is tried first; the legacy "orientation" and "rotation" keys are used only when
		// it fails and only below API 11.
		try
 		{
			if(android.os.Build.VERSION.SDK_INT >= 8)
				bOrientationSuccess = CCamera8.SetOrientation(m_Camera, m_front, m_orientation);

		} catch (Throwable e) {
		}
		

		if(!bOrientationSuccess) switch(getDeviceOrientation())
		{

		case PORTRAIT:
			if(android.os.Build.VERSION.SDK_INT < 11) {

				try {
					setCameraParameter("orientation","portrait");
					setCameraParameter("rotation","90");
				} catch(Throwable e) {
				} 
			}
			break;
			
		default:
			if(android.os.Build.VERSION.SDK_INT < 11) {
				
				try {
					setCameraParameter("orientation","landscape");

					setCameraParameter("rotation","0");
				} catch(Throwable e) {
				} 
				
			}
		}
		
	}
    
	/**
	 * Reads, changes and writes back the full parameter set each time; returns false when the
	 * driver rejects it.
	 */
	private boolean setCameraParameter(String name, String value)
	{
		boolean ret = false;
		
		try {
			Camera.Parameters params = m_Camera.getParameters();
			params.set(name, value);
			m_Camera.setParameters(params);
			ret = true;

		} catch (Throwable e) {
		}
		
		return ret;
	}

	private boolean setCameraParameter(String name, int value)
	{
		boolean ret = false;
		
		try {
			Camera.Parameters params = m_Camera.getParameters();
			params.set(name, value);
			m_Camera.setParameters(params);
			ret = true;

		} catch (Throwable e) {
		}
		
		return ret;
	}

	/**
	 * A new surface resets the retry count; the camera opens only when the observer says it is
	 * active.
	 */
	public void SurfaceCreated(SurfaceHolder holder, int nFormat, int nSize)
	{
		m_pHolder = holder;
		
		m_nOpenRetries = 0;
		
		if(observer.IsActive()) OpenRetry();
	}

	/**
	 * Acts only while an open is pending. With MAX_OPEN_RETRIES 5, failures 1 to 4 each repost
	 * after 500 ms, and the fifth raises EVENT_ERROR.
	 */
	void OpenRetry() {
		try {
			if (m_bOpenPending && !Start(isFrontalCamera)) {

				// A failed Start runs Stop, which clears m_bOpenPending, so it is set again here
				// for the next retry to act.
				m_bOpenPending = true;
				m_bClosePending = false;

				m_nOpenRetries++;

				if (m_nOpenRetries >= MAX_OPEN_RETRIES)
					OnCameraError();
				else
					sendMessageDelayed(
							obtainMessage(OPEN_RETRY_MSG), OPEN_RETRY_TIME);
			}

		} catch (Throwable e) {

			OnCameraError();
		}
	}
	
	/**
	 * Releases the camera before dropping the holder so preview never outlives its surface.
	 */
	public void SurfaceDestroyed()
	{
		
		Stop();
		
		m_pHolder = null;
		
		m_nOpenRetries = 0;
	}

	/**
	 * Can be called repeatedly. EVENT_CLOSE fires only if a camera was actually held, and it is
	 * sent after the lock is released.
	 */
	public void Stop()
	{
		boolean bFireClose = false;
		
		try {
			
			synchronized(SDK.sync)
			{
			
				observer.SetPreviewMode(false);
				
				// Queued focus, frame, error and retry messages are dropped so none of them acts
				// on the camera about to be released.
				removeMessages(AUTO_FOCUS_MSG);
				removeMessages(PREVIEW_FRAME_MSG);
				removeMessages(ERROR_MSG);
				removeMessages(OPEN_RETRY_MSG);
				removeMessages(PERFORM_AUTO_FOCUS_MSG);
				
				m_bOpenPending = false;
	
				m_bFirstFrame = false;
	
				m_bActive = false;
				
				m_bClosePending = false;

				if(m_Camera != null) {
					
					bFireClose = true;
					
					try {

						if(android.os.Build.VERSION.SDK_INT >= 5) {
							CCamera5.CancelAutoFocus(m_Camera);
						}
						
					} catch (Throwable e) {
					}
					
					try {
						m_Camera.stopPreview();
					} catch (Throwable e) {
					}
	
					try {
						m_Camera.release();
					} catch (Throwable e) {
					}
					
					m_Camera = null;
	
					m_bAutoFocusInProgress = false;
				}
			}
			
		} catch (Throwable e) {
			return;
		}
		
		if(observer!=null && bFireClose) observer.OnCameraEvent(EVENT_CLOSE);
	}
	
	public void SetPreviewRect(Rect rec)
	{
		m_rectView = new Rect(rec);
	}

	/**
	 * Any queued request is replaced by one immediate request, which runs on the Handler's thread.
	 */
	public void DoAutoFocus() 
	{
		removeMessages(PERFORM_AUTO_FOCUS_MSG);
		sendMessage(obtainMessage(PERFORM_AUTO_FOCUS_MSG));
	}
	
	public void PerformAutoFocus() 
	{
		
		synchronized(SDK.sync)
		{
			
			try {

				// Focus starts only on a running, non-closing camera with no focus already in
				// flight; the flag is reset if autoFocus throws.
				if(m_bActive && !m_bAutoFocusInProgress && !m_bClosePending)
				{
					m_bAutoFocusInProgress = true;
					
					m_Camera.autoFocus(this);
					Flash(m_nFlashMode);
				}
				
			} catch (Throwable e) {

				m_bAutoFocusInProgress = false;
			}
		}
	}

	/**
	 * The success value is ignored; focus is simply repeated by HandleAutoFocus through
	 * AUTO_FOCUS_MSG.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) 
	{
		sendMessage(obtainMessage(AUTO_FOCUS_MSG));
		Flash(m_nFlashMode);
		System.gc();
	}

	/**
	 * Keeps autofocus cycling every PERFORM_AUTO_FOCUS_TIME ms, unless a close is pending, in
	 * which case it stops the camera.
	 */
	void HandleAutoFocus()
	{
		synchronized(SDK.sync)
		{
			m_bAutoFocusInProgress = false;

			if(m_bClosePending)
				Stop();
			else
				sendMessageDelayed(obtainMessage(PERFORM_AUTO_FOCUS_MSG), PERFORM_AUTO_FOCUS_TIME);
		}
	}

	public void OnCameraError()
	{
		synchronized(SDK.sync)
		{
			if(observer != null) observer.OnCameraEvent(EVENT_ERROR);
		}
	}
	
	/**
	 * Runs once per instance. It opens the default camera, picks a preview size in four passes,
	 * reads the maximum zoom and releases the camera. The first match wins in passes one to three,
	 * and pass four keeps the largest fitting size.
	 */
	void CalcCameraSize()
	{
		if(m_PreviewSize == null)
		synchronized(SDK.sync) {

			
			m_PreviewSize = new Size();

			Camera camera = null;

			try
			{
				camera = Camera.open();
				Camera.Parameters cParams = camera.getParameters();
				Camera.Size sCamSize = cParams.getPreviewSize();
				
				Display display =  ((WindowManager)Inigma.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				
				int nWindowW = display.getWidth();
				int nWindowH = display.getHeight();
				
				// camera and display disagree on landscape/portrait
				boolean bRotate = ((nWindowW>nWindowH) && (sCamSize.width<sCamSize.height)) ||
				((nWindowW<nWindowH) && (sCamSize.width>sCamSize.height));
	
				// Rounds the driver's default width down to a multiple of 4, for example 642
				// becomes 640; every candidate with a width not divisible by 4 is skipped.
				sCamSize.width&= ~3;
						
				List<Camera.Size> sizes = cParams.getSupportedPreviewSizes();
				
				{
					// For a 320x240 display, 76800 is below 307200, so nScale becomes 2; 614400 is
					// not below it, so the loop stops there.
					int nScale = 1;
					
					// smallest power-of-two scale reaching at least 640x480 pixels
					for(;;)
						if(nWindowW*nWindowH*nScale*nScale<640*480) nScale<<=1;
						else break;

					boolean bFound = false;
					
					// exact multiple of the display size
					for(int nS=nScale;!bFound && nS>0;nS>>=1) for(int i=0;i<sizes.size();i++)
					{
						Camera.Size sSize = sizes.get(i);
	
						if((sSize.width & 3)!=0) continue;
						
						if(bRotate)
						{
							if(sSize.width == nWindowH*nS && sSize.height == nWindowW*nS)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
	
								bFound = true;
								break;
							}
						}
						else
						{
							if(sSize.width == nWindowW*nS && sSize.height == nWindowH*nS)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
	
								bFound = true;
								break;
							}
						}
					}

					// one side equal to the display, the other up to 7% larger
					if(!bFound) for(int i=0;i<sizes.size();i++)
					{
						Camera.Size sSize = sizes.get(i);
						if((sSize.width & 3)!=0) continue;
						
						boolean bPerfect = false;
	
						// For a display of 800x480 and a candidate of 800x512, width gives 0 and
						// height gives (51200-48000)/480 = 6, so it is accepted.
						int nWPersent = 0;
						int nHPersent = 0;
	
						if(bRotate)
						{
							nWPersent = (sSize.height*100-nWindowW*100)/nWindowW;
							nHPersent = (sSize.width*100-nWindowH*100)/nWindowH;
						}
						else
						{
							nWPersent = (sSize.width*100-nWindowW*100)/nWindowW;
							nHPersent = (sSize.height*100-nWindowH*100)/nWindowH;
						}
	
						bPerfect = nWPersent == 0 && nHPersent>=0 && nHPersent<7 || 
						nHPersent == 0 && nWPersent>=0 && nWPersent<7;
	
						if(bPerfect)
						{
							if(bRotate)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
							else
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
	
							bFound = true;
							break;
						}
					}
					
					// one side equal to the display, the other up to 7% smaller
					if(!bFound) for(int i=0;i<sizes.size();i++)
					{
						Camera.Size sSize = sizes.get(i);
						
						if((sSize.width & 3)!=0) continue;
						
						boolean bPerfect = false;
	
						// For a display of 800x480 and a candidate of 800x450, width gives 0 and
						// height gives (48000-45000)/480 = 6, so it is accepted.
						int nWPersent = 0;
						int nHPersent = 0;
	
						if(bRotate)
						{
							nWPersent = (nWindowW*100-sSize.height*100)/nWindowW;
							nHPersent = (nWindowH*100-sSize.width*100)/nWindowH;
						}
						else
						{
							nWPersent = (nWindowW*100-sSize.width*100)/nWindowW;
							nHPersent = (nWindowH*100-sSize.height*100)/nWindowH;
						}
	
						bPerfect = nWPersent == 0 && nHPersent>=0 && nHPersent<7 || 
						nHPersent == 0 && nWPersent>=0 && nWPersent<7;
	
						if(bPerfect)
						{
							if(bRotate)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
							else
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
	
							bFound = true;
							break;
						}
					}
	
					// largest size that still fits inside the display
					if(!bFound && android.os.Build.VERSION.SDK_INT >= 5) for(int i=0;i<sizes.size();i++)
					{
						Camera.Size sSize = sizes.get(i);

						if((sSize.width & 3)!=0) continue;
	
						if(bRotate)
						{
							if(sSize.width<=nWindowH && sSize.height<=nWindowW && sSize.width>=sCamSize.width && sSize.height>=sCamSize.height)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
						}
						else
						{
							if(sSize.width<=nWindowW && sSize.height<=nWindowH && sSize.width>=sCamSize.width && sSize.height>=sCamSize.height)
							{
								sCamSize.width = sSize.width;
								sCamSize.height = sSize.height;
							}
						}
					}
				}

				m_PreviewSize.m_nW = sCamSize.width;
				m_PreviewSize.m_nH = sCamSize.height;
				
				if(android.os.Build.VERSION.SDK_INT >= 8) {
					m_nMaxZoom = CCamera8.GetMaxZoom(camera);

				} else try
				{
					// Older drivers expose the maximum as a decimal string under either key, and
					// it is stored in tenths.
					String MaxZoom = cParams.get("max-zoom");

					if(MaxZoom==null) MaxZoom = cParams.get("max-zoom-value");
					if(MaxZoom!=null)
						m_nMaxZoom = (int)(Double.parseDouble(MaxZoom)*10.0);

				} catch (Throwable e) {

				}


			} catch (Throwable e) {
			}
			
			// The probe camera is released on every path, because camera is declared outside the
			// try.
			if(camera!=null) camera.release();
		}
	}
	
	/**
	 * Latest frame buffer and its size, written on the camera callback thread and read through
	 * GetFrameData and GetPreviewWidth/Height.
	 */
	byte[] framedata = null;
	int framewidth=0;
	int frameheight=0;
	/**
	 * Accepts only NV21 or NV16 data. A wrong format, empty data or an exception stops an active
	 * camera with EVENT_ERROR; a good frame is stored and announced through PREVIEW_FRAME_MSG.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) 
	{
		try
		{
			int format = camera.getParameters().getPreviewFormat();
			
			if(format!=ImageFormat.NV21 && format!=ImageFormat.NV16)
			{
				if(m_bActive && !m_bClosePending) { OnCameraError();Stop(); }
			}
			else
			{
				if(data!=null && data.length!=0)
				{
					if(m_bActive && !m_bClosePending)
					{
						framedata = data;
						Camera.Size sSize = camera.getParameters().getPreviewSize();
						framewidth = sSize.width;
						frameheight = sSize.height;
		
						sendMessage(obtainMessage(PREVIEW_FRAME_MSG));
					}
				}
				else
				if(m_bActive && !m_bClosePending) { OnCameraError();Stop(); }
			}

		} catch (Throwable e) {
			
			if(m_bActive && !m_bClosePending) { OnCameraError();Stop(); }
		}
	}
	
	/**
	 * Returns the stored array itself, which is replaced, not copied, when the next frame arrives.
	 */
	public byte[] GetFrameData()
	{
		byte[] data = framedata;
		return data;
	}
	
	/**
	 * The preview callback is one-shot, so a consumer must call this after each frame to receive
	 * the next one.
	 */
	public void ObtainFrame()
	{
		try
		{
			if(m_Camera!=null && m_bActive && !m_bClosePending)
				m_Camera.setOneShotPreviewCallback(this);

		} catch (Throwable e) {

		}
	}

	/**
	 * Raises EVENT_READY and schedules the first autofocus only for the first frame after Start;
	 * every frame then raises EVENT_SCAN_IMAGE_READY.
	 */
	void HanldePreviewFrame()
	{
		if(m_bActive && !m_bClosePending)
		{
			try {

				if(m_bFirstFrame)
				{
					m_bFirstFrame = false;
					
					if(observer!=null && m_bActive && !m_bClosePending)
						observer.OnCameraEvent(EVENT_READY);
					
					sendMessageDelayed(obtainMessage(PERFORM_AUTO_FOCUS_MSG), PERFORM_INITIAL_AUTO_FOCUS_TIME);
				}
				
				if(observer!=null) observer.OnCameraEvent(EVENT_SCAN_IMAGE_READY);

			} catch (Throwable e) {
			}

		}
	}
	
	/**
	 * Driver errors are moved to the Handler's thread, where HandleError stops an active camera.
	 */
	@Override
	public void onError(int error, Camera camera) 
	{
		sendMessage(obtainMessage(ERROR_MSG));
	}

	void HandleError() 
	{
		if(m_bActive && !m_bClosePending) { OnCameraError();Stop(); }
	}

	@Override
	public void handleMessage(Message msg) 
	{
		// Each case first removes other queued copies of its own code, so a burst of identical
		// messages is handled once.
		switch(msg.what)
		{
		case AUTO_FOCUS_MSG:
			removeMessages(AUTO_FOCUS_MSG);
			HandleAutoFocus();
			return;

		case PREVIEW_FRAME_MSG:
			removeMessages(PREVIEW_FRAME_MSG);
			HanldePreviewFrame();
			return;
			
		case ERROR_MSG:
			removeMessages(ERROR_MSG);
			HandleError();
			return;
			
		case PERFORM_AUTO_FOCUS_MSG:
			removeMessages(PERFORM_AUTO_FOCUS_MSG);
			PerformAutoFocus();
			return;

		case OPEN_RETRY_MSG:
			removeMessages(OPEN_RETRY_MSG);
			OpenRetry();
			return;
		}
		
		super.handleMessage(msg);
	}

	public void Flash(int nMode)
	{
		switch(nMode)
		{
		// Mode 1 sets torch and mode 2 sets auto; any other value writes flash-value 2 and
		// flash-mode off. The API 8+ helper then receives the stored m_nFlashMode field.
		case 1:
			setCameraParameter("flash-mode", "torch");
			break;
			
		case 2:
			setCameraParameter("flash-mode", "auto");
			break;
			
		default:
			setCameraParameter("flash-value", 2);
			setCameraParameter("flash-mode", "off");
		}
		
		try {
			if(Build.VERSION.SDK_INT >= 8) CCamera8.SetFlashMode(m_Camera, m_nFlashMode);
			
		} catch (Throwable e) {
		}
	}
	
	public int GetMaxZoom()
	{
		return m_nMaxZoom;
	}
	
	int m_Zoom = 0;
	
	public void Zoom(int zoom)
	{
		m_Zoom = zoom;
		DoZoom();
	}
	
	/**
	 * Zero means default: for a maximum of 40 that gives 20, for a maximum of 15 it gives 15, and
	 * the result is clamped to at least 1. The legacy keys get tenths, so 20 becomes "2.0".
	 */
	void DoZoom()
	{
		try
		{
			if(m_Zoom==0) {
				m_Zoom = m_nMaxZoom;
				if(m_Zoom>20) m_Zoom = 20;
			}
			if(m_Zoom>m_nMaxZoom) m_Zoom = m_nMaxZoom;
			if(m_Zoom<1) m_Zoom=1;
	
			if(android.os.Build.VERSION.SDK_INT >= 8) {
				CCamera8.Zoom(m_Camera, m_Zoom);
				
			} else {
				setCameraParameter("zoom", String.valueOf((double)m_Zoom/10.0));
				setCameraParameter("taking-picture-zoom", String.valueOf(m_Zoom));
	
				setCameraParameter("digi-zoom", String.valueOf((double)m_Zoom/10.0));
				setCameraParameter("zoom-value", String.valueOf((double)m_Zoom/10.0));
			}
			
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Size of the last delivered frame, or 0 before any frame arrives.
	 */
	public int GetPreviewWidth() { return framewidth; }
	public int GetPreviewHeight() { return frameheight; }
	
	/**
	 * Reapplies every parameter, including the current flash mode and zoom; it needs an open
	 * camera.
	 */
	public void updateCameraParameters() {
		setCameraParameters();
	}
}
