/*
 * Binds FavoriteFragment's nine view fields to views found by resource id in a given source, and
 * sets them back to null on unbind. Each lookup goes through findRequiredView, so a layout missing
 * any of these ids fails during bind; the quoted field text is used in that failure's message.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from ButterKnife.bind(this, view) in FavoriteFragment.onCreateView, with the inflated
   * layout as source. Each pair finds a view, then casts it to the target field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cont_lin, "field 'cont_lin'");
    target.cont_lin = finder.castView(view, R.id.cont_lin, "field 'cont_lin'");
    view = finder.findRequiredView(source, R.id.cont_view, "field 'cont_view'");
    target.cont_view = finder.castView(view, R.id.cont_view, "field 'cont_view'");
    view = finder.findRequiredView(source, R.id.videos_lin, "field 'videos_lin'");
    target.videos_lin = finder.castView(view, R.id.videos_lin, "field 'videos_lin'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
    view = finder.findRequiredView(source, R.id.shows_lin, "field 'shows_lin'");
    target.shows_lin = finder.castView(view, R.id.shows_lin, "field 'shows_lin'");
    view = finder.findRequiredView(source, R.id.shows_view, "field 'shows_view'");
    target.shows_view = finder.castView(view, R.id.shows_view, "field 'shows_view'");
    // The three GridView fields hold the tab contents; castView casts each found view to GridView.
    view = finder.findRequiredView(source, R.id.gv_fav_continue, "field 'gv_fav_continue'");
    target.gv_fav_continue = finder.castView(view, R.id.gv_fav_continue, "field 'gv_fav_continue'");
    view = finder.findRequiredView(source, R.id.gv_fav_shows, "field 'gv_fav_shows'");
    target.gv_fav_shows = finder.castView(view, R.id.gv_fav_shows, "field 'gv_fav_shows'");
    view = finder.findRequiredView(source, R.id.gv_fav_videos, "field 'gv_fav_videos'");
    target.gv_fav_videos = finder.castView(view, R.id.gv_fav_videos, "field 'gv_fav_videos'");
  }

  /**
   * Clears the same nine fields that bind sets; code that reads them after this gets null.
   */
  @Override public void unbind(T target) {
    target.cont_lin = null;
    target.cont_view = null;
    target.videos_lin = null;
    target.video_view = null;
    target.shows_lin = null;
    target.shows_view = null;
    target.gv_fav_continue = null;
    target.gv_fav_shows = null;
    target.gv_fav_videos = null;
  }
}
