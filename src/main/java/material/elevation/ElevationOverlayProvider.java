/*
 * Works out the color an elevated surface should show by tinting it with a theme overlay color in
 * proportion to its height. The Context constructor reads the enable flag, the three colors and
 * the display density once; the other constructor takes them directly. compositeOverlayIfNeeded
 * tints only when the provider is enabled and the background matches the surface color.
 * compositeOverlay does the blending, and overlayAlphaFraction turns a pixel elevation into the
 * blend fraction.
 */
package material.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import color.ColorBlender;
import theme.ThemeAttrs;
import ui.res.Attrs;

/**
 * 提供阴影高度效果的工具类
 * 用于确定高度表面应绘制的叠加颜色。
 * 主题须定义表面颜色（colorSurface 属性），只有与该颜色一致的背景才会叠加。
 * 叠加颜色由主题属性 elevationOverlayColor 按高度决定的比例混合到表面色上，
 * 并可再叠加一层由 elevationOverlayAccentColor 定义的半透明强调色。
 *
 * 要启用该模块，必须将 elevationOverlayEnabled 属性设置为 true。
 */
public class ElevationOverlayProvider {

    /** 叠加半透明强调色时使用的固定不透明度。 */
    public static final int OVERLAY_ALPHA = (int) Math.round(5.1d);

    public final int surfaceColor;
    public final float displayDensity;
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;

    public ElevationOverlayProvider(Context context) {
        // Missing theme attributes fall back to disabled and color 0, so an unconfigured theme
        // returns backgrounds unchanged.
        this(
                ThemeAttrs.resolveBoolean(context, Attrs.elevationOverlayEnabled, false),
                ColorBlender.resolveColor(context, Attrs.elevationOverlayColor, 0),
                ColorBlender.resolveColor(context, Attrs.elevationOverlayAccentColor, 0),
                ColorBlender.resolveColor(context, Attrs.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(
            boolean enabled,
            int overlayColor,
            int accentColor,
            int surfaceColor,
            float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    /**
     * 若已启用且背景色（忽略透明度）等于主题表面色，则按给定高度计算叠加后的颜色。
     *
     * @param backgroundColor 该表面的背景色。
     * @return 叠加后的颜色；不满足条件时原样返回 {@code backgroundColor}。
     */
    public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
        return this.enabled && isThemeSurfaceColor(backgroundColor)
                ? compositeOverlay(backgroundColor, elevation)
                : backgroundColor;
    }

    /** 获取主题表面色在给定高度下的叠加色调。
     *
     * @param elevation 高于基础表面的高度。
     * @return 由 {@link #compositeOverlay(int, float)} 生成的色调，如果该模块未被启用，则为 {@link #surfaceColor}。
     * */
    public int overlaidSurfaceColor(float elevation) {
        return this.compositeOverlayIfNeeded(surfaceColor, elevation);
    }

    /**
     * 返回此提供方是否已为此主题启用叠加。
     * */
    public boolean isEnabled() {
        return this.enabled;
    }

    /** 返回指定 {@code backgroundColor} 的透明度合成。 */
    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayAlphaFraction = this.overlayAlphaFraction(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        // The background is made opaque before blending so its own alpha does not affect the mix;
        // that alpha is restored at the end.
        int compositedBackgroundColor =
                ColorBlender.blend(
                        ColorUtils.setAlphaComponent(backgroundColor, 255),
                        this.overlayColor,
                        overlayAlphaFraction);
        // The accent layer is added only for a positive fraction and a non-transparent accent,
        // always at the fixed alpha of 5 out of 255.
        if (overlayAlphaFraction > 0.0f && this.accentColor != Color.TRANSPARENT) {
            int overlayColorWithAlpha = ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ALPHA);
            compositedBackgroundColor = ColorBlender.composite(compositedBackgroundColor, overlayColorWithAlpha);
        }
        return ColorUtils.setAlphaComponent(compositedBackgroundColor, backgroundAlpha);
    }

    public final boolean isThemeSurfaceColor(int color) {
        // Alpha is ignored only on the input. surfaceColor is compared as stored, so a surface
        // color with alpha below 255 never matches and no overlay is applied.
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    /**
     * 计算给定高度对应的叠加透明度分数。
     *
     * @param elevation 高于标准表面的高度（像素值）。
     * @return 范围为 {@code 0f..1f} 的叠加透明度分数。
     */
    public float overlayAlphaFraction(float elevation) {
        // Zero or negative elevation, or a density that is not positive, gives no overlay and also
        // avoids dividing by zero.
        if (this.displayDensity <= 0 || elevation <= 0) {
            return 0f;
        }
        // Pixels to dp: with density 2, an elevation of 8 px is 4 dp.
        float dpDelta = elevation / this.displayDensity;

        // 叠加比例随 dp 高度按自然对数曲线增长：`4.5 * ln(x + 1) + 2`（百分比），最大为 1。
        float zComponent = 4.5f * ((float) Math.log1p(dpDelta)) + 2;
        // Continuing that example: ln(5) ≈ 1.609, so 4.5 × 1.609 + 2 ≈ 9.24 percent, returned as
        // about 0.092.
        return Math.min(zComponent / 100f, 1f);
    }

}
