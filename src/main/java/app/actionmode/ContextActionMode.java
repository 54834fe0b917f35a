/*
 * Drives a contextual action bar: titles, subtitle and custom view are read from and written to
 * the ActionBarContextView, while item clicks, preparation and teardown go to the supplied
 * ActionMode.Callback. The menu is a MenuBuilder whose callback is this object, so selections and
 * menu-mode changes come back here before they reach the callback. finish reports teardown once
 * and ignores any later call.
 */
package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ContextActionMode extends ActionMode implements MenuBuilder.Callback {
    public ActionMode.Callback callback;
    public Context context;
    public ActionBarContextView actionBarView;
    public MenuBuilder menu;
    public boolean finished;
    public WeakReference<View> customViewRef;

    public ContextActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback) {
        this.context = context;
        this.actionBarView = view;
        this.callback = callback;
        // The menu is built from the bar view's context, not the passed context, and items without
        // their own setting show as actions when there is room.
        MenuBuilder defaultMenu = new MenuBuilder(view.getContext());
        defaultMenu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = defaultMenu;
        // Registering this instance routes onMenuItemSelected and onMenuModeChange from the menu
        // back into this class.
        defaultMenu.setCallback(this);
    }

    @Override
    public final void finish() {
        // The flag makes finish idempotent: a second call returns before onDestroyActionMode can
        // run again.
        if (finished) {
            return;
        }
        finished = true;
        actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        // Only a weak reference is held, so this returns null both when no view was set and once
        // the view has been garbage collected.
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on each call, tied to the bar view's context.
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Re-runs the callback's prepare step against the same menu instance, so items are updated
        // in place.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        actionBarView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resource ids resolve through the context given to the constructor, not through the bar
        // view's context.
        String string = context.getString(resId);
        actionBarView.setSubtitle(string);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        String string = context.getString(resId);
        actionBarView.setTitle(string);
    }

    @Override
    public final void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The super call records the hint on the base ActionMode before the bar view is updated.
        super.setTitleOptionalHint(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The callback's boolean goes back to the menu as whether the click was handled.
        return callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // Items are prepared again before the overflow opens, so the overflow shows the callback's
        // current state.
        invalidate();
        actionBarView.showOverflowMenu();
    }
}
