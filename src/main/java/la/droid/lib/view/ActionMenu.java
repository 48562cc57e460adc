/*
 * Shows a list of action items in a popup window next to an anchor view, with an arrow pointing at
 * the anchor and an entry animation on the item list. Items are collected with addItem and only
 * turned into views when showNearAnchor runs. That method calls the base show(), measures the
 * inflated content, picks a spot above or below the anchor, places the arrow, chooses a window
 * animation style, adds the item rows and then shows the window. Rows are added incrementally, so
 * a later showNearAnchor only builds rows for items added since the previous call.
 */
package la.droid.lib.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.droid.lib.AnimIds;
import app.droid.lib.AnimationStyles;
import app.droid.lib.LayoutIds;
import app.droid.lib.ViewIds;

/**
 * Popup menu with {@link la.droid.lib.view.ActionItem} items,
 * shown next to an anchor {@link View}
 */
public class ActionMenu extends PopupController {
    private final Context context;
    private final LayoutInflater inflater;
    private final View contentView;
    
    private final ImageView upArrow;
    private final ImageView downArrow;
    private ViewGroup itemContainer;
    /**
     * Every item added, in insertion order; nothing here ever removes entries.
     */
    private ArrayList<ActionItem> items = new ArrayList<ActionItem>();
    /**
     * How many entries of items already have row views in itemContainer; addItemViews starts from
     * here so repeated shows never duplicate rows.
     */
    private int addedItemCount;

    /**
     * 1, 2 and 3 force the left, right and center window animation styles, 4 picks one from where
     * the arrow falls, and any other value sets no style.
     */
    private int animationMode;
    private boolean animate;
    private final Animation showAnimation;

    /**
     * Inflates the menu layout, finds both arrows and the item container inside it and hands the
     * layout to the base class as its content; the show animation uses a MenuInterpolator built
     * from this menu.
     */
    public ActionMenu(View anchor) {
        super(anchor);

        this.context = anchor.getContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (ViewGroup) inflater.inflate(LayoutIds.actionMenu, null);
        upArrow = (ImageView) contentView.findViewById(ViewIds.arrowUp);
        downArrow = (ImageView) contentView.findViewById(ViewIds.arrowDown);
        setContentView(contentView);
        showAnimation = AnimationUtils.loadAnimation(anchor.getContext(), AnimIds.actionMenuShow);
        showAnimation.setInterpolator(new MenuInterpolator(this));
        itemContainer = (ViewGroup) contentView.findViewById(ViewIds.menuItems);
        animationMode = 4;
        animate = true;
    }

    public void setAnimationMode(int mode) {
        animationMode = mode;
    }

    /**
     * Adds new item to the menu
     * 
     * @param item Action item
     */
    public void addItem(ActionItem item) {
        items.add(item);
    }

    /**
     * Shows the menu above the anchor, or below it when there is
     * not enough room above.
     */
    public void showNearAnchor() {
        // Must run first: it throws IllegalStateException when no content view is set, and it
        // applies the window size, background, touch and focus settings.
        show();
        
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Anchor bounds in screen coordinates; only top, bottom and centerX are read below.
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measure content
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        // Position content
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The popup is centred on the screen whatever the anchor's x; a 1080 wide screen and 400
        // wide content give xPos 340.
        int xPos = (screenWidth - contentWidth) / 2;
        int yPos = anchorRect.top - contentHeight;

        // Above the anchor by default; if the content is taller than the space over the anchor it
        // goes below instead, so an anchor top of 100 with content height 300 puts yPos at the
        // anchor's bottom edge.
        boolean onTop = true;
        // Display on bottom
        if (contentHeight > anchorRect.top) {
            yPos = anchorRect.bottom;
            onTop = false;
        }

        // Above the anchor the down arrow points at it, below it the up arrow does.
        placeArrow(onTop ? ViewIds.arrowDown : ViewIds.arrowUp, anchorRect.centerX());
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        addItemViews();

        // NO_GRAVITY makes xPos and yPos absolute screen coordinates; the anchor view only
        // supplies the window token.
        window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);

