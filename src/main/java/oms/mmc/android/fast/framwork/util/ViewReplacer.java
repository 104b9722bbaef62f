/*
 * Hooks view inflation. The base replacer gets the first chance to substitute a view, and only
 * when it returns null is creation handed to the AppCompat delegate.
 */
package oms.mmc.android.fast.framwork.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.helper.widget.replace.BaseViewReplacer;

/**
 * 先交给父类替换，父类未替换时交由AppCompat创建View
 */
public class ViewReplacer extends BaseViewReplacer {

    /**
     * SuppressLint silences lint's restricted-API warning on the delegate's createView call.
     */
    @SuppressLint("RestrictedApi")
    private View createCompatView(Activity activity, View parent, String name, Context context,
                                  AttributeSet attrs) {
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        // Activities that are not AppCompatActivity get null, since they have no AppCompat
        // delegate to ask.
        return null;
    }

    @Override
    public View onReplace(Activity activity, View parent, String name, Context context, AttributeSet attrs) {
        View fromSuper = super.onReplace(activity, parent, name, context, attrs);
        if (fromSuper == null) {
            return createCompatView(activity, parent, name, context, attrs);
        }
        return fromSuper;
    }
}
