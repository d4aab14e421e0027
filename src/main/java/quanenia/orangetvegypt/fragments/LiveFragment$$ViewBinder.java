/*
 * Connects LiveFragment's nineteen @Bind fields to the views of its inflated layout, and clears
 * them again. ButterKnife.bind(this, v) in LiveFragment.onCreateView reaches bind, which treats
 * each field the same way: it looks the id up in source, then casts the view to the field's
 * declared type. unbind sets the same fields back to null.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

/**
 * The type parameter lets any subclass of LiveFragment reuse this binding, because it only touches
 * fields declared on LiveFragment.
 */
public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair sets one field on its own, so their order carries no meaning. findRequiredView fails
   * with the quoted description when an id is absent from the layout. A layout that drops any of
   * these ids therefore stops binding at that id, and the fields after it are never set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hsv_channels, "field 'hsv_channels'");
    target.hsv_channels = finder.castView(view, R.id.hsv_channels, "field 'hsv_channels'");
    view = finder.findRequiredView(source, R.id.ch_layout, "field 'ch_layout'");
    target.ch_layout = finder.castView(view, R.id.ch_layout, "field 'ch_layout'");
    view = finder.findRequiredView(source, R.id.progressBar_live, "field 'progressBar_live'");
    target.progressBar_live = finder.castView(view, R.id.progressBar_live, "field 'progressBar_live'");
    view = finder.findRequiredView(source, R.id.skipButton, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.skipButton, "field 'skipButton'");
    // The id and the field name differ here, so the description names mVideoPlayer. That field
    // name is what a missing-view error would report.
    view = finder.findRequiredView(source, R.id.sampleVideoPlayer, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.sampleVideoPlayer, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.live_player_parent, "field 'live_player_parent'");
    target.live_player_parent = finder.castView(view, R.id.live_player_parent, "field 'live_player_parent'");
    view = finder.findRequiredView(source, R.id.live_linear_parent, "field 'live_linear_parent'");
    target.live_linear_parent = finder.castView(view, R.id.live_linear_parent, "field 'live_linear_parent'");
    view = finder.findRequiredView(source, R.id.tr_top_live, "field 'tr_top_live'");
    target.tr_top_live = finder.castView(view, R.id.tr_top_live, "field 'tr_top_live'");
    view = finder.findRequiredView(source, R.id.live_scroll, "field 'live_scroll'");
    target.live_scroll = finder.castView(view, R.id.live_scroll, "field 'live_scroll'");
    view = finder.findRequiredView(source, R.id.title_next, "field 'title_next'");
    target.title_next = finder.castView(view, R.id.title_next, "field 'title_next'");
    view = finder.findRequiredView(source, R.id.time_next, "field 'time_next'");
    target.time_next = finder.castView(view, R.id.time_next, "field 'time_next'");
    view = finder.findRequiredView(source, R.id.title_onAir, "field 'title_onAir'");
    target.title_onAir = finder.castView(view, R.id.title_onAir, "field 'title_onAir'");
    view = finder.findRequiredView(source, R.id.time_onAir, "field 'time_onAir'");
    target.time_onAir = finder.castView(view, R.id.time_onAir, "field 'time_onAir'");
    view = finder.findRequiredView(source, R.id.live_onAir_parent, "field 'live_onAir_parent'");
    target.live_onAir_parent = finder.castView(view, R.id.live_onAir_parent, "field 'live_onAir_parent'");
    view = finder.findRequiredView(source, R.id.parent_control, "field 'parent_control'");
    target.parent_control = finder.castView(view, R.id.parent_control, "field 'parent_control'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = finder.castView(view, R.id.play_btn, "field 'play_btn'");
    view = finder.findRequiredView(source, R.id.pause_btn, "field 'pause_btn'");
    target.pause_btn = finder.castView(view, R.id.pause_btn, "field 'pause_btn'");
    view = finder.findRequiredView(source, R.id.zoom_btn, "field 'zoom_btn'");
    target.zoom_btn = finder.castView(view, R.id.zoom_btn, "field 'zoom_btn'");
    view = finder.findRequiredView(source, R.id.tv_calendar, "field 'tv_calendar'");
    target.tv_calendar = finder.castView(view, R.id.tv_calendar, "field 'tv_calendar'");
  }

  /**
   * Nulls the same nineteen fields that bind set, so the fragment no longer refers to those views.
   * Any later use of them, such as a network callback touching progressBar_live, throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.hsv_channels = null;
    target.ch_layout = null;
    target.progressBar_live = null;
    target.skipButton = null;
    target.mVideoPlayer = null;
    target.live_player_parent = null;
    target.live_linear_parent = null;
    target.tr_top_live = null;
    target.live_scroll = null;
    target.title_next = null;
    target.time_next = null;
    target.title_onAir = null;
    target.time_onAir = null;
    target.live_onAir_parent = null;
    target.parent_control = null;
    target.play_btn = null;
    target.pause_btn = null;
    target.zoom_btn = null;
    target.tv_calendar = null;
  }
}
