/*
 * Supplies one ViewPager page for each entry of contents, each showing a QR image for that entry
 * plus name and info text. Pages are inflated on first request, cached in pageViews by position
 * and dropped from the cache when the pager destroys them. The QR size is fixed once in the
 * constructor, and each image is drawn off the UI thread by QrImageLoaderTask.
 */
package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

// Adaptador interno de cartas.
class PagerAdapter2 extends PagerAdapter {
	final ShowQrBizCard activity;
	String[] contents = null;
	private LinearLayout[] pageViews = null;
	/**
	 * Default edge length in pixels, kept when reading the display throws.
	 */
	private int qrSize = 200;

	public PagerAdapter2(ShowQrBizCard activity, String[] contents) {
		super();
		this.activity = activity;
		this.contents = contents;
		this.pageViews = new LinearLayout[contents.length];
		// Definir tamano QR automatico
		double sizePercent = activity.editMode ? 1.2 : 1.45;
		try {
			Display display = activity.getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int defWidth = display.getWidth();
			@SuppressWarnings("deprecation")
			int defHeight = display.getHeight();
			int result = Math
				.min(defWidth, defHeight);
			result = Math.min(
				640, result);
			// Shorter side, capped at 640, divided by 1.2 in edit mode or 1.45 otherwise; a
			// 720x1280 display gives 640 / 1.45 = 441 after truncation, or 533 in edit mode.
			qrSize = (int) ((double) result / sizePercent);
		} catch (Exception ex) {
			qrSize = 200;
		}
	}
	@Override
	public int getCount() {
		return contents.length;
	}
	@Override
	public Object instantiateItem(View collectionView, int position) {
		LinearLayout pageView = null;
		// A cached view is added again as it is, so its image task does not run a second time.
		if (pageViews[position] != null) {
			pageView = pageViews[position];
		} else { // El Qr no se ha cargado
			pageView = (LinearLayout) activity.inflater
				.inflate(LayoutIds.qrPage, null);
			// Configurar
			pageView.findViewById(ViewIds.defaultPanel)
				.setVisibility(View.GONE);
			pageView.findViewById(ViewIds.bizCardPanel)
				.setVisibility(View.VISIBLE);
			ImageView qrImage = (ImageView) pageView
				.findViewById(ViewIds.qrImage);
			TextView nameText = (TextView) pageView
				.findViewById(ViewIds.nameText);
			TextView infoText = (TextView) pageView
				.findViewById(ViewIds.infoText);
			TextView infoButt = (TextView) pageView
				.findViewById(ViewIds.infoButton);
			// Each page gets its own listener bound to its position for the info dialog.
			infoButt
				.setOnClickListener(new QrPageClickListener(this,
					position));
			// Poner animacion
			qrImage.startAnimation(AnimationUtils.loadAnimation(
				activity, AnimIds.loading));
			// Cargar imagen en modo asincrono
			try {
				CommonUtil.logMessage("ShowQrBizCard",
					"QrCodeAdapter(" + position + "): "
						+ contents[position]);
				// Arguments must keep the order that QrImageLoaderTask.doInBackground casts them
				// in: image, name, info, text, size, position; changing only one side throws a
				// ClassCastException there.
				CommonUtil.executeAsyncTask(
					new QrImageLoaderTask(activity),
					qrImage, nameText, infoText,
					contents[position], Integer.valueOf(qrSize), Integer.valueOf(position));
			} catch (Exception ex) {
			}
			// Registrar la vista
			pageViews[position] = pageView;
		}
		((ViewPager) collectionView).addView(pageView, 0);
		return pageView;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		// Liberar recursos
		pageViews[position] = null;
	}
	@Override
	public void finishUpdate(View container) {
	}
	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Each page is keyed by its own view, so an identity check is enough.
		return container == ((View) object);
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public Parcelable saveState() {
		return null;
	}
	@Override
	public void startUpdate(View container) {
	}
}
