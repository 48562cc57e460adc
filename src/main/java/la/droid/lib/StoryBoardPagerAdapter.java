package la.droid.lib;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page per story: its picture, title, description and a button to the part of the app it
 * tells about.
 */
class StoryBoardPagerAdapter extends PagerAdapter {

	final StoryBoard owner;

	StoryBoardPagerAdapter(StoryBoard owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return StoryBoard.storyImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(owner);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView image = new ImageView(owner);
		image.setImageResource(StoryBoard.storyImages[position]);
		page.addView(image);

		TextView title = new TextView(owner);
		title.setText(StoryBoard.storyTitles[position]);
		title.setGravity(Gravity.CENTER);
		page.addView(title);

		TextView description = new TextView(owner);
		description.setText(StoryBoard.storyDescriptions[position]);
		description.setGravity(Gravity.CENTER);
		page.addView(description);

		Button go = new Button(owner);
		go.setText(StoryBoard.storyButtonLabels[position]);
		go.setOnClickListener(new StoryTargetClickListener(owner, position));
		page.addView(go);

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
