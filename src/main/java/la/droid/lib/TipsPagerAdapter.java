package la.droid.lib;

import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page per tip: its picture, title and text, then one link per menu entry of the tip.
 */
class TipsPagerAdapter extends PagerAdapter {

	final TipsTricks owner;

	TipsPagerAdapter(TipsTricks owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return TipsTricks.tipImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(owner);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView image = new ImageView(owner);
		image.setImageResource(TipsTricks.tipImages[position]);
		page.addView(image);

		TextView title = new TextView(owner);
		title.setText(TipsTricks.tipTitles[position]);
		title.setGravity(Gravity.CENTER);
		page.addView(title);

		TextView body = new TextView(owner);
		body.setText(Html.fromHtml(owner.getString(TipsTricks.tipBodies[position])));
		page.addView(body);

		// Labels and intents of a tip are paired by index
		for (int i = 0; i < TipsTricks.tipMenuLabels[position].length; i++) {
			TextView link = new TextView(owner);
			link.setText(Html.fromHtml("<u>" + owner.getString(TipsTricks.tipMenuLabels[position][i]) + "</u>"));
			link.setOnClickListener(new TipsMenuLinkListener(owner, owner.tipIntents[position][i]));
			page.addView(link);
		}

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
