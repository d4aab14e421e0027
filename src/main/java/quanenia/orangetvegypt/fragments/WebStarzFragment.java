/*
 * Shows a web page inside a fragment, and turns one special page link into a sign-up call whose
 * result is stored in shared state. onCreateView finds the WebView and progress bar and then calls
 * init. init reads the "url" argument, takes the host activity's toolbar icons and hands over to
 * lunchURL, which configures the WebView and loads the page. Each navigation goes through
 * shouldOverrideUrlLoading. A register_api link goes to Register, whose HTTP response fills the
 * Constants fields and the preferences and then leaves the fragment. The progress bar pb is
 * shared: it shows while a page or request is pending and hides when the page finishes or the
 * request fails.
 */
package quanenia.orangetvegypt.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import org.json.JSONObject;

public class WebStarzFragment extends Fragment {
    WebView webView;
    ImageView icBack, icSearch, top_account;
    ProgressBar pb;
    /**
     * Starts empty. init replaces it with the "url" argument, and the value stays empty only if
     * reading the arguments throws, for example when no arguments Bundle was set.
     */
    String url ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web_starz, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        pb = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The bar stays visible until the first onPageFinished callback hides it.
        pb.setVisibility(View.VISIBLE);
        // init must run after webView and pb are assigned, because lunchURL configures webView and
        // the page callbacks use pb.
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon fields are set in init, which runs from onCreateView, so they are ready by this
        // point. While this fragment is in front, the toolbar shows only the back icon.
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);
        top_account.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses onResume, so the activity's search and account icons come back when this
        // fragment leaves the front.
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
        top_account.setVisibility(View.VISIBLE);
    }

    void init() {
        try {
            url = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These views are looked up in the activity's layout, not in this fragment's view, so the
        // host activity must supply these ids.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        top_account = (ImageView) getActivity().findViewById(R.id.top_account);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's history first. Only when there is no history
                // left does it hide the icon and hand control to the activity's back handling.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    icBack.setVisibility(View.GONE);
                    getActivity().onBackPressed();
                }
            }
        });
        lunchURL(url);
    }
    /**
     * Sets up the settings and both clients before loadUrl, so the very first navigation already
     * passes through shouldOverrideUrlLoading and the chrome callbacks.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void lunchURL(String startUrl) {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment object to page scripts under the name "HTMLOUT".
        webView.addJavascriptInterface(this, "HTMLOUT");
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.0.4; en-gb; SM-T330 Build/IMM76D) AppleWebKit/535.19 (KHTML, like Gecko) Version/1.0 Chrome/18.0.1025.308");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File access stays on, but pages loaded from file URLs may not reach other files or other
        // origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setScrollbarFadingEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Answers every permission request by granting only the protected-media resource,
                // whatever was asked for.
                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Sends page console output to logcat, with the script's source and line number.
                Log.d("MyApplicationTv", cmsg.message() + " -- From line " +
                        cmsg.lineNumber() + " of " +
                        cmsg.sourceId());
                return super.onConsoleMessage(cmsg);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://tv.provider.example/register_api?")) {
                    Register(url);
                } else if (url.equalsIgnoreCase("https://tv.provider.example/")) {
                    getActivity().onBackPressed();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if ("https://tv.provider.example/register_api".equalsIgnoreCase(url)) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page that finishes loading, and hides the bar only if it is
                // still showing.
                if (pb.isShown()) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(startUrl);
    }
    /**
     * Sends a GET to the intercepted register URL. The response is handled in the callbacks below,
     * not by the WebView.
     */
    public void Register(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The bar shows from the start of the request until the failure path or the catch
                // path hides it.
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Turns the body bytes into text using the platform's default charset.
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A "success" value of "yes", in any letter case, counts as success. A missing
                    // key or a missing "data" object throws JSONException, which sends control to
                    // the catch branch.
                    if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                        Constants.CHANNEL_USER_ID = jsonObject.getJSONObject("data").getString("id");
                        Constants.USER_NAME = jsonObject.getJSONObject("data").getString("username");
                        Constants.SESSION_ID = jsonObject.getJSONObject("data").getString("session_id");
                        // The values are kept in memory in Constants and also saved to
                        // preferences, and the subscription flag is set to true.
                        Utils.setPref(Constants.PREFERENCE_USER_ID, Constants.CHANNEL_USER_ID, getActivity());
                        Utils.setPref(Constants.PREFERENCE_USER_NAME, Constants.USER_NAME, getActivity());
                        Utils.setPref(Constants.PREFERENCE_SESSION_ID, Constants.SESSION_ID, getActivity());
                        Utils.setBooleanPref(Constants.PREFERENCE_SUBSCRIPTION, true, getActivity());
                        Utils.toastShort(getActivity(), (jsonObject.getString("message")));
                    } else {
                        Utils.toastShort(getActivity(), "فشل التسجيل");
                    }
                    // Leaves the fragment whether or not sign-up succeeded. The progress bar is
                    // not hidden on this path.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    // Hides the bar and, only if the fragment is still attached, shows the same
                    // failure toast.
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), "فشل التسجيل");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                // A network or HTTP failure only logs the error and hides the bar. No toast is
                // shown and the fragment stays open.
                pb.setVisibility(View.GONE);
            }
        });
    }
}
