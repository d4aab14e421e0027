/*
 * Shows a registration page in an embedded web view. init reads package_id from the arguments,
 * builds a link-request URL from it and calls Login, whose JSON reply names the page that lunchURL
 * loads into a configured web view. Navigation inside that page is intercepted: WhatsApp links
 * hand the first page's address to WhatsApp, register API links are fetched by Register, and
 * everything else loads in place. On a "yes" answer Register stores the user id, name and session
 * id in Constants and preferences, then leaves the screen. The activity's back, search and account
 * icons are toggled in onResume and onPause.
 */
package quanenia.orangetvegypt.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.progress_bar)
    ProgressBar pb;
    ImageView icBack, icSearch, top_account;
    /**
     * Stays "1" when the fragment has no arguments, because the NullPointerException from
     * getArguments() is caught in init.
     */
    String package_id = "1";

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills pb and webView before init starts the request whose callbacks use them.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    void init() {
        try {
            package_id = getArguments().getString("package_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These icons live in the activity's layout, not in this fragment's view, so the fragment
        // must already be attached here.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        top_account = (ImageView) getActivity().findViewById(R.id.top_account);

        // Walks back through the web view's history first; only on its first page does the icon
        // hide itself and pass the back press to the activity.
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    icBack.setVisibility(View.GONE);
                    getActivity().onBackPressed();
                }
            }
        });
        // Example: package_id "3" gives ".../get_register_link?package_id=3", while "0" switches
        // to the bare link with no query.
        String url = "https://portal.example/get_register_link?package_id=" + package_id;
        if (package_id.equalsIgnoreCase("0"))
            url = "https://portal.example/get_register_link/";
        Login(url);

    }

    @Override
    public void onResume() {
        super.onResume();
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);
        top_account.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
        top_account.setVisibility(View.VISIBLE);
    }

    /**
     * Shows pb as the request starts and expects a JSON object with a string "url", which is
     * loaded through lunchURL. The bar then stays up until onPageFinished. Malformed JSON or a
     * missing key hides the bar and shows a failure toast if still attached. A network failure
     * only logs and hides the bar.
     */
    public void Login(final String URL) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int StatusCode, Header[] headers, byte[] response) {
                // Decoded with the platform's default charset.
                String JSonHome = new String(response);
                Log.d("TAG", "onSuccess: " + JSonHome);
                JSONObject config;
                try {
                    config = new JSONObject(JSonHome);
                    String url = config.getString("url");
                    lunchURL(url);


                } catch (JSONException e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), "فشل التسجيل");
                    }
                }

            }

            @Override
            public void onFailure(int StatusCode, Header[] headers, byte[] error, Throwable throwable) {
                Log.i("TAG", "onFailure: " + throwable.toString());
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * All settings are applied before loadUrl, so the first page already runs with JavaScript, DOM
     * storage, databases, pop-ups and multiple windows on, and file access off. The chrome client
     * handles new windows; the view client decides where each navigation goes.
     */
    private void lunchURL(final String URL) {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            // Called when the page opens a new window, which the multiple-window and JavaScript
            // pop-up settings allow. A child WebView with similar settings is added inside the
            // calling view and handed back through the transport message. Returning true tells
            // WebView a window was created.
            @Override
            public boolean onCreateWindow(WebView view,
                                          boolean isDialog, boolean isUserGesture, Message resultMsg) {

                WebView newWebView = new WebView(getActivity());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setSupportZoom(true);
                newWebView.getSettings().setBuiltInZoomControls(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);
                newWebView.getSettings().setAllowFileAccess(false);
                newWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                newWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                view.addView(newWebView);
                // The transport carried in resultMsg.obj must receive the new view before
                // sendToTarget, or the pop-up has nowhere to load.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // The child loads every link itself instead of passing it to an outside browser.
                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is case-sensitive on three spellings, so e.g. "WHATSAPP" falls through
                // to a normal load. The shared text is URL, the page first loaded, not the clicked
                // link.
                if (url.contains("whatsapp") || url.contains("whatsApp") || url.contains("WhatsApp")) {
                    if (appInstalledOrNot()) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        // URL here is the parameter of lunchURL captured by this anonymous class.
                        i.putExtra(Intent.EXTRA_TEXT, URL);
                        i.setType("text/plain");
                        i.setPackage("com.whatsapp");
                        startActivity(i);
                    } else {
                        Utils.toastShort(getActivity(), "Please install the WhatsApp first!");
                        view.loadUrl(url);
                    }

                } else if (url.contains("https://portal.example/register_api?")) {
                    Register(url);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if ("https://portal.example/register_api".equalsIgnoreCase(url)) {

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar that Login or Register showed in onStart once any page finishes.
                if (pb.isShown()) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(URL);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which yields false.
     * It needs an attached activity.
     */
    private boolean appInstalledOrNot() {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fetches the intercepted register URL with a GET. The reply must hold "success"; "yes" in any
     * case stores data.id, data.username and data.session_id, marks the subscription and toasts
     * the server's "message", while any other value toasts a failure. Both outcomes then leave the
     * screen. A parse error or missing key is caught, hides the bar and toasts a failure if still
     * attached.
     */
    public void Register(String URL) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int StatusCode, Header[] headers, byte[] response) {
                String JSonHome = new String(response);
                // The response carries the session id, so its body is not logged
                Log.d("TAG", "onSuccess");
                JSONObject config;
                try {
                    config = new JSONObject(JSonHome);
                    if (config.getString("success").equalsIgnoreCase("yes")) {
                        // Each value is kept in the static Constants field and persisted with
                        // Utils.setPref under its matching preference key.
                        Constants.CHANNEL_USER_ID = config.getJSONObject("data").getString("id");
                        Constants.USER_NAME = config.getJSONObject("data").getString("username");
                        Constants.SESSION_ID = config.getJSONObject("data").getString("session_id");
                        Utils.setPref(Constants.PREFERENCE_USER_ID, Constants.CHANNEL_USER_ID, getActivity());
                        Utils.setPref(Constants.PREFERENCE_USER_NAME, Constants.USER_NAME, getActivity());
                        Utils.setPref(Constants.PREFERENCE_SESSION_ID, Constants.SESSION_ID, getActivity());
                        Utils.setBooleanPref(Constants.PREFERENCE_SUBSCRIPTION, true, getActivity());
                        Utils.toastShort(getActivity(), config.getString("message"));
                    } else {
                        Utils.toastShort(getActivity(), "فشل التسجيل");
                    }
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), "فشل التسجيل");
                    }
                }
            }

            @Override
            public void onFailure(int StatusCode, Header[] headers, byte[] error, Throwable throwable) {
                // On a network failure the user stays on the page with the bar hidden.
                Log.i("TAG", "onFailure: " + throwable.toString());
                pb.setVisibility(View.GONE);
            }
        });
    }

}
