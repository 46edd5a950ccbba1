/*
 * Fills MainActivity's view fields from a root view and clears them again. The constructor must
 * run before the fields are used, and unbind may run at most once.
 */
package com.obsalio.bbclearningenglish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elearning.bbclearningenglish.R;

/**
 * Binds the six view fields of MainActivity from activity_main.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing or the view
        // has another type, so a layout change fails here at once.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", ViewGroup.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.adsContainer, "field 'containerLayout'", FrameLayout.class);
        // Field and id names differ here; the binding goes by the id img_cart.
        target.imgDict = Utils.findRequiredViewAsType(source, R.id.img_cart, "field 'imgDict'", ImageView.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.navigationViewBottom = Utils.findRequiredViewAsType(source, R.id.navigation_bottom, "field 'navigationViewBottom'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so this binding no longer holds the
        // activity.
        this.target = null;

        target.rootLayout = null;
        target.containerLayout = null;
        target.imgDict = null;
        target.navigationView = null;
        target.navigationViewBottom = null;
        target.drawerLayout = null;
    }
}
