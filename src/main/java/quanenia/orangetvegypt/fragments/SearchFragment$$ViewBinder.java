/*
 * Connects the search screen's layout views to SearchFragment's annotated fields. bind looks each
 * view up by ID in the inflated source, casts it and stores it on the target; unbind later clears
 * those same five fields.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of calls works the same way. findRequiredView fails with the quoted field
    // description if the layout lacks that ID, and castView then converts the view to the type of
    // the target field.
    View view;
    view = finder.findRequiredView(source, R.id.search_query, "field 'search_query'");
    target.search_query = finder.castView(view, R.id.search_query, "field 'search_query'");
    view = finder.findRequiredView(source, R.id.tv_search_program, "field 'tv_search_program'");
    target.tv_search_program = finder.castView(view, R.id.tv_search_program, "field 'tv_search_program'");
    view = finder.findRequiredView(source, R.id.tv_search_video, "field 'tv_search_video'");
    target.tv_search_video = finder.castView(view, R.id.tv_search_video, "field 'tv_search_video'");
    view = finder.findRequiredView(source, R.id.gv_search_shows, "field 'gv_search_shows'");
    target.gv_search_shows = finder.castView(view, R.id.gv_search_shows, "field 'gv_search_shows'");
    view = finder.findRequiredView(source, R.id.gv_search_videos, "field 'gv_search_videos'");
    target.gv_search_videos = finder.castView(view, R.id.gv_search_videos, "field 'gv_search_videos'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its references to a view hierarchy that has been
    // torn down.
    target.search_query = null;
    target.tv_search_program = null;
    target.tv_search_video = null;
    target.gv_search_shows = null;
    target.gv_search_videos = null;
  }
}
