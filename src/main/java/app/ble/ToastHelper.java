/*
 * Shows short or long toasts through the utilcode ToastUtils builder, each with the jf_logo3_nobg
 * drawable as its left icon.
 */
package app.ble;

import com.blankj.utilcode.util.ToastUtils;

import app.resource.DrawableRes;

public abstract class ToastHelper
{
    public static void show(final UiContext context, final CharSequence text)
    {
        ToastUtils.make().setLeftIcon(DrawableRes.jf_logo3_nobg).show(text);
    }

    public static void showLong(final UiContext context, final CharSequence text)
    {
        ToastUtils.make().setDurationIsLong(true).setLeftIcon(DrawableRes.jf_logo3_nobg).show(text);
    }

}
