/*
 * Lays children left to right and starts a new row whenever the next child would pass the
 * available width. onMeasure measures the children and stores the tallest child height plus its
 * vertical spacing in rowHeight, and onLayout repeats the same wrapping and moves down by that one
 * height per row, so every row has the same height.
 */
package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup
{
	private int rowHeight ;

	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		// Width must be bounded, since it is the wrap limit for every child.
		assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

		final int width = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();
		final int count = getChildCount();
		int lineHeight = 0;

		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		int childHeightMeasureSpec;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
		{
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
		}
		else
		{
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE)
			{
				final FlowLayoutParams lp = (FlowLayoutParams) child
						.getLayoutParams();

				child.measure(
						MeasureSpec
								.makeMeasureSpec(width, MeasureSpec.AT_MOST),
						childHeightMeasureSpec);

				final int childWidth = child.getMeasuredWidth();
				// lineHeight is never reset between rows, so it ends as the largest value over all
				// children.
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
						+ lp.verticalSpacing);

				// With 100 pixels of width, three 40 pixel children and spacing 1, the first two
				// sit at 0 and 41, and the third, starting at 82, would end at 122, so it wraps to
				// a new row.
				if (xpos + childWidth > width)
				{
					xpos = getPaddingLeft();
					ypos += lineHeight;
				}

				xpos += childWidth + lp.horizontalSpacing;
			}
		}

		this.rowHeight = lineHeight;

		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
		{
			// Unbounded height takes the content height: the rows above plus one row height.
			height = ypos + lineHeight;

		}
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
		{
			// Under an upper bound the layout shrinks to its content but never grows past the
			// bound.
			if (ypos + lineHeight < height)
			{
				height = ypos + lineHeight;
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		return new FlowLayoutParams(1, 1); // default of 1px spacing
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p)
	{
		return p instanceof FlowLayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		// Children declared in XML get the same 1px spacing as the default.
		return new FlowLayoutParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int count = getChildCount();
		final int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE)
			{
				final int childw = child.getMeasuredWidth();
				final int childh = child.getMeasuredHeight();
				final FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
				if (xpos + childw > width)
				{
					xpos = getPaddingLeft();
					ypos += this.rowHeight;
				}

				child.layout(xpos, ypos, xpos + childw, ypos + childh);
				xpos += childw + flp.horizontalSpacing;
			}
		}

	}
}
