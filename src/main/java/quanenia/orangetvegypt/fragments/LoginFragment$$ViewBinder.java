/*
 * Binds the two views of a LoginFragment: bind looks up the progress bar and web view by id in the
 * given source and casts each into pb and webView. unbind clears both fields so the fragment no
 * longer holds the views.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class LoginFragment$$ViewBinder<T extends quanenia.orangetvegypt.fragments.LoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'pb'");
        target.pb = finder.castView(view, R.id.progress_bar, "field 'pb'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.pb = null;
        target.webView = null;
    }
}
