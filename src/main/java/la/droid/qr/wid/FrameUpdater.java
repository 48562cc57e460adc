/*
 * Redraws picture-frame widgets from the settings FrameSetup saves. A start targets the single
 * widget id in its extras, or else every FrameWidget instance. For each widget it decides whether
 * a redraw is due, steps a stored index through a cached listing of the chosen folder, and decodes
 * a downsampled bitmap. It then routes arrow or picture taps back here with a page direction and
 * saves the new index and time. Each start ends with stopSelf.
 */
package la.droid.qr.wid;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import la.droid.qr.comun.Util;
import la.droid.qr.priva.QrDroidApplication;
import la.droid.qr.priva.R;

public class FrameUpdater extends Service {
	private static final int UNSET = -1;
	public static final String FORCE = "la.droid.qr.priva.pic_wid.force";
	public static final String PARAM_PAGE = "la.droid.qr.priva.pic_wid.page_";
	public static final int PAGE_LEFT = 1;
	public static final int PAGE_RIGHT = 2;
	
	/**
	 * Listing cache keyed by folder path, shared by all widgets and kept for the life of the
	 * process.
	 */
	private static Map<String,File[]> imagesFromDir = new HashMap<String,File[]>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Older platform versions call onStart rather than onStartCommand, so both lead to the
		// same work.
		this.onStartCommand(intent, 0, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Util.FlurryAgent_logEvent("ServicePicFrameWidget");

		Bundle b = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
		
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		if (manager != null) {
			// Alarm starts carry no extras and so process every FrameWidget instance.
			int[] allWidgetIds = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) != AppWidgetManager.INVALID_APPWIDGET_ID ?
									new int[] { b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) } :
									manager.getAppWidgetIds(new ComponentName(this, FrameWidget.class));

