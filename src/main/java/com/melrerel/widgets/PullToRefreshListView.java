package com.melrerel.widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrerel.MelrerelManager;

import java.util.Date;

/**
 * The inbox list: a ListView whose first row is the pull_to_refresh_header layout. Pulling the
 * list down from its top until the whole header shows, then letting go, or tapping the header,
 * starts a refresh; the listener runs it and calls onRefreshComplete when done. The header's
 * labels are the pull_to_refresh_*_label strings.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener mOnRefreshListener;
	private View mHeader;
	private TextView mText;
	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mUpdatedAt;
	private int mState = TAP_TO_REFRESH;
	private int mHeaderHeight;
	private float mDownY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = LayoutInflater.from(context).inflate(MelrerelManager.getResourceId("pull_to_refresh_header"), this, false);
		mText = (TextView) mHeader.findViewById(MelrerelManager.getResourceId("pull_to_refresh_text"));
		mImage = (ImageView) mHeader.findViewById(MelrerelManager.getResourceId("pull_to_refresh_image"));
		mProgress = (ProgressBar) mHeader.findViewById(MelrerelManager.getResourceId("pull_to_refresh_progress"));
		mUpdatedAt = (TextView) mHeader.findViewById(MelrerelManager.getResourceId("pull_to_refresh_updated_at"));
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mState == TAP_TO_REFRESH) {
					refresh();
				}
			}
		});
		addHeaderView(mHeader, null, false);
		setState(TAP_TO_REFRESH);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Ends a refresh: the header goes back to its idle label and shows when the list was updated.
	 */
	public void onRefreshComplete() {
		mUpdatedAt.setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
		mUpdatedAt.setVisibility(View.VISIBLE);
		setState(TAP_TO_REFRESH);
		mHeader.setPadding(mHeader.getPaddingLeft(), 0, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderHeight == 0) {
			mHeader.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = mHeader.getMeasuredHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 && mState != REFRESHING ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && mState != REFRESHING) {
				int pulled = (int) ((event.getY() - mDownY) / 2);
				if (pulled > 0) {
					mHeader.setPadding(mHeader.getPaddingLeft(), pulled, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
					setState(pulled >= mHeaderHeight / 2 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			mHeader.setPadding(mHeader.getPaddingLeft(), 0, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
			if (mState == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				refresh();
			} else if (mState == PULL_TO_REFRESH) {
				setState(TAP_TO_REFRESH);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void refresh() {
		setState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		} else {
			onRefreshComplete();
		}
	}

	private void setState(int state) {
		mState = state;
		String label;
		switch (state) {
		case PULL_TO_REFRESH:
			label = "pull_to_refresh_pull_label";
			break;
		case RELEASE_TO_REFRESH:
			label = "pull_to_refresh_release_label";
			break;
		case REFRESHING:
			label = "pull_to_refresh_refreshing_label";
			break;
		default:
			label = "pull_to_refresh_tap_label";
		}
		mText.setText(getResources().getIdentifier(label, "string", getContext().getPackageName()));
		mImage.setVisibility(state == REFRESHING || state == TAP_TO_REFRESH ? View.GONE : View.VISIBLE);
		mImage.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}
}
