/*
 * Draws picture-frame widgets. For each target widget it reads the settings FrameSetup saved,
 * decides whether an update is due and steps a stored index through the cached image listing of
 * the chosen folder. It then decodes that image downsampled and pushes views whose arrow or
 * picture taps start this same service again. Runs come from FrameWidget's alarm and onUpdate,
 * FrameSetup's save and those taps. Their extras (a widget id, a per-widget page direction, a
 * force flag) pick which widgets run and how the index moves. The new index and time are written
 * back after each successful draw.
 */
package la.droid.lib.wid;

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
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import app.droid.lib.DrawableIds;
import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class FrameUpdater extends Service {

	/**
	 * Page extras are keyed per widget id: 1 steps back, 2 steps forward, and a missing value (-1)
	 * marks a timed run.
	 */
	public static final String pageKeyPrefix = QrdLib.getAppPackage() + ".pic_wid.page_";
	/**
	 * Force redraws without the interval check and without moving the index.
	 */
	public static final String forceKey = QrdLib.getAppPackage() + ".pic_wid.force";
	public static final FileFilter imageFilter = new ImageFileFilter();
	/**
	 * Directory listings keyed by path, kept for the life of the process and shared by all
	 * widgets; access goes through the class lock of listCachedFiles.
	 */
	private static Map<String, File[]> fileCache = new HashMap<String, File[]>();
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The older onStart callback is routed to the same handler.
		onStartCommand(intent, 0, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CommonUtil.logFlurryEvent("ServicePicFrameWidget");
		
		Bundle extras;
		// A null intent or one without extras is treated as an empty bundle, which means a timed
		// run over all frame widgets.
		if (intent != null && intent.getExtras() != null) {
			extras = intent.getExtras();
		} else {
			extras = new Bundle();
		}
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		
		if (appWidgetManager != null) {
			int[] appWidgetIds;
			// A widget id in the extras limits the run to that single widget; otherwise every
			// instance of the frame widget provider is processed.
			if (extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) != AppWidgetManager.INVALID_APPWIDGET_ID) {
				appWidgetIds = new int[1];
				appWidgetIds[0] = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			} else {
				// The provider is declared under the app's base package (its wid.FrameWidget binding).
				appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, QrdLibApplication.getBasePackage() + ".wid.FrameWidget"));
			}
			
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				SharedPreferences prefs = getSharedPreferences(MostrarQr.PREFS_NAME, MODE_PRIVATE);
				// Time is kept in seconds, the same unit as the refresh intervals FrameSetup
				// stores.
				long now = System.currentTimeMillis()/1000l;
				boolean force = extras.getBoolean(forceKey, false);
				synchronized (prefs) {
					for (int appWidgetId: appWidgetIds) {

						int currentIndex = prefs.getInt(FrameSetup.currIndexKeyPrefix+appWidgetId, -1);
						// Defaults when a setting is missing: 10 seconds, arrows shown, arrows at
						// the bottom.
						int refreshInterval = prefs.getInt(FrameSetup.refreshKeyPrefix+appWidgetId, 10);
						long lastUpdate = prefs.getLong(FrameSetup.lastUpdateKeyPrefix+appWidgetId, 0l);
						boolean arrows = prefs.getBoolean(FrameSetup.arrowsKeyPrefix+appWidgetId, true);
						boolean arrowsAtBottom = prefs.getBoolean(FrameSetup.posBottomKeyPrefix+appWidgetId, true);
						int nextPage = extras.getInt(pageKeyPrefix+appWidgetId, -1);

						// Only timed runs are throttled. With lastUpdate 1000 and interval 30, the
						// widget is skipped until now reaches 1029. An interval of 0 draws once
						// and then always skips. A first run, with lastUpdate 0, is never skipped.
						if (!force && nextPage == -1) {
							if (lastUpdate > 0 && refreshInterval <= 0) {
								continue;
							} else if (now < lastUpdate-1 + refreshInterval) {
								continue;
							}
						}

						int resource;
						// Four layouts cover arrows on or off, combined with bottom or top
						// placement.
						if (arrows) {
							resource = arrowsAtBottom ? 
									LayoutIds2.bfw1_arr_bot : LayoutIds2.bfw1_arr_top;
						} else {
							resource = arrowsAtBottom ?
									LayoutIds2.bfw1_bot : LayoutIds2.bfw1_top;
						}
						
						try {
							RemoteViews updateViews = new RemoteViews(getPackageName(), resource);
			        		// Without a saved folder, the root of external storage is used.
			        		String path = prefs.getString(FrameSetup.dirKeyPrefix+appWidgetId, Environment.getExternalStorageDirectory().getAbsolutePath());
			        		File[] files = listCachedFiles(path);
			        		BitmapFactory.Options options = null;
			        		Bitmap bitmap = null;
			        		File file;
			        		int dimensionFactor;
			        		if (files != null && files.length > 0) {
		        				// Up to files.length tries are made. Each try moves the index in
		        				// the requested direction and wraps at both ends, e.g. with 5
		        				// files, next from 4 goes to 0 and previous from 0 goes to 4. The
		        				// loop stops at the first file that decodes. Under force the index
		        				// is not moved.
		        				for (int i=0; i<files.length; i++) {
		        					if (!force) {
				        				if (nextPage == 1) {
				        					currentIndex--;
				        				} else {
				        					currentIndex++;
				        				}
		        					}
			        				if (currentIndex >= files.length) {
			        					currentIndex = 0;
			        				} else if (currentIndex < 0) {
			        					currentIndex = files.length-1;
			        				}

			        				file = files[currentIndex];
			        				options = new BitmapFactory.Options();
			        				// This first decode reads only the dimensions, so no pixels
			        				// are allocated.
			        				options.inJustDecodeBounds = true;
			        				BitmapFactory.decodeFile(file.getPath(), options);
			        				// The sample size is one more than the largest of height/4800,
			        				// width/320 and the square root of the file size in 64 KiB
			        				// units, each truncated by integer arithmetic. For 1280x960
			        				// and 1 MiB these are 0, 4 and 4, giving 5. A factor of 1
			        				// decodes at full size with null options.
			        				dimensionFactor = Math.max(
			        						Math.max(Double.valueOf(options.outHeight/4800).intValue(), Double.valueOf(options.outWidth/320).intValue()),
			        						Double.valueOf(Math.sqrt(file.length()/(64l*1024l))).intValue())+1;
			        				if (dimensionFactor > 1) {
				        				options = new BitmapFactory.Options();
					        			options.inSampleSize = dimensionFactor;
				        			} else {
				        				options = null;
				        			}
				        			bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				        			if (bitmap != null) {
				        				updateViews.setImageViewBitmap(ViewIds.img_frame, bitmap);
				        				break;
				        			}
			        			}
		        			}
			        		
			        		if (arrows) {
			        			// Arrow images follow the index without wrap-around: previous
			        			// looks disabled at the first image and next at the last, while
			        			// the taps themselves still wrap.
			        			if (currentIndex <= 0) {
			        				updateViews.setImageViewResource(ViewIds.img_prev, DrawableIds.arrow_prev_disabled);
			        			} else {
			        				updateViews.setImageViewResource(ViewIds.img_prev, DrawableIds.arrow_prev);
			        			}
			        			
			        			// A missing folder leaves files null; the next arrow is then
			        			// shown disabled and the widget is still drawn.
			        			if (files == null || currentIndex >= files.length-1) {
			        				updateViews.setImageViewResource(ViewIds.img_next, DrawableIds.arrow_next_disabled);
			        			} else {
			        				updateViews.setImageViewResource(ViewIds.img_next, DrawableIds.arrow_next);
			        			}
			        			
			        			updateViews.setOnClickPendingIntent(
				        				ViewIds.img_prev, 
				        				createPendingIntent(appWidgetId, 1));
			        			updateViews.setOnClickPendingIntent(
				        				ViewIds.img_next, 
				        				createPendingIntent(appWidgetId, 2));
			        		} else {
			        			// Without arrows, tapping the picture steps forward.
			        			updateViews.setOnClickPendingIntent(
				        				ViewIds.img_frame, 
				        				createPendingIntent(appWidgetId, 2));

			        		}


			        		updateViews.setOnClickPendingIntent(ViewIds.btn_scan, QrdLibApplication.getActionPendingIntent(this, "widgets.scan", 1));
							updateViews.setOnClickPendingIntent(ViewIds.btn_history, QrdLibApplication.getActionPendingIntent(this, "history", 2));
							updateViews.setOnClickPendingIntent(ViewIds.btn_create, QrdLibApplication.getActionPendingIntent(this, "create", 3));
							updateViews.setOnClickPendingIntent(ViewIds.btn_more, QrdLibApplication.getActionPendingIntent(this, "more", 4));
			        		

							// The index and time are stored only after the widget is updated. An
							// exception anywhere in this widget's block leaves its stored state
							// unchanged, and the loop goes on to the next widget.
							appWidgetManager.updateAppWidget(appWidgetId, updateViews);

							prefs.edit()
							.putInt(FrameSetup.currIndexKeyPrefix+appWidgetId, currentIndex)
							.putLong(FrameSetup.lastUpdateKeyPrefix+appWidgetId, now)
							.commit();	
						} catch (Exception e) {}
			        	
						
					}
				}
			}
		}
		
		// Stops the service only if no newer start has arrived; START_REDELIVER_INTENT asks the
		// system to resend this intent if the process dies first.
		stopSelf(startId);
		
		return START_REDELIVER_INTENT;
	}
	
	private PendingIntent createPendingIntent(int appWidgetId, int nextPage) {
		Intent intent = QrdLib.createIntentWithSuffix(this, FrameUpdater.class, "wid");
		intent.putExtra(pageKeyPrefix+appWidgetId, nextPage);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The request code differs per widget and direction (widget 7 gives 71 and 72), so each
		// arrow keeps its own extras under FLAG_UPDATE_CURRENT.
		return PendingIntent.getService(this, (appWidgetId*10)+nextPage, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Returns the cached listing for a path, or lists its image files once and caches them. A path
	 * that is not an existing directory gives null and is not cached, so it is checked again on
	 * the next call. Order is whatever listFiles returns.
	 */
	private static synchronized File[] listCachedFiles(String path) {
		File[] files = null;
		if (fileCache.containsKey(path)) {
			files = fileCache.get(path);
		} else {
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {
				files = dir.listFiles(imageFilter);
				fileCache.put(path, files); 
			}
		}
		return files;
	}
}
