/*
 * Wires MainActivity's view fields to the inflated layout and clears them again. ButterKnife.bind
 * in MainActivity.onCreate reaches this binder by its class-name suffix and calls bind once the
 * content view is set, and unbind reverses every assignment. The fields are written directly, so
 * they must stay non-private in MainActivity, and this class must share its package.
 */
package quanenia.orangetvegypt.activities;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.orangetv.egypt.R;

public class MainActivity$$ViewBinder<T extends quanenia.orangetvegypt.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_rl_bot, "field 'home_rl_bot'");
    target.home_rl_bot = finder.castView(view, R.id.home_rl_bot, "field 'home_rl_bot'");
    view = finder.findRequiredView(source, R.id.bot_rl_cat, "field 'bot_rl_cat'");
    target.bot_rl_cat = finder.castView(view, R.id.bot_rl_cat, "field 'bot_rl_cat'");
    view = finder.findRequiredView(source, R.id.bot_rl_catch, "field 'bot_rl_catch'");
    target.bot_rl_catch = finder.castView(view, R.id.bot_rl_catch, "field 'bot_rl_catch'");
    view = finder.findRequiredView(source, R.id.bot_rl_fav, "field 'bot_rl_fav'");
    target.bot_rl_fav = finder.castView(view, R.id.bot_rl_fav, "field 'bot_rl_fav'");
    view = finder.findRequiredView(source, R.id.bot_rl_home, "field 'bot_rl_home'");
    target.bot_rl_home = finder.castView(view, R.id.bot_rl_home, "field 'bot_rl_home'");
    view = finder.findRequiredView(source, R.id.bot_rl_live, "field 'bot_rl_live'");
    target.bot_rl_live = finder.castView(view, R.id.bot_rl_live, "field 'bot_rl_live'");
    view = finder.findRequiredView(source, R.id.bot_img_cat, "field 'bot_img_cat'");
    target.bot_img_cat = finder.castView(view, R.id.bot_img_cat, "field 'bot_img_cat'");
    view = finder.findRequiredView(source, R.id.bot_img_catch, "field 'bot_img_catch'");
    target.bot_img_catch = finder.castView(view, R.id.bot_img_catch, "field 'bot_img_catch'");
    view = finder.findRequiredView(source, R.id.bot_img_fav, "field 'bot_img_fav'");
    target.bot_img_fav = finder.castView(view, R.id.bot_img_fav, "field 'bot_img_fav'");
    view = finder.findRequiredView(source, R.id.bot_img_home, "field 'bot_img_home'");
    target.bot_img_home = finder.castView(view, R.id.bot_img_home, "field 'bot_img_home'");
    view = finder.findRequiredView(source, R.id.bot_img_live, "field 'bot_img_live'");
    target.bot_img_live = finder.castView(view, R.id.bot_img_live, "field 'bot_img_live'");
    view = finder.findRequiredView(source, R.id.top_account, "field 'top_account'");
    target.top_account = finder.castView(view, R.id.top_account, "field 'top_account'");
    view = finder.findRequiredView(source, R.id.top_account_selected, "field 'top_account_selected'");
    target.top_account_selected = finder.castView(view, R.id.top_account_selected, "field 'top_account_selected'");
    view = finder.findRequiredView(source, R.id.top_search, "field 'top_search'");
    target.top_search = finder.castView(view, R.id.top_search, "field 'top_search'");
  }

  /**
   * Nulling each bound field drops the activity's references to its views; code that touches these
   * fields after unbind finds null.
   */
  @Override public void unbind(T target) {
    target.home_rl_bot = null;
    target.bot_rl_cat = null;
    target.bot_rl_catch = null;
    target.bot_rl_fav = null;
    target.bot_rl_home = null;
    target.bot_rl_live = null;
    target.bot_img_cat = null;
    target.bot_img_catch = null;
    target.bot_img_fav = null;
    target.bot_img_home = null;
    target.bot_img_live = null;
    target.top_account = null;
    target.top_account_selected = null;
    target.top_search = null;
  }
}
