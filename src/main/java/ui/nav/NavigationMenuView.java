/*
 * Bottom navigation menu that sizes and places its item views itself. onMeasure fills itemWidths
 * with one width per child. In shifting mode with horizontal translation enabled, the selected
 * item gets a wider share and the others split the rest; otherwise all visible items share the
 * width equally. Spare pixels are handed out one per item. Children are then measured exactly at
 * those widths, and the menu's own width becomes their sum, so it wraps its items and sits
 * centered in its FrameLayout parent. onLayout places the measured children edge to edge, right to
 * left under RTL.
 */
package ui.nav;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.ArrayList;
import java.util.List;

import ui.res.Dimens;

public class NavigationMenuView extends NavigationBarMenuView {

	/**
	 * The four bounds are read once in the constructor as pixel sizes and drive every width choice
	 * in onMeasure.
	 */
	public final int itemMaxWidth;
	public final int itemMinWidth;
	public final int activeItemMaxWidth;
	public final int activeItemMinWidth;
	/**
	 * Holds one entry per child, indexed by child position, with 0 for GONE children. It is
	 * rebuilt on every onMeasure pass.
	 */
	public final List<Integer> itemWidths = new ArrayList();
	/**
	 * Defaults to false, so onMeasure takes the equal-split branch until a caller enables it.
	 */
	public boolean itemHorizontalTranslationEnabled;

	@Override
	public NavigationBarItemView createNavigationBarItemView(Context context) {
		return new BottomNavigationMenuView(context);
	}

	public NavigationMenuView(Context context) {
		super(context);
		// The menu sizes to its items and sits centered in a FrameLayout parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.setLayoutParams(params);
		Resources resources = this.getResources();
		this.itemMaxWidth = resources.getDimensionPixelSize(Dimens.design_bottom_navigation_item_max_width);
		this.itemMinWidth = resources.getDimensionPixelSize(Dimens.design_bottom_navigation_item_min_width);
		this.activeItemMaxWidth = resources.getDimensionPixelSize(Dimens.design_bottom_navigation_active_item_max_width);
		this.activeItemMinWidth = resources.getDimensionPixelSize(Dimens.design_bottom_navigation_active_item_min_width);
	}

	public boolean isItemHorizontalTranslationEnabled() {
		return this.itemHorizontalTranslationEnabled;
	}

	public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
		this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Places each visible child at its measured width and the full height; GONE children take
		// no space. Example: widths 100 and 120 in a 220-wide menu give [0,100] and [100,220] left
		// to right, and [120,220] and [0,120] under RTL.
		int count = this.getChildCount();
		int width = right - left;
		int height = bottom - top;
		int used = 0;

		for (int i = 0; i < count; ++i) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// In RTL, children fill from the right edge leftwards.
				if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
					child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
				} else {
					child.layout(used, 0, used + child.getMeasuredWidth(), height);
				}

				used += child.getMeasuredWidth();
			}
		}

	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		MenuBuilder menu = this.getMenu();
		int width = View.MeasureSpec.getSize(widthSpec);
		// The count comes from the menu's visible items, not from child visibility, and drives the
		// width split below.
		int visibleCount = menu.getVisibleItems().size();
		int childCount = this.getChildCount();
		// Clearing is needed because the branches below append. Without it, itemWidths.get(j)
		// would read entries left over from an earlier pass.
		this.itemWidths.clear();
		int height = View.MeasureSpec.getSize(heightSpec);
		// Every item gets the full height whatever the incoming mode.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		int i;
		if (this.isShifting(this.getLabelVisibilityMode(), visibleCount) && this.isItemHorizontalTranslationEnabled()) {
			View activeChild = this.getChildAt(this.getSelectedItemPosition());
			// Starts at activeItemMinWidth, so the selected item asks for at least that much
			// unless the available width caps it at the next step.
			int activeItemWidth = this.activeItemMinWidth;
			if (activeChild.getVisibility() != View.GONE) {
				// The selected item is offered up to activeItemMaxWidth.
				int activeItemWidthSpec = View.MeasureSpec.makeMeasureSpec(this.activeItemMaxWidth, View.MeasureSpec.AT_MOST);
				activeChild.measure(activeItemWidthSpec, heightMeasureSpec);
				activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
			}

			// i counts the other visible items, excluding the selected one when it is visible.
			i = visibleCount - (activeChild.getVisibility() != View.GONE ? 1 : 0);
			// Example: width 400, itemMinWidth 80, i 3, activeItemWidth 150, activeItemMaxWidth
			// 168 gives min(400-240, min(150,168)) = 150 for the selected item and leaves 250 for
			// the rest.
			int selectedItemWidth = Math.min(width - this.itemMinWidth * i, Math.min(activeItemWidth, this.activeItemMaxWidth));
			int extra = width - selectedItemWidth;
			// The i == 0 guard avoids division by zero when only the selected item is visible.
			// Continuing the example with itemMaxWidth 96: min(250/3, 96) = 83 each, leaving an
			// extra of 250 - 249 = 1 pixel.
			int otherItemWidth = Math.min(extra / (i == 0 ? 1 : i), this.itemMaxWidth);
			extra -= otherItemWidth * i;

			for (int index = 0; index < childCount; ++index) {
				int itemWidth = 0;
				if (this.getChildAt(index).getVisibility() != View.GONE) {
					if (index == this.getSelectedItemPosition()) {
						itemWidth = selectedItemWidth;
					} else {
						itemWidth = otherItemWidth;
					}
					// Spare pixels go one each to the first visible items in child order. Each
					// item takes at most one, so when itemMaxWidth caps the others some width
					// stays unassigned and the menu measures narrower than the incoming width.
					if (extra > 0) {
						++itemWidth;
						--extra;
					}
				}

				this.itemWidths.add(itemWidth);
			}
		} else {
			// Equal share capped by activeItemMaxWidth. Example: width 400, three visible items,
			// cap 168 gives 133 each with 1 left over, so the widths are 134, 133 and 133. With
			// cap 120, the leftover is 40, but each item still gains only one pixel, giving 121.
			i = Math.min(width / (visibleCount == 0 ? 1 : visibleCount), this.activeItemMaxWidth);
			int leftover = width - visibleCount * i;

			for (int index = 0; index < childCount; ++index) {
				int itemWidth = 0;
				if (this.getChildAt(index).getVisibility() != View.GONE) {
					if (leftover > 0) {
						itemWidth = i + 1;
						--leftover;
					} else {
						itemWidth = i;
					}
				}

				this.itemWidths.add(itemWidth);
			}
		}

		// The incoming width is discarded and replaced by the sum of the measured children, which
		// is what the WRAP_CONTENT layout params from the constructor rely on.
		width = 0;

		for (int j = 0; j < childCount; ++j) {
			View child = this.getChildAt(j);
			if (child.getVisibility() != View.GONE) {
				child.measure(View.MeasureSpec.makeMeasureSpec(this.itemWidths.get(j), View.MeasureSpec.EXACTLY), heightMeasureSpec);
				// Writes the exact measured width back into the child's layout params, so the
				// params match the width chosen here.
				child.getLayoutParams().width = child.getMeasuredWidth();
				width += child.getMeasuredWidth();
			}
		}

		// The height is the spec size whatever its mode, the same value every child was measured
		// with.
		this.setMeasuredDimension(width, height);
	}
}
