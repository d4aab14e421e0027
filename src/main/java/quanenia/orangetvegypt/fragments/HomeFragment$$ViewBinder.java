/*
 * Copies views out of a layout into HomeFragment's fields and clears them again. bind looks up
 * each id in source through the Finder, casts the view to the field's declared type and assigns
 * it. unbind sets the same fields back to null. The two lists must stay in step, or a field added
 * only to bind keeps its view after unbinding. Every lookup is required, so a layout missing any
 * of these ids makes bind fail rather than leave a field null.
 */
package quanenia.orangetvegypt.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

/**
 * The type parameter lets the binder also serve subclasses of HomeFragment. The fields are
 * assigned directly, so they must stay visible to this class in the same package.
 */
@SuppressWarnings({"UnusedDeclaration", "unchecked"})
public class HomeFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.HomeFragment> implements ButterKnife.ViewBinder<T> {
  // source is whatever the Finder searches, a view or activity; the same view variable is reused
  // for each lookup.
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails with an error that quotes the description
    // string if the id is absent. castView then converts the view to the field's type and fails
    // the same way on a type mismatch. The description is used only in these error messages, so a
    // renamed field needs its string updated to keep errors accurate.
    view = finder.findRequiredView(source, R.id.view_pager_top, "field 'view_pager_top'");
    target.view_pager_top = finder.castView(view, R.id.view_pager_top, "field 'view_pager_top'");
    // The top section is bound as a view pager followed by its two companion views; the resume and
    // feature sections below use the same three-field pattern.
    view = finder.findRequiredView(source, R.id.top_tr, "field 'top_tr'");
    target.top_tr = finder.castView(view, R.id.top_tr, "field 'top_tr'");
    view = finder.findRequiredView(source, R.id.top_linear, "field 'top_linear'");
    target.top_linear = finder.castView(view, R.id.top_linear, "field 'top_linear'");
    // A field's type is taken from HomeFragment, so changing the declared type there changes the
    // cast here with no edit.
    view = finder.findRequiredView(source, R.id.tag_linear, "field 'tag_linear'");
    target.tag_linear = finder.castView(view, R.id.tag_linear, "field 'tag_linear'");
    view = finder.findRequiredView(source, R.id.view_pager_resume, "field 'view_pager_resume'");
    target.view_pager_resume = finder.castView(view, R.id.view_pager_resume, "field 'view_pager_resume'");
    view = finder.findRequiredView(source, R.id.resume_tr, "field 'resume_tr'");
    target.resume_tr = finder.castView(view, R.id.resume_tr, "field 'resume_tr'");
    view = finder.findRequiredView(source, R.id.resume_linear, "field 'resume_linear'");
    target.resume_linear = finder.castView(view, R.id.resume_linear, "field 'resume_linear'");
    // The drama, program, film and plays containers are bound in the same order as their title,
    // list and more-link fields further down.
    view = finder.findRequiredView(source, R.id.drama_linear, "field 'drama_linear'");
    target.drama_linear = finder.castView(view, R.id.drama_linear, "field 'drama_linear'");
    view = finder.findRequiredView(source, R.id.program_linear, "field 'program_linear'");
    target.program_linear = finder.castView(view, R.id.program_linear, "field 'program_linear'");
    view = finder.findRequiredView(source, R.id.film_linear, "field 'film_linear'");
    target.film_linear = finder.castView(view, R.id.film_linear, "field 'film_linear'");
    view = finder.findRequiredView(source, R.id.plays_linear, "field 'plays_linear'");
    target.plays_linear = finder.castView(view, R.id.plays_linear, "field 'plays_linear'");
    // The latest, most watched and ongoing sections each bind both an inner container and a parent
    // view, so the two can be handled apart.
    view = finder.findRequiredView(source, R.id.latest_linear, "field 'latest_linear'");
    target.latest_linear = finder.castView(view, R.id.latest_linear, "field 'latest_linear'");
    view = finder.findRequiredView(source, R.id.latest_parent, "field 'latest_parent'");
    target.latest_parent = finder.castView(view, R.id.latest_parent, "field 'latest_parent'");
    view = finder.findRequiredView(source, R.id.group_linear, "field 'group_linear'");
    target.group_linear = finder.castView(view, R.id.group_linear, "field 'group_linear'");
    view = finder.findRequiredView(source, R.id.scene_linear, "field 'scene_linear'");
    target.scene_linear = finder.castView(view, R.id.scene_linear, "field 'scene_linear'");
    view = finder.findRequiredView(source, R.id.live_linear, "field 'live_linear'");
    target.live_linear = finder.castView(view, R.id.live_linear, "field 'live_linear'");
    view = finder.findRequiredView(source, R.id.star_linear, "field 'star_linear'");
    target.star_linear = finder.castView(view, R.id.star_linear, "field 'star_linear'");
    // The feature pager is bound here, while recyclerview_feature below is a separate list in the
    // same layout; both ids must exist.
    view = finder.findRequiredView(source, R.id.view_pager_feature, "field 'view_pager_feature'");
    target.view_pager_feature = finder.castView(view, R.id.view_pager_feature, "field 'view_pager_feature'");
    view = finder.findRequiredView(source, R.id.feature_tr, "field 'feature_tr'");
    target.feature_tr = finder.castView(view, R.id.feature_tr, "field 'feature_tr'");
    view = finder.findRequiredView(source, R.id.feature_linear, "field 'feature_linear'");
    target.feature_linear = finder.castView(view, R.id.feature_linear, "field 'feature_linear'");
    view = finder.findRequiredView(source, R.id.most_watched_linear, "field 'most_watched_linear'");
    target.most_watched_linear = finder.castView(view, R.id.most_watched_linear, "field 'most_watched_linear'");
    view = finder.findRequiredView(source, R.id.most_watched_parent, "field 'most_watched_parent'");
    target.most_watched_parent = finder.castView(view, R.id.most_watched_parent, "field 'most_watched_parent'");
    // The fp section's pager and its two companion views must all be present even though its list
    // is not among the recycler views below.
    view = finder.findRequiredView(source, R.id.view_pager_fp, "field 'view_pager_fp'");
    target.view_pager_fp = finder.castView(view, R.id.view_pager_fp, "field 'view_pager_fp'");
    view = finder.findRequiredView(source, R.id.fp_tr, "field 'fp_tr'");
    target.fp_tr = finder.castView(view, R.id.fp_tr, "field 'fp_tr'");
    view = finder.findRequiredView(source, R.id.fp_linear, "field 'fp_linear'");
    target.fp_linear = finder.castView(view, R.id.fp_linear, "field 'fp_linear'");
    view = finder.findRequiredView(source, R.id.ongoing_linear, "field 'ongoing_linear'");
    target.ongoing_linear = finder.castView(view, R.id.ongoing_linear, "field 'ongoing_linear'");
    view = finder.findRequiredView(source, R.id.ongoing_parent, "field 'ongoing_parent'");
    target.ongoing_parent = finder.castView(view, R.id.ongoing_parent, "field 'ongoing_parent'");
    // The more-links for latest, watched, ongoing and fp are bound here; the drama, film and plays
    // ones come at the end of bind.
    view = finder.findRequiredView(source, R.id.tv_more_latest, "field 'tv_more_latest'");
    target.tv_more_latest = finder.castView(view, R.id.tv_more_latest, "field 'tv_more_latest'");
    view = finder.findRequiredView(source, R.id.tv_more_watched, "field 'tv_more_watched'");
    target.tv_more_watched = finder.castView(view, R.id.tv_more_watched, "field 'tv_more_watched'");
    view = finder.findRequiredView(source, R.id.tv_more_ongoing, "field 'tv_more_ongoing'");
    target.tv_more_ongoing = finder.castView(view, R.id.tv_more_ongoing, "field 'tv_more_ongoing'");
    view = finder.findRequiredView(source, R.id.tv_more_fp, "field 'tv_more_fp'");
    target.tv_more_fp = finder.castView(view, R.id.tv_more_fp, "field 'tv_more_fp'");
    // Section titles are bound for tag, drama, program, film, plays, group, scene, live and star;
    // no title is bound for the resume and feature sections.
    view = finder.findRequiredView(source, R.id.tv_tag_title, "field 'tv_tag_title'");
    target.tv_tag_title = finder.castView(view, R.id.tv_tag_title, "field 'tv_tag_title'");
    view = finder.findRequiredView(source, R.id.tv_drama_title, "field 'tv_drama_title'");
    target.tv_drama_title = finder.castView(view, R.id.tv_drama_title, "field 'tv_drama_title'");
    view = finder.findRequiredView(source, R.id.tv_program_title, "field 'tv_program_title'");
    target.tv_program_title = finder.castView(view, R.id.tv_program_title, "field 'tv_program_title'");
    view = finder.findRequiredView(source, R.id.tv_film_title, "field 'tv_film_title'");
    target.tv_film_title = finder.castView(view, R.id.tv_film_title, "field 'tv_film_title'");
    view = finder.findRequiredView(source, R.id.tv_plays_title, "field 'tv_plays_title'");
    target.tv_plays_title = finder.castView(view, R.id.tv_plays_title, "field 'tv_plays_title'");
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tv_group_title'");
    target.tv_group_title = finder.castView(view, R.id.tv_group_title, "field 'tv_group_title'");
    view = finder.findRequiredView(source, R.id.tv_scene_title, "field 'tv_scene_title'");
    target.tv_scene_title = finder.castView(view, R.id.tv_scene_title, "field 'tv_scene_title'");
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'tv_live_title'");
    target.tv_live_title = finder.castView(view, R.id.tv_live_title, "field 'tv_live_title'");
    view = finder.findRequiredView(source, R.id.tv_star_title, "field 'tv_star_title'");
    target.tv_star_title = finder.castView(view, R.id.tv_star_title, "field 'tv_star_title'");
    // Eleven recycler views are bound, one per list section; the binder only assigns them and sets
    // no adapter or layout.
    view = finder.findRequiredView(source, R.id.recyclerview_tag, "field 'recyclerview_tag'");
    target.recyclerview_tag = finder.castView(view, R.id.recyclerview_tag, "field 'recyclerview_tag'");
    view = finder.findRequiredView(source, R.id.recyclerview_resume, "field 'recyclerview_resume'");
    target.recyclerview_resume = finder.castView(view, R.id.recyclerview_resume, "field 'recyclerview_resume'");
    view = finder.findRequiredView(source, R.id.recyclerview_drama, "field 'recyclerview_drama'");
    target.recyclerview_drama = finder.castView(view, R.id.recyclerview_drama, "field 'recyclerview_drama'");
    view = finder.findRequiredView(source, R.id.recyclerview_program, "field 'recyclerview_program'");
    target.recyclerview_program = finder.castView(view, R.id.recyclerview_program, "field 'recyclerview_program'");
    view = finder.findRequiredView(source, R.id.recyclerview_film, "field 'recyclerview_film'");
    target.recyclerview_film = finder.castView(view, R.id.recyclerview_film, "field 'recyclerview_film'");
    view = finder.findRequiredView(source, R.id.recyclerview_plays, "field 'recyclerview_plays'");
    target.recyclerview_plays = finder.castView(view, R.id.recyclerview_plays, "field 'recyclerview_plays'");
    view = finder.findRequiredView(source, R.id.recyclerview_feature, "field 'recyclerview_feature'");
    target.recyclerview_feature = finder.castView(view, R.id.recyclerview_feature, "field 'recyclerview_feature'");
    view = finder.findRequiredView(source, R.id.recyclerview_group, "field 'recyclerview_group'");
    target.recyclerview_group = finder.castView(view, R.id.recyclerview_group, "field 'recyclerview_group'");
    view = finder.findRequiredView(source, R.id.recyclerview_scene, "field 'recyclerview_scene'");
    target.recyclerview_scene = finder.castView(view, R.id.recyclerview_scene, "field 'recyclerview_scene'");
    view = finder.findRequiredView(source, R.id.recyclerview_live, "field 'recyclerview_live'");
    target.recyclerview_live = finder.castView(view, R.id.recyclerview_live, "field 'recyclerview_live'");
    view = finder.findRequiredView(source, R.id.recyclerview_star, "field 'recyclerview_star'");
    target.recyclerview_star = finder.castView(view, R.id.recyclerview_star, "field 'recyclerview_star'");
    // These last three more-links follow the recycler views, and the order matters only in that
    // the first missing id stops bind there.
    view = finder.findRequiredView(source, R.id.tv_more_drama, "field 'tv_more_drama'");
    target.tv_more_drama = finder.castView(view, R.id.tv_more_drama, "field 'tv_more_drama'");
    view = finder.findRequiredView(source, R.id.tv_more_film, "field 'tv_more_film'");
    target.tv_more_film = finder.castView(view, R.id.tv_more_film, "field 'tv_more_film'");
    view = finder.findRequiredView(source, R.id.tv_more_plays, "field 'tv_more_plays'");
    target.tv_more_plays = finder.castView(view, R.id.tv_more_plays, "field 'tv_more_plays'");
  }

  // Clears the references so the fragment stops holding views once its layout is released. It runs
  // no lookups, so it cannot fail on a missing id.
  @Override public void unbind(T target) {
    // Fields are nulled in the same order bind assigned them, which makes a missing entry easy to
    // spot when comparing the two lists.
    target.view_pager_top = null;
    target.top_tr = null;
    target.top_linear = null;
    target.tag_linear = null;
    target.view_pager_resume = null;
    target.resume_tr = null;
    target.resume_linear = null;
    target.drama_linear = null;
    target.program_linear = null;
    target.film_linear = null;
    target.plays_linear = null;
    target.latest_linear = null;
    target.latest_parent = null;
    target.group_linear = null;
    target.scene_linear = null;
    target.live_linear = null;
    target.star_linear = null;
    target.view_pager_feature = null;
    target.feature_tr = null;
    target.feature_linear = null;
    target.most_watched_linear = null;
    target.most_watched_parent = null;
    target.view_pager_fp = null;
    target.fp_tr = null;
    target.fp_linear = null;
    target.ongoing_linear = null;
    target.ongoing_parent = null;
    // After this runs, any fragment code that still reads these fields gets null, so it must run
    // only after the views are no longer used.
    target.tv_more_latest = null;
    target.tv_more_watched = null;
    target.tv_more_ongoing = null;
    target.tv_more_fp = null;
    target.tv_tag_title = null;
    target.tv_drama_title = null;
    target.tv_program_title = null;
    target.tv_film_title = null;
    target.tv_plays_title = null;
    target.tv_group_title = null;
    target.tv_scene_title = null;
    target.tv_live_title = null;
    target.tv_star_title = null;
    // The recycler views are only dereferenced here, so any adapters set on them are neither
    // detached nor cleared.
    target.recyclerview_tag = null;
    target.recyclerview_resume = null;
    target.recyclerview_drama = null;
    target.recyclerview_program = null;
    target.recyclerview_film = null;
    target.recyclerview_plays = null;
    target.recyclerview_feature = null;
    target.recyclerview_group = null;
    target.recyclerview_scene = null;
    target.recyclerview_live = null;
    target.recyclerview_star = null;
    // These are the final entries; every field assigned in bind has a matching null assignment in
    // unbind.
    target.tv_more_drama = null;
    target.tv_more_film = null;
    target.tv_more_plays = null;
  }
}