			if (allWidgetIds != null && allWidgetIds.length > 0) {
				SharedPreferences prefs = getSharedPreferences("la.droid.qr.priva.nombre_prefs", MODE_PRIVATE);
				long curr = System.currentTimeMillis() / 1000;
				boolean force = b.getBoolean(FORCE, false);

				synchronized (prefs) {
					for ( int id : allWidgetIds ) {
						
						int index = prefs.getInt(FrameSetup.PREF_CURR_INDEX + id, - 1);
						int refresh = prefs.getInt(FrameSetup.PREF_REFRESH + id, 10) * 1;
						long last = prefs.getLong(FrameSetup.PREF_LAST_UPDATE + id, 0);
						boolean arrows = prefs.getBoolean(FrameSetup.PREF_SHOW_ARROWS + id, true);
						boolean bottom = prefs.getBoolean(FrameSetup.PREF_POS_BOTTOM + id, true);
						// A missing page extra gives -1, equal to UNSET. The test below redraws
						// when forced, when a tap set a direction, or when time is up: with
						// refresh 30 and last 1000 (seconds), curr must reach 1029. A
						// never-updated widget (last 0) passes at once, while refresh 0 after a
						// first update waits for a tap or force.
						int moveDirection = b.getInt(PARAM_PAGE + id, -1);

						
						// 1.0 check refresco 
						if ( !(force || moveDirection != UNSET || ((last <= 0 || refresh > 0) && curr >= (last - 1) + refresh )) ) continue;
						 
						try {
							// 3.0 carga nueva imagen
							int layout;
							if ( arrows ) layout = bottom ? R.layout.widget_frame_bottom_arrows : R.layout.widget_frame_corners_arrows;
							else layout = bottom ? R.layout.widget_frame_bottom : R.layout.widget_frame_corners;
							
							RemoteViews updateViews = new RemoteViews(getPackageName(), layout);							
						
							// 3.1 qué index?
							File[] images = getImagesFromDir(prefs.getString(FrameSetup.PREF_DIR + id, Environment.getExternalStorageDirectory().getAbsolutePath()));
							// The folder defaults to the external storage root. Up to
							// images.length tries are made, so an undecodable file gives way to
							// the next. The index wraps at both ends; with force it is only
							// wrapped, not stepped, so a stored -1 shows the last image.
							if ( images != null && images.length > 0 ) {
								for ( int i = 0 ; i < images.length ; i++ ) {
									// calcula el index en función de la dirección...
									if ( !force ) {
										if ( moveDirection == PAGE_LEFT ) index--;
										else index++;
									}
									
									if ( index >= images.length ) index = 0;
									else if ( index < 0 ) index = images.length - 1;
									
									// 3.2 preserva la imagen gigantesca.
									File nextImage = images[index];
									
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(nextImage.getPath(), options);
									// All three bounds use integer division first: a 960-high,
									// 1280-wide, 800 KB file gives 0, 4 and sqrt(12) = 3, so scale
									// = 4 + 1 = 5. A small image yields 1 and is decoded with null
									// options at full size.
									int scaleHeight = Double.valueOf(options.outHeight / 4800).intValue();
									int scaleWidth = Double.valueOf(options.outWidth / 320).intValue();
									int scaleFile = Double.valueOf(Math.sqrt(nextImage.length() / (64 * 1024))).intValue();
									int scale = Math.max(Math.max(scaleHeight, scaleWidth), scaleFile) + 1;
									
									options = scale > 1 ? new BitmapFactory.Options() : null;
									if ( options != null ) options.inSampleSize = scale;
			
									// load the picture already sized...
									Bitmap bmp = BitmapFactory.decodeFile(nextImage.getPath(), options);
									// The loop ends at the first bitmap that decodes; if none
									// does, the layout is still pushed without a picture.
									if ( bmp != null ) {
										updateViews.setImageViewBitmap(R.id.img_picture, bmp);
										break;
									}
								}
							}
							
							// The left arrow is dimmed at index 0 or below, and the right one at
							// the last image or when no images were found; both keep their page
							// intents.
							if ( arrows ) {
								// 4.0 manage arrows
								// Left -> back
								if ( index <= 0 ) updateViews.setImageViewResource(R.id.img_left, R.drawable.ic_arrow_l_off);
								else updateViews.setImageViewResource(R.id.img_left, R.drawable.ic_arrow_l_on);
								
								// Right -> next
								if ( images == null || index >= images.length - 1 ) updateViews.setImageViewResource(R.id.img_right, R.drawable.ic_arrow_r_off);
								else updateViews.setImageViewResource(R.id.img_right, R.drawable.ic_arrow_r_on);
								
								updateViews.setOnClickPendingIntent(R.id.img_left, getPagePendingIntent(id, PAGE_LEFT));
								updateViews.setOnClickPendingIntent(R.id.img_right, getPagePendingIntent(id, PAGE_RIGHT));
							} else {
								updateViews.setOnClickPendingIntent(R.id.img_picture, getPagePendingIntent(id, PAGE_RIGHT));
							}
							
							// Show main activities
							updateViews.setOnClickPendingIntent(R.id.btn_scan, 
									QrDroidApplication.getPendingIntent(this,"widgets.scan", 1));
							updateViews.setOnClickPendingIntent(R.id.btn_history, 
									QrDroidApplication.getPendingIntent(this, "history", 2));
							updateViews.setOnClickPendingIntent(R.id.btn_create, 
									QrDroidApplication.getPendingIntent(this, "create", 3));
							updateViews.setOnClickPendingIntent(R.id.btn_more, 
									QrDroidApplication.getPendingIntent(this,"more", 4));

						    manager.updateAppWidget(id, updateViews);		
						    
							// Index and time are saved only after a successful push; an exception
							// skips the save, so the widget is tried again on the next start.
							prefs.edit().putInt(FrameSetup.PREF_CURR_INDEX + id, index).
										 putLong(FrameSetup.PREF_LAST_UPDATE + id, curr).commit();
						} catch (Exception ex) {
							
						}
					}
				}
			}
		}
		
		// stopSelf(startId) stops only when this is the latest start, so overlapping starts do not
		// cut each other short.
		stopSelf(startId);
		return Service.START_REDELIVER_INTENT;
	}
	
	/**
	 * Request code id*10 + direction keeps every widget's left and right intents apart, e.g.
	 * widget 7 gets 71 and 72, so FLAG_UPDATE_CURRENT does not merge them.
	 */
	private PendingIntent getPagePendingIntent(int id, int direction) {
	    Intent updateActivity = new Intent(this, FrameUpdater.class);
	    updateActivity.putExtra(PARAM_PAGE + id, direction);
	    updateActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return PendingIntent.getService(this, id * 10 + direction, updateActivity, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Synchronized because the static map is shared. A path's listing is taken once and reused; a
	 * missing or non-directory path returns null and is not stored.
	 */
	private static synchronized File[] getImagesFromDir(String dir) {
		File[] res;
		if ( imagesFromDir.containsKey(dir) ) {
			res = imagesFromDir.get(dir);
		} else {
			File file = new File(dir);
			if ( file.exists() && file.isDirectory() ) {
				res = file.listFiles(imagesFileFilter);
				imagesFromDir.put(dir, res);
			} else res = null;
		}
		
		return res;		
	}
	
	/**
	 * Accepts non-directory files whose last extension, lowercased, maps to a MIME type starting
	 * with image/: photo.JPG passes via image/jpeg, and a name with no dot is rejected.
	 */
	public static final FileFilter imagesFileFilter = new FileFilter() {
	    public boolean accept(File file) {
	    	boolean res = false;
	    	
	    	if ( !file.isDirectory() ) {
	        	int i = file.getName().lastIndexOf('.');
	        	if (i!=-1) {
	                String ext = file.getName().substring(i+1);
	                if (ext != null && ext.length() != 0 ) {
		                MimeTypeMap mime = MimeTypeMap.getSingleton();
		                String type = mime.getMimeTypeFromExtension(ext.toLowerCase());
		                if ( type != null && type.toLowerCase().startsWith("image/")) {
		                	res = true;
		                }
	                }
	            }
	    	}
	        return res;
	    }
	};
}
