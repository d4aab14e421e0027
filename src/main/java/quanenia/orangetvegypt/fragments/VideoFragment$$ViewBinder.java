/*
 * Connects the views of a VideoFragment layout to that fragment's fields through a ButterKnife
 * Finder, and later clears those fields. bind runs over every view id in turn: it looks the view
 * up in the source, casts it to the field's type and assigns it to the target, so all fields are
 * set once bind returns without error. unbind sets the same fields back to null, which lets the
 * fragment let go of its views. The fragment should only use these fields between a bind call and
 * the matching unbind call.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

/**
 * Binds and unbinds views for VideoFragment or any subclass of it, writing straight into the
 * target's fields, so those fields must be reachable from this package.
 */
public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * binding fail instead of leaving that field null. The single local view is reused for every
   * lookup and only carries each result to its castView call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The trailing string names the field being bound, so a failed lookup or cast can report which
    // field it was for.
    view = finder.findRequiredView(source, R.id.video_description, "field 'video_description'");
    target.video_description = finder.castView(view, R.id.video_description, "field 'video_description'");
    view = finder.findRequiredView(source, R.id.video_cast, "field 'video_cast'");
    target.video_cast = finder.castView(view, R.id.video_cast, "field 'video_cast'");
    view = finder.findRequiredView(source, R.id.video_lin_episode, "field 'video_lin_episode'");
    target.video_lin_episode = finder.castView(view, R.id.video_lin_episode, "field 'video_lin_episode'");
    view = finder.findRequiredView(source, R.id.recyclerview_related_shows, "field 'recyclerview_related_shows'");
    target.recyclerview_related_shows = finder.castView(view, R.id.recyclerview_related_shows, "field 'recyclerview_related_shows'");
    view = finder.findRequiredView(source, R.id.tv_related, "field 'tv_related'");
    target.tv_related = finder.castView(view, R.id.tv_related, "field 'tv_related'");
    view = finder.findRequiredView(source, R.id.recyclerview_fp, "field 'recyclerview_fp'");
    target.recyclerview_fp = finder.castView(view, R.id.recyclerview_fp, "field 'recyclerview_fp'");
    view = finder.findRequiredView(source, R.id.tv_featured_plus, "field 'tv_featured_plus'");
    target.tv_featured_plus = finder.castView(view, R.id.tv_featured_plus, "field 'tv_featured_plus'");
    view = finder.findRequiredView(source, R.id.progressBar_video, "field 'progressBar_video'");
    target.progressBar_video = finder.castView(view, R.id.progressBar_video, "field 'progressBar_video'");
    view = finder.findRequiredView(source, R.id.skipButton, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.skipButton, "field 'skipButton'");
    // Here the layout id, sampleVideoPlayer_video, differs from the field name, mVideoPlayer. The
    // description string follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.sampleVideoPlayer_video, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.sampleVideoPlayer_video, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.video_player_parent, "field 'video_player_parent'");
    target.video_player_parent = finder.castView(view, R.id.video_player_parent, "field 'video_player_parent'");
    view = finder.findRequiredView(source, R.id.video_linear_parent, "field 'video_linear_parent'");
    target.video_linear_parent = finder.castView(view, R.id.video_linear_parent, "field 'video_linear_parent'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
    target.video_title = finder.castView(view, R.id.video_title, "field 'video_title'");
    view = finder.findRequiredView(source, R.id.video_category, "field 'video_category'");
    target.video_category = finder.castView(view, R.id.video_category, "field 'video_category'");
    view = finder.findRequiredView(source, R.id.video_serial, "field 'video_serial'");
    target.video_serial = finder.castView(view, R.id.video_serial, "field 'video_serial'");
    view = finder.findRequiredView(source, R.id.video_duration, "field 'video_duration'");
    target.video_duration = finder.castView(view, R.id.video_duration, "field 'video_duration'");
    view = finder.findRequiredView(source, R.id.video_text_cast, "field 'video_text_cast'");
    target.video_text_cast = finder.castView(view, R.id.video_text_cast, "field 'video_text_cast'");
    view = finder.findRequiredView(source, R.id.video_views, "field 'video_views'");
    target.video_views = finder.castView(view, R.id.video_views, "field 'video_views'");
    view = finder.findRequiredView(source, R.id.tv_episodes, "field 'tv_episodes'");
    target.tv_episodes = finder.castView(view, R.id.tv_episodes, "field 'tv_episodes'");
    view = finder.findRequiredView(source, R.id.video_play_icon, "field 'video_play_icon'");
    target.video_play_icon = finder.castView(view, R.id.video_play_icon, "field 'video_play_icon'");
    view = finder.findRequiredView(source, R.id.img_video_player, "field 'img_video_player'");
    target.img_video_player = finder.castView(view, R.id.img_video_player, "field 'img_video_player'");
    // The id webView_video is bound to the field named webView, so the description names webView.
    view = finder.findRequiredView(source, R.id.webView_video, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView_video, "field 'webView'");
    view = finder.findRequiredView(source, R.id.season_hsv, "field 'season_hsv'");
    target.season_hsv = finder.castView(view, R.id.season_hsv, "field 'season_hsv'");
    view = finder.findRequiredView(source, R.id.season_lin_parent, "field 'season_lin_parent'");
    target.season_lin_parent = finder.castView(view, R.id.season_lin_parent, "field 'season_lin_parent'");
    view = finder.findRequiredView(source, R.id.recycleview_more_video, "field 'recycleview_more_video'");
    target.recycleview_more_video = finder.castView(view, R.id.recycleview_more_video, "field 'recycleview_more_video'");
    view = finder.findRequiredView(source, R.id.more_episode, "field 'more_episode'");
    target.more_episode = finder.castView(view, R.id.more_episode, "field 'more_episode'");
    view = finder.findRequiredView(source, R.id.img_video_like, "field 'img_video_like'");
    target.img_video_like = finder.castView(view, R.id.img_video_like, "field 'img_video_like'");
    // img_manual_zoom is bound last, so it is assigned only after every earlier lookup and cast in
    // bind has succeeded.
    view = finder.findRequiredView(source, R.id.img_manual_zoom, "field 'img_manual_zoom'");
    target.img_manual_zoom = finder.castView(view, R.id.img_manual_zoom, "field 'img_manual_zoom'");
  }

  /**
   * Nulls exactly the fields that bind assigns and touches none of the target's other state.
   * Calling it twice, or before bind, just leaves the fields null.
   */
  @Override public void unbind(T target) {
    target.video_description = null;
    target.video_cast = null;
    target.video_lin_episode = null;
    target.recyclerview_related_shows = null;
    target.tv_related = null;
    target.recyclerview_fp = null;
    target.tv_featured_plus = null;
    target.progressBar_video = null;
    target.skipButton = null;
    target.mVideoPlayer = null;
    target.video_player_parent = null;
    target.video_linear_parent = null;
    target.video_title = null;
    target.video_category = null;
    target.video_serial = null;
    target.video_duration = null;
    target.video_text_cast = null;
    target.video_views = null;
    target.tv_episodes = null;
    target.video_play_icon = null;
    target.img_video_player = null;
    target.webView = null;
    target.season_hsv = null;
    target.season_lin_parent = null;
    target.recycleview_more_video = null;
    target.more_episode = null;
    target.img_video_like = null;
    target.img_manual_zoom = null;
  }
}
