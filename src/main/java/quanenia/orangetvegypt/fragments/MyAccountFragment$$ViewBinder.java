/*
 * Connects the views of an inflated account screen to the matching fields of a MyAccountFragment
 * and later releases them. bind looks up each of eighteen view ids in the source through the
 * ButterKnife finder and casts each view into the field of the same name. unbind sets those same
 * eighteen fields back to null. bind must therefore run before the fields are used, and unbind
 * only once the views are no longer needed.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.share.widget.ShareButton;

import quanenia.orangetv.egypt.R;

/**
 * Typed on T so one binder serves MyAccountFragment and any subclass of it. It writes the fields
 * directly, so they must be reachable from this package and cannot be private.
 */
public class MyAccountFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.MyAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error that carries the quoted field
   * description when the id is absent from source. A layout missing any of these ids therefore
   * stops binding at that id and leaves the later fields unset. The single view local is reused
   * for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ma_tr1, "field 'ma_tr1'");
    // castView converts the found view to the field's declared type, here a TableRow. A view of
    // another type with this id is reported with the same description at bind time, rather than
    // failing later when the field is used.
    target.ma_tr1 = finder.castView(view, R.id.ma_tr1, "field 'ma_tr1'");
    view = finder.findRequiredView(source, R.id.tv_text1, "field 'tv_text1'");
    target.tv_text1 = finder.castView(view, R.id.tv_text1, "field 'tv_text1'");
    view = finder.findRequiredView(source, R.id.arrow1, "field 'arrow1'");
    target.arrow1 = finder.castView(view, R.id.arrow1, "field 'arrow1'");
    view = finder.findRequiredView(source, R.id.ma_tr2, "field 'ma_tr2'");
    target.ma_tr2 = finder.castView(view, R.id.ma_tr2, "field 'ma_tr2'");
    view = finder.findRequiredView(source, R.id.tv_text2, "field 'tv_text2'");
    target.tv_text2 = finder.castView(view, R.id.tv_text2, "field 'tv_text2'");
    view = finder.findRequiredView(source, R.id.arrow2, "field 'arrow2'");
    target.arrow2 = finder.castView(view, R.id.arrow2, "field 'arrow2'");
    view = finder.findRequiredView(source, R.id.ma_tr3, "field 'ma_tr3'");
    target.ma_tr3 = finder.castView(view, R.id.ma_tr3, "field 'ma_tr3'");
    view = finder.findRequiredView(source, R.id.tv_text3, "field 'tv_text3'");
    target.tv_text3 = finder.castView(view, R.id.tv_text3, "field 'tv_text3'");
    view = finder.findRequiredView(source, R.id.arrow3, "field 'arrow3'");
    target.arrow3 = finder.castView(view, R.id.arrow3, "field 'arrow3'");
    view = finder.findRequiredView(source, R.id.ma_lin1, "field 'ma_lin1'");
    target.ma_lin1 = finder.castView(view, R.id.ma_lin1, "field 'ma_lin1'");
    view = finder.findRequiredView(source, R.id.ma_lin2, "field 'ma_lin2'");
    target.ma_lin2 = finder.castView(view, R.id.ma_lin2, "field 'ma_lin2'");
    view = finder.findRequiredView(source, R.id.ma_lin3, "field 'ma_lin3'");
    target.ma_lin3 = finder.castView(view, R.id.ma_lin3, "field 'ma_lin3'");
    view = finder.findRequiredView(source, R.id.fb_share, "field 'fb_share'");
    target.fb_share = finder.castView(view, R.id.fb_share, "field 'fb_share'");
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tv_logout'");
    target.tv_logout = finder.castView(view, R.id.tv_logout, "field 'tv_logout'");
    view = finder.findRequiredView(source, R.id.tv_unsub, "field 'tv_unsub'");
    target.tv_unsub = finder.castView(view, R.id.tv_unsub, "field 'tv_unsub'");
    view = finder.findRequiredView(source, R.id.lin_unsub, "field 'lin_unsub'");
    target.lin_unsub = finder.castView(view, R.id.lin_unsub, "field 'lin_unsub'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'tv_sub'");
    target.tv_sub = finder.castView(view, R.id.tv_sub, "field 'tv_sub'");
    view = finder.findRequiredView(source, R.id.title_unsub, "field 'title_unsub'");
    target.title_unsub = finder.castView(view, R.id.title_unsub, "field 'title_unsub'");
  }

  /**
   * Clears exactly the fields that bind filled, so the fragment stops holding references to views
   * of a discarded layout. After this, any use of these fields meets null.
   */
  @Override public void unbind(T target) {
    target.ma_tr1 = null;
    target.tv_text1 = null;
    target.arrow1 = null;
    target.ma_tr2 = null;
    target.tv_text2 = null;
    target.arrow2 = null;
    target.ma_tr3 = null;
    target.tv_text3 = null;
    target.arrow3 = null;
    target.ma_lin1 = null;
    target.ma_lin2 = null;
    target.ma_lin3 = null;
    target.fb_share = null;
    target.tv_logout = null;
    target.tv_unsub = null;
    target.lin_unsub = null;
    target.tv_sub = null;
    target.title_unsub = null;
  }
}
