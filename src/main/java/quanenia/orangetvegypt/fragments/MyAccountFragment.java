/*
 * Shows an account screen with three expandable sections plus subscribe, unsubscribe, logout and
 * share controls, and keeps the user's sessions on the server in step. On creation the views are
 * bound, the activity's top account icons are swapped, and checkUser asks the server about the
 * stored user and session. An other_session answer leads to checkDevices, which lists the user's
 * sessions, then passSessionToDelete, which deactivates every other session through deDevices and
 * then calls checkUser again. The shared fields loop and session_ids carry that round trip between
 * the asynchronous callbacks, and progressBar marks the wait.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the bound rows and buttons itself through onClick, which dispatches on the
 * view id.
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.ma_tr1)
    TableRow ma_tr1;
    @Bind(R.id.tv_text1)
    TextView tv_text1;
    @Bind(R.id.arrow1)
    ImageView arrow1;
    @Bind(R.id.ma_tr2)
    TableRow ma_tr2;
    @Bind(R.id.tv_text2)
    TextView tv_text2;
    @Bind(R.id.arrow2)
    ImageView arrow2;
    @Bind(R.id.ma_tr3)
    TableRow ma_tr3;
    @Bind(R.id.tv_text3)
    TextView tv_text3;
    @Bind(R.id.arrow3)
    ImageView arrow3;
    @Bind(R.id.ma_lin1)
    LinearLayout ma_lin1;
    @Bind(R.id.ma_lin2)
    LinearLayout ma_lin2;
    @Bind(R.id.ma_lin3)
    LinearLayout ma_lin3;
    @Bind(R.id.fb_share)
    ShareButton fb_share;
    @Bind(R.id.tv_logout)
    TextView tv_logout;
    @Bind(R.id.tv_unsub)
    TextView tv_unsub;
    @Bind(R.id.lin_unsub)
    LinearLayout lin_unsub;
    @Bind(R.id.tv_sub)
    TextView tv_sub;
    @Bind(R.id.title_unsub)
    TextView title_unsub;

    /**
     * These icons belong to the hosting activity's layout, not this fragment's. The selected one
     * is shown while this screen is open, and onStop restores the plain one.
     */
    ImageView top_account , top_account_selected;
    /**
     * Dialog field shared by the request handlers; each handler dismisses it only when it exists
     * and is showing.
     */
    ProgressDialog pd;
    /**
     * Ids of the user's sessions other than Constants.SESSION_ID. Each successful listing in
     * checkDevices replaces this with a fresh list, and the deDevices callbacks compare against
     * its last element to decide when the batch has ended.
     */
    ArrayList<String> session_ids = new ArrayList<>();
    /**
     * True while a batch of deactivations started by passSessionToDelete is pending. Logout and a
     * successful unsubscribe set it false, so their own deDevices call neither triggers the
     * follow-up check nor reads session_ids.
     */
    boolean loop = false;
     /**
      * Looked up by id outside the ButterKnife binding. It is shown when checkUser or Unsub starts
      * and hidden wherever a request path ends.
      */
     ProgressBar progressBar;


    /**
     * Inflates without attaching to container and binds the annotated fields. The progress bar is
     * fetched before init because init starts checkUser, whose handler uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        ButterKnife.bind(this, view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        init();
        return view;
    }

    /**
     * Must run after binding, since it sets listeners on bound fields. It also reaches into the
     * activity's views, so the activity layout must contain top_account and top_account_selected.
     */
    void init() {
        top_account = (ImageView) getActivity().findViewById(R.id.top_account);
        top_account_selected = (ImageView) getActivity().findViewById(R.id.top_account_selected);
        // Tapping the highlighted icon leaves this screen the same way the back key would.
        top_account_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        top_account.setVisibility(View.GONE);
        top_account_selected.setVisibility(View.VISIBLE);

        ma_tr1.setOnClickListener(this);
        ma_tr2.setOnClickListener(this);
        ma_tr3.setOnClickListener(this);
        fb_share.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_unsub.setOnClickListener(this);
        tv_sub.setOnClickListener(this);


        // Setting the share link here, and not only in onClick, gives the button content before
        // its first tap.
        fb_share.setShareContent(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://tv.lumina.example/"))
                .build());


        // A stored subscription flag chooses which control is offered: the unsubscribe block when
        // the flag is set, the subscribe button otherwise. The other control keeps whatever
        // visibility the layout gives it.
        if (Utils.getBooleanPref(Constants.PREFERENCE_SUBSCRIPTION, getActivity())) {
            lin_unsub.setVisibility(View.VISIBLE);
        } else {
            tv_sub.setVisibility(View.VISIBLE);
        }

        // Starts the server check. tv_text1 is made visible only where that chain ends, whether it
        // succeeds or fails.
        checkUser();

    }

    /**
     * Undoes the icon swap from init, so the activity's plain account icon returns once this
     * screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();

        top_account.setVisibility(View.VISIBLE);
        top_account_selected.setVisibility(View.GONE);
    }

    /**
     * Resets tv_text1 to the non-premium line on every resume. checkUser overwrites it with the
     * premium line only on a valid answer, so a later resume without a new check puts the plain
     * line back.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_text1.setText("انت مشترك بالفعل في Lumina Play");
    }

    /**
     * Each expandable section uses the same toggle. If its content is visible, it is hidden, its
     * title turns white and its arrow points down; otherwise the reverse happens, with the theme
     * color and an up arrow.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fb_share:
                fb_share.setShareContent(new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://tv.lumina.example/"))
                        .build());
                break;

            case R.id.ma_tr1:
                // The content's current visibility is the section's only state, so there is no
                // separate open flag to keep in sync.
                if (ma_lin1.getVisibility() == View.VISIBLE) {
                    ma_lin1.setVisibility(View.GONE);
                    tv_text1.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    arrow1.setBackgroundResource(R.mipmap.arrow_down);
                } else {
                    ma_lin1.setVisibility(View.VISIBLE);
                    tv_text1.setTextColor(getActivity().getResources().getColor(R.color.colorTheme));
                    arrow1.setBackgroundResource(R.mipmap.arrow_up);
                }
                break;

            case R.id.ma_tr2:
                if (ma_lin2.getVisibility() == View.VISIBLE) {
                    ma_lin2.setVisibility(View.GONE);
                    tv_text2.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    arrow2.setBackgroundResource(R.mipmap.arrow_down);
                } else {
                    ma_lin2.setVisibility(View.VISIBLE);
                    tv_text2.setTextColor(getActivity().getResources().getColor(R.color.colorTheme));
                    arrow2.setBackgroundResource(R.mipmap.arrow_up);
                }
                break;

            case R.id.ma_tr3:

                if (ma_lin3.getVisibility() == View.VISIBLE) {
                    ma_lin3.setVisibility(View.GONE);
                    tv_text3.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    arrow3.setBackgroundResource(R.mipmap.arrow_down);

                } else {
                    ma_lin3.setVisibility(View.VISIBLE);
                    tv_text3.setTextColor(getActivity().getResources().getColor(R.color.colorTheme));
                    arrow3.setBackgroundResource(R.mipmap.arrow_up);
                }
                break;

            case R.id.tv_logout:
                // Order matters here. loop is cleared first so the deDevices callback skips the
                // session_ids check, and Constants.SESSION_ID is read and sent before Utils.LOGOUT
                // runs and the screen is left.
                loop = false;
                deDevices(Constants.SESSION_ID);
                Utils.LOGOUT(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.tv_unsub:

                // The dialog cannot be dismissed by touching outside it or by the back key. Only
                // the positive button calls Unsub; the negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("هل انت متاكد من أنك تريد إلغاء اشتراك؟").setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Unsub();

                    }
                })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .show();
                break;

            case R.id.tv_sub:
                Bundle mAccount = new Bundle();
                // Opens the login screen with package_id "0", the same bundle checkUser sends on a
                // no_session answer.
                mAccount.putString("package_id", "0");
                Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, mAccount);
                break;
        }

    }

    /**
     * Sends the stored user name to the unsubscribe endpoint. If the answer's success field is
     * "yes" in any case, it swaps the controls to the subscribe button, deletes the subscription
     * flag, deactivates the current session, logs out and leaves the screen, just as the logout
     * button does. Any other success value shows the server's message. An unparsable body, or a
     * missing success or message key, shows the generic request_failed text.
     */
    public void Unsub() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", Constants.USER_NAME);
        client.get("https://tv.lumina.example/unsubscribe", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is configured here but not shown; visible progress comes from
                // progressBar.
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when success is absent, which sends control to the catch
                    // below.
                    if (object.getString("success").equalsIgnoreCase("yes")) {
                        lin_unsub.setVisibility(View.GONE);
                        tv_sub.setVisibility(View.VISIBLE);
                        Utils.deletePref(Constants.PREFERENCE_SUBSCRIPTION, getActivity());
                        Utils.toastLong(getActivity(), getString(R.string.subscription_unsubscribed));
                        // Same order as the logout button: loop is cleared first so deDevices
                        // leaves session_ids alone.
                        loop = false;
                        deDevices(Constants.SESSION_ID);
                        Utils.LOGOUT(getActivity());
                        getActivity().onBackPressed();
                    } else {
                        String message = object.getString("message");
                        Utils.toastShort(getActivity(),message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }


                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), getString(R.string.request_failed));
                    }

                }

            }

            // On a network or HTTP error, only the progress indicators are cleared. No message is
            // shown and the screen keeps its state.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts one session id to the deactivate endpoint. It serves single deactivations from logout
     * and unsubscribe, where loop is false, and the batch from passSessionToDelete, where loop is
     * true. In a batch, only the callback whose id equals the last element of session_ids
     * (compared case-insensitively) acts. The follow-up therefore depends on that one request's
     * outcome, not on the others finishing first.
     */
    public void deDevices(final String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("session_id", id);
        client.post("https://tv.lumina.example/deactivate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // once the last foreign session is deactivated, check the account again
                if (loop) {
                    // Example: with session_ids [A, C], the success for A does nothing more, while
                    // the success for C calls checkUser. That call may again find other sessions
                    // and start another round.
                    if (id.equalsIgnoreCase(session_ids.get(session_ids.size() - 1))) {
                        checkUser();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // the account cannot be checked again: end the wait with the status shown
                if (loop) {
                    if (id.equalsIgnoreCase(session_ids.get(session_ids.size() - 1))) {
                        tv_text1.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Asks the check endpoint about Constants.USER_NAME and Constants.SESSION_ID with package_id
     * "2". A valid account shows the premium line. other_session hands over to checkDevices and
     * leaves the progress bar running. no_session opens the login screen. Anything else, including
     * a missing success key, a parse error or a failed request, shows tv_text1 with its current
     * text.
     */
    public void checkUser() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", Constants.USER_NAME);
        params.put("session_id", Constants.SESSION_ID);
        params.put("package_id", "2");
        client.get("https://tv.lumina.example/check_username", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success")) {
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        // Either field is enough: success "yes" or message valid_account counts as
                        // valid. Both keys are read before the test, so a body with success but no
                        // message goes to the catch.
                        if (success.equalsIgnoreCase("yes") || message.equalsIgnoreCase("valid_account")) {
                            tv_text1.setText("انت مشترك بالفعل في Lumina Play Premium");
                            tv_text1.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (message.equalsIgnoreCase("other_session")) {
                                // The progress bar stays visible here because the wait continues
                                // through checkDevices and the deactivations.
                                checkDevices();
                            } else if (message.equalsIgnoreCase("no_session")) {
                                progressBar.setVisibility(View.GONE);
                                Bundle mAccount = new Bundle();
                                mAccount.putString("package_id", "0");
                                Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, mAccount);
                            } else {
                                tv_text1.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        tv_text1.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_text1.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                tv_text1.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Lists the sessions for the user name and keeps those that differ from the current one. If
     * any remain, they are handed to passSessionToDelete. If none remain, or the answer is
     * negative, malformed or failed, the wait ends with tv_text1 shown.
     */
    public void checkDevices() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_NAME);
        client.get("https://tv.lumina.example/list_sessions", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success")) {
                        if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // A new list replaces the old one rather than clearing it, so a list
                            // already passed to passSessionToDelete keeps its contents.
                            session_ids = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String id = jsonArray.getJSONObject(i).getString("session_id");
                                // The comparison ignores case. Example: data with ids A, B and C
                                // while the current id is B leaves [A, C].
                                if (!Constants.SESSION_ID.equalsIgnoreCase(id)) {
                                    session_ids.add(id);
                                }
                            }

                            if (session_ids.size() > 0) {
                                passSessionToDelete(session_ids);
                            } else {
                                tv_text1.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                        } else {
                            tv_text1.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        tv_text1.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tv_text1.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                tv_text1.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets loop before scheduling so the callbacks know they belong to a batch. It then posts one
     * deDevices call per id on a Handler for the calling thread's looper, each with the same 1000
     * ms delay. The requests therefore go out together about a second later rather than one after
     * another.
     */
    void passSessionToDelete(final ArrayList<String> list) {
        loop = true;

        for (int i = 0; i < list.size(); i++) {
            // pos copies i into a final local so that each runnable reads its own index.
            final int pos = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deDevices(list.get(pos));
                }
            }, 1000);
        }
    }

}
