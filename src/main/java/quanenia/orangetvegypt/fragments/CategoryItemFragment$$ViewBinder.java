/*
 * Fills the ten view fields of a CategoryItemFragment from a layout and clears them again. bind
 * looks up each id in the given source through the ButterKnife Finder and casts the view to the
 * field's declared type. unbind sets the same fields back to null, so bind must run before the
 * fragment touches those views and unbind after it is done with them.
 */
package quanenia.orangetvegypt.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class CategoryItemFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.CategoryItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. A required lookup fails with the quoted field
    // description when its id is missing from source, rather than leaving that field null.
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_top, "field 'view_pager_top'");
    target.view_pager_top = finder.castView(view, R.id.view_pager_top, "field 'view_pager_top'");
    view = finder.findRequiredView(source, R.id.top_lin, "field 'top_lin'");
    target.top_lin = finder.castView(view, R.id.top_lin, "field 'top_lin'");
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = finder.findRequiredView(source, R.id.spin1, "field 'spin1'");
    target.spin1 = finder.castView(view, R.id.spin1, "field 'spin1'");
    view = finder.findRequiredView(source, R.id.spin2, "field 'spin2'");
    target.spin2 = finder.castView(view, R.id.spin2, "field 'spin2'");
    view = finder.findRequiredView(source, R.id.spin3, "field 'spin3'");
    target.spin3 = finder.castView(view, R.id.spin3, "field 'spin3'");
    view = finder.findRequiredView(source, R.id.parent_cat_item, "field 'parent_cat_item'");
    target.parent_cat_item = finder.castView(view, R.id.parent_cat_item, "field 'parent_cat_item'");
    view = finder.findRequiredView(source, R.id.lin_cat_item, "field 'lin_cat_item'");
    target.lin_cat_item = finder.castView(view, R.id.lin_cat_item, "field 'lin_cat_item'");
    view = finder.findRequiredView(source, R.id.lin1, "field 'lin1'");
    target.lin1 = finder.castView(view, R.id.lin1, "field 'lin1'");
    view = finder.findRequiredView(source, R.id.lin2, "field 'lin2'");
    target.lin2 = finder.castView(view, R.id.lin2, "field 'lin2'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference bind stored, so the fragment holds no views once its layout is gone;
    // the fields must not be read again until the next bind.
    target.view_pager_top = null;
    target.top_lin = null;
    target.cat_title = null;
    target.spin1 = null;
    target.spin2 = null;
    target.spin3 = null;
    target.parent_cat_item = null;
    target.lin_cat_item = null;
    target.lin1 = null;
    target.lin2 = null;
  }
}
