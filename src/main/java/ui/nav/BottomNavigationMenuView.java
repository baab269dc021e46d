/*
 * Navigation bar item view that supplies the bottom-navigation item margin and item layout
 * resources to the Material base class. NavigationMenuView creates one of these for each menu
 * item.
 */
package ui.nav;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;

import com.google.android.material.navigation.NavigationBarItemView;

import ui.res.Dimens;
import ui.res.Layouts;

public class BottomNavigationMenuView extends NavigationBarItemView {

    public BottomNavigationMenuView(Context context) {
        super(context);
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return Dimens.design_bottom_navigation_margin;
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return Layouts.design_bottom_navigation_item;
    }
}
