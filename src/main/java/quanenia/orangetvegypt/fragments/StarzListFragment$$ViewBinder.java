/*
 * Binds StarzListFragment's title text view and grid view from the layout to its fields by id, and
 * unbind clears both fields again.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class StarzListFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.StarzListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is missing, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.tv_sl_title, "field 'tv_sl_title'");
    target.tv_sl_title = finder.castView(view, R.id.tv_sl_title, "field 'tv_sl_title'");
    view = finder.findRequiredView(source, R.id.gv_sl, "field 'gv_sl'");
    target.gv_sl = finder.castView(view, R.id.gv_sl, "field 'gv_sl'");
  }

  @Override public void unbind(T target) {
    target.tv_sl_title = null;
    target.gv_sl = null;
  }
}