        // The animation runs on the item container, on top of whatever window animation style was
        // chosen above.
        if (animate) {
            itemContainer.startAnimation(showAnimation);
        }
    }

    /**
     * Maps animationMode to a popup animation style, taking the Above or Below variant from onTop.
     */
    private void applyAnimationStyle(int screenWidth, int anchorXCenter, boolean onTop) {
        // Left edge of the arrow, using the down arrow's measured width for both arrows.
        int arrowPos = anchorXCenter - downArrow.getMeasuredWidth() / 2;
        switch (animationMode) {
        case 1:
            window.setAnimationStyle(onTop ? AnimationStyles.popupAboveLeft
                    : AnimationStyles.popupBelowLeft);
            break;
        case 2:
            window.setAnimationStyle(onTop ? AnimationStyles.popupAboveRight
                    : AnimationStyles.popupBelowRight);
            break;
        case 3:
            window.setAnimationStyle(onTop ? AnimationStyles.popupAboveCenter
                    : AnimationStyles.popupBelowCenter);
            break;
        case 4:
            // Mode 4 splits the screen into quarters: left up to one quarter, center until three
            // quarters, right beyond; a 1080 wide screen gives 270 and 810, so an anchor centre of
            // 540 with a 40 pixel arrow gives arrowPos 520 and the center style.
            if (arrowPos <= screenWidth / 4) {
                window.setAnimationStyle(onTop ? AnimationStyles.popupAboveLeft
                        : AnimationStyles.popupBelowLeft);
            } else if (arrowPos > screenWidth / 4
                    && arrowPos < 3 * (screenWidth / 4)) {
                window.setAnimationStyle(onTop ? AnimationStyles.popupAboveCenter
                        : AnimationStyles.popupBelowCenter);
            } else {
                window.setAnimationStyle(onTop ? AnimationStyles.popupAboveRight
                        : AnimationStyles.popupBelowRight);
            }
            break;
        }
    }

    private void addItemViews() {
        View view;
        // Positions start at 1, so the container's first child stays ahead of all rows; with 2
        // rows already added the next row goes to index 3, and addView needs at least that many
        // children already present.
        int index = 1 + addedItemCount;
        for (int i = addedItemCount; i < items.size(); i++) {
            view = createItemView(items.get(i)
                    .getLabel(),
                    items.get(i).getIcon(), items.get(i).getClickListener());
            view.setFocusable(true);
            view.setClickable(true);
            itemContainer.addView(view, index);
            index++;
        }
        addedItemCount = items.size();
    }

    /**
     * Inflates one row; a null icon or title hides that view with GONE so it takes no space, and a
     * null listener leaves the row without a click handler.
     */
    private View createItemView(String title, Drawable icon, View.OnClickListener clickListener) {
        LinearLayout container = (LinearLayout) inflater.inflate(
                LayoutIds.actionMenuItem,
                null);

        ImageView img = (ImageView) container.findViewById(ViewIds.menuItemIcon);
        TextView text = (TextView) container.findViewById(ViewIds.menuItemTitle);

        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        if(clickListener != null) container.setOnClickListener(clickListener);

        return container;
    }

    /**
     * Shows the up arrow for any id other than arrowDown, and lines the shown arrow up with the
     * anchor centre through its left margin.
     */
    private void placeArrow(int arrowID, int anchorXCenter) {
        View showArrow = (arrowID == ViewIds.arrowDown) ? downArrow : upArrow;
        View hideArrow = (arrowID == ViewIds.arrowDown) ? upArrow : downArrow;

        int arrowWidth = downArrow.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ((ViewGroup.MarginLayoutParams) showArrow.getLayoutParams()).leftMargin = anchorXCenter
                - arrowWidth / 2;

        // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }
}
