/*
 * Binds the four views StarzItemFragment uses to its fields. bind finds each view by id in the
 * source view and casts it to the field's type, and unbind sets the same four fields back to null.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class StarzItemFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.StarzItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted field description
    // goes into the error message.
    view = finder.findRequiredView(source, R.id.view_pager_top, "field 'view_pager_top'");
    target.view_pager_top = finder.castView(view, R.id.view_pager_top, "field 'view_pager_top'");
    view = finder.findRequiredView(source, R.id.top_lin, "field 'top_lin'");
    target.top_lin = finder.castView(view, R.id.top_lin, "field 'top_lin'");
    view = finder.findRequiredView(source, R.id.parent_cat_item, "field 'parent_cat_item'");
    target.parent_cat_item = finder.castView(view, R.id.parent_cat_item, "field 'parent_cat_item'");
    view = finder.findRequiredView(source, R.id.cat_lin, "field 'cat_lin'");
    target.cat_lin = finder.castView(view, R.id.cat_lin, "field 'cat_lin'");
  }

  @Override public void unbind(T target) {
    target.view_pager_top = null;
    target.top_lin = null;
    target.parent_cat_item = null;
    target.cat_lin = null;
  }
}
