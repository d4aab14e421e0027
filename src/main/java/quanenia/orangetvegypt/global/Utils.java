/*
 * Static helpers shared across screens: fragment navigation through pushFragment,
 * SharedPreferences access under Constants.PREF_APP_NAME, cell sizes derived from the screen
 * width, time formatting, dialogs and toasts, analytics, reminder alarms and country gating.
 * inflateLatestVideos ties many of them together. It builds one row per Video, sizes images with
 * the cell helpers and formats durations with getFrameduration. On a tap it logs Analytics, then
 * either toggles a favourite through SetRemoveFavorite or navigates through pushFragment. Login
 * state lives both in Constants statics and in preferences, and LOGOUT clears both. Several
 * methods cast their Context to Activity or FragmentActivity, so callers must pass one.
 */
package quanenia.orangetvegypt.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.receiver.ReminderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Utils {
    /**
     * Each time an item is selected, this restyles the spinner's first child as white 15sp text;
     * it casts that child to TextView, so the row layout must be one.
     */
    public static AdapterView.OnItemSelectedListener OnCatSpinnerCL = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, android.view.View v, int posicion, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) parent.getChildAt(0)).setTextSize(15);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Creates a fragment from its class name in the fragments package and puts it in place of
     * whatever containerId holds. With add_to_stack true, the transaction is recorded under name
     * so Back returns to the previous screen; with false, the whole back stack is popped, making
     * the new fragment a root. Example: "VideoFragment" loads
     * quanenia.orangetvegypt.fragments.VideoFragment.
     */
    public static void pushFragment(FragmentActivity context, String name, int containerId, boolean add_to_stack, Bundle args) {

        FragmentTransaction fr = context.getSupportFragmentManager().beginTransaction();
        // All four transitions fade, including the reverse ones used when Back pops this entry.
        fr.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        Fragment fragment;
        // Resolved by reflection from the string, so an unknown name throws at runtime instead of
        // failing at compile time.
        fragment = Fragment.instantiate(context, "quanenia.orangetvegypt.fragments." + name);
        if (args != null) {
            fragment.setArguments(args);
        }
        fr.replace(containerId, fragment);
        try {
            if (add_to_stack) {
                fr.addToBackStack(name);
            } else {
                // A null name with INCLUSIVE pops every entry; it is queued before this
                // transaction's commit, so the replace lands on an empty stack.
                context.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses commit rather than commitAllowingStateLoss, so calling this after the activity has
        // saved its state throws IllegalStateException.
        fr.commit();
    }

    /**
     * Written with apply, so the disk write happens in the background, unlike setPref and
     * deletePref, which block on commit.
     */
    public static void setBooleanPref(String key, boolean val, Context context) {
        context.getSharedPreferences(Constants.PREF_APP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, val).apply();
    }

    /**
     * Returns false both when the key is absent and when reading fails, so callers cannot tell the
     * two apart.
     */
    public static boolean getBooleanPref(String key, Context context) {
        boolean value = false;
        try {
            value = context.getSharedPreferences(Constants.PREF_APP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null value is ignored rather than stored, so it never clears an existing entry; deletePref
     * does that.
     */
    public static void setPref(String key, String val, Context context) {
        if (val != null)
            context.getSharedPreferences(Constants.PREF_APP_NAME, Context.MODE_PRIVATE).edit()
                    .putString(key, val).commit();
    }

    /**
     * Returns null for a key never set, for example the country code before it is stored, which
     * AllowCountry allows for.
     */
    public static String getPref(String key, Context context) {
        return context.getSharedPreferences(Constants.PREF_APP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void deletePref(String key, Context context) {
        if (key != null) {
            context.getSharedPreferences(Constants.PREF_APP_NAME, Context.MODE_PRIVATE).edit().
                    remove(key).commit();
        }
    }

    /**
     * True only when an active network exists and reports connected; a null context yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return isConnected;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view;
     * the soft input mode keeps the keyboard hidden when the window next gains focus.
     */
    public static void hidekeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Turns a count of seconds into clock text and shows hours only when there is at least one.
     * Example: 3725 gives hours 1, minutes 62-60=2 and seconds 3725-3600-120=5, so 01:02:05; 125
     * gives 02:05.
     */
    public static String getFrameduration(long timestamp) {
        try {
            long hours = timestamp / 3600;
            long minutes = timestamp / 60 - hours * 60;
            long seconds = timestamp - hours * 3600 - minutes * 60;
            return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Height of a two-column cell at three fifths of its width, truncating at each integer
     * division. Example: width 1080 gives cell width 536, 536/5=107 and a height of 321.
     */
    public static int getCellHeight5(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int margin = 4;
        int cellWidth = (width / 2) - margin;
        int height = cellWidth / 5;
        return height * 3;
    }

    /**
     * Returns a double of width/1.7, so callers must cast before using it as a layout size; 1080
     * gives about 635.29.
     */
    public static double getCellHeightFilm(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width / 1.7;
    }

    /**
     * Half the screen width less a 4-pixel margin, the same cell width the height helpers start
     * from; 1080 gives 536.
     */
    public static int getCellWidthFilm(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int margin = 4;
        int cellWidth = (width / 2) - margin;
        return cellWidth;
    }

    /**
     * Same as getCellHeight5 but at three sixths: 1080 gives 536/6=89, times 3 = 267, one pixel
     * under an exact half because of truncation.
     */
    public static int getCellHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int margin = 4;
        int cellWidth = (width / 2) - margin;
        int height = cellWidth / 6;
        return height * 3;
    }

    /**
     * Pixel sizes of the default display as reported by getSize; getScreenWidth below reads x the
     * same way.
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Parses time with the pattern hh:mm:ss and prints it as HH:mm, both in the default time zone;
     * for example 09:30:00 gives 09:30. Text that fails to parse yields an empty string.
     */
    public static String ConvertToDate(String time) {
        SimpleDateFormat df_input = new SimpleDateFormat("hh:mm:ss");
        SimpleDateFormat df_output = new SimpleDateFormat("HH:mm");
        java.util.Date dt;
        long value = 0;
        try {
            dt = df_input.parse(time);
            value = dt.getTime();
            return df_output.format(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prints whole hours and minutes and drops seconds; hours are taken modulo 24. Example: 90061
     * seconds is 25h 1m 1s and prints 01h  01m.
     */
    public static String convertSecondsToHMm(long seconds) {
        return String.format("%02dh  %02dm ",
                TimeUnit.SECONDS.toHours(seconds) % 24,
                TimeUnit.SECONDS.toMinutes(seconds) % 60);
    }

    /**
     * Rebuilds the pager indicator from scratch: it removes the old dots, then adds count image
     * views, orange at index selected and white elsewhere, each with 30px right padding. A
     * selected value outside 0..count-1 leaves every dot white; a negative count throws
     * NegativeArraySizeException after the container is cleared, and the catch prints it.
     */
    public static void setPagerItems(Context context, LinearLayout pager_dots_group, int count, int selected) {
        try {
            pager_dots_group.removeAllViews();
            ImageView dots[] = new ImageView[count];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(context);
                dots[i].setPadding(0, 0, 30, 0);
                if (selected == i) {
                    dots[i].setImageResource(R.mipmap.dot_orange);
                } else {
                    dots[i].setImageResource(R.mipmap.dot_white);
                }
                pager_dots_group.addView(dots[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells whether the view currently shows the given drawable resource by comparing
     * ConstantState objects by reference, relying on drawables loaded from one resource sharing
     * that object. Returns false when the context, the view or its drawable is null.
     */
    @SuppressLint("NewApi")
    public static boolean checkImageResource(Context ctx, ImageView imageView, int imageResource) {
        boolean result = false;

        if (ctx != null && imageView != null && imageView.getDrawable() != null) {

            Drawable.ConstantState constantState;

            // The themed getDrawable overload exists from Lollipop on; older versions use the
            // overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                constantState = ctx.getResources().getDrawable(imageResource, ctx.getTheme()).getConstantState();
            } else {
                constantState = ctx.getResources().getDrawable(imageResource).getConstantState();
            }

            if (imageView.getDrawable().getConstantState() == constantState) {
                result = true;
            }

        }

        return result;

    }

    /**
     * msg must be non-null because it is trimmed before display; toastLong has the same
     * requirement.
     */
    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg.trim(), Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg.trim(), Toast.LENGTH_LONG).show();
    }

    /**
     * Converts dp to pixels using the display density, truncating toward zero; at density 2.0, 8
     * dp gives 16.
     */
    public static int getDp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the container's children with one inflated row per video, in list order. The
     * context must be a FragmentActivity, because a row tap casts it to open VideoFragment.
     */
    public static void inflateLatestVideos(ArrayList<Video> videos, LinearLayout main_ll, final Activity context) {
        main_ll.removeAllViews();
        for (int i = 0; i < videos.size(); i++) {
            final Video video = videos.get(i);
            // Inflated without a parent, so the layout params declared on the row's root are not
            // applied.
            View view = context.getLayoutInflater().inflate(R.layout.view_latest_videos, null);
            final ImageView imagePhoto = (ImageView) view.findViewById(R.id.image);
            Picasso.with(context)
                    .load(Constants.IMG_BASE_URL + video.getImg())
                    .into(imagePhoto);
            // Overrides the image size with getCellHeight and getCellWidthFilm; requestLayout
            // makes the new size take effect.
            imagePhoto.getLayoutParams().height = Utils.getCellHeight(context);
            imagePhoto.getLayoutParams().width = Utils.getCellWidthFilm(context);
            imagePhoto.requestLayout();
            TextView time = (TextView) view.findViewById(R.id.time);
            // The duration must be a numeric seconds string; a null or non-numeric value throws
            // NumberFormatException and stops the remaining rows from being built.
            time.setText(Utils.getFrameduration(Long.parseLong(video.getDuration())));
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(video.getTitleAr());
            final ImageView favorite = (ImageView) view.findViewById(R.id.img_like);
            // The heart starts orange only when the favourite field is non-empty and not the
            // literal text "null".
            if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                favorite.setImageResource(R.mipmap.like_orange);
            }
            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics is logged on every tap, whether or not the user is logged in.
                    Analytics(context, video.getId(), video.getTitleAr());
                    // A CHANNEL_USER_ID longer than one character counts as logged in; otherwise
                    // the login prompt is shown and no request is sent.
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);
                        // The icon flips locally as soon as the request is queued, based on the
                        // drawable the view shows, without waiting for the server reply.
                        if (Utils.checkImageResource(context, favorite, R.mipmap.like_orange)) {
                            favorite.setImageResource(R.mipmap.like);
                        } else {
                            favorite.setImageResource(R.mipmap.like_orange);
                        }
                    } else {
                        showLogin(context);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics(context, video.getId(), video.getTitleAr());
                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id", video.getCategoryId());
                    bundle.putString("video_id", video.getId());
                    // VideoFragment gets cat_id and video_id as arguments and goes onto the back
                    // stack, so Back returns to this list.
                    Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);
                }
            });
            main_ll.addView(view);
        }
    }

    /**
     * Clears both the stored login preferences and their in-memory copies in Constants;
     * afterwards, favourite taps show the login prompt because CHANNEL_USER_ID is empty. USER_ID
     * is not touched.
     */
    public static void LOGOUT(Context context) {
        Utils.deletePref(Constants.PREFERENCE_USER_ID, context);
        Utils.deletePref(Constants.PREFERENCE_SUBSCRIPTION, context);
        Utils.deletePref(Constants.PREFERENCE_USER_NAME, context);
        Utils.deletePref(Constants.PREFERENCE_SESSION_ID, context);
        Constants.CHANNEL_USER_ID = "";
        Constants.USER_NAME = "";
        Constants.SESSION_ID = "";
    }

    /**
     * Local time in the default zone, 24-hour and zero-padded; returns null only if formatting
     * throws.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            return dateFormat.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decides whether content may play in the stored country. Status not_allowed makes the list a
     * block list, returning true unless the stored code appears in it. Status allowed makes it an
     * allow list, returning true only when a stored code appears in it. A null or any other status
     * allows. Matching is a case-insensitive substring test, so with not_allowed, list "EG,AE" and
     * code "eg" the result is false.
     */
    public static boolean AllowCountry(String allowed_status, String allowed_countries, Context context) {

        String country_code = Utils.getPref(Constants.PREF_COUNTRY_CODE, context);
        if (allowed_status != null && allowed_status.equalsIgnoreCase("not_allowed")) {
            // With not_allowed, a missing list blocks nothing.
            if (allowed_countries == null) {
                return true;
            } else if (country_code == null || !allowed_countries.toLowerCase().contains(country_code.toLowerCase())) {
                return true;
            } else {
                return false;
            }
        } else {
            if (allowed_status == null) {
                return true;
            } else if (allowed_status.equalsIgnoreCase("allowed")) {
                if (allowed_countries != null) {
                    if (country_code != null && allowed_countries.toLowerCase().contains(country_code.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Modal prompt that Back or an outside tap cannot dismiss; the positive button pushes
     * LoginFragment onto the back stack and the negative one just closes it. The context must be a
     * FragmentActivity for that cast.
     */
    public static void showLogin(final Context context) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.please_login_first)
                .setPositiveButton(R.string.now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Utils.pushFragment((FragmentActivity) context, "LoginFragment", R.id.main_fragment, true, null);
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })

                .show();

    }

    /**
     * Schedules a one-shot alarm that starts ReminderService at the program's start, parsed from
     * the start field as yyyy-MM-dd HH:mm:ss local time. A dialog then confirms success or
     * failure.
     */
    public static void setNotification(Context context, JSONObject program) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();

            Intent myIntent = new Intent(context, ReminderService.class);
            myIntent.putExtra("title", "Watch " + program.getString("title") + " now on " + context.getString(R.string.app_name));
            myIntent.putExtra("time", program.getString("start_time"));
            myIntent.putExtra("id", program.getString("id"));
            String start = program.getString("start");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(start);
            calendar.setTime(date);
            Date when = calendar.getTime();
            long whenLong = calendar.getTimeInMillis();
            Log.e("fdfdsfs", "when =" + whenLong + when);

            // The program id is the request code, so each program gets its own alarm and
            // scheduling the same id again replaces its earlier alarm. A non-numeric id, a missing
            // JSON key or a bad start date all end in the catch below.
            PendingIntent pendingIntent = PendingIntent.getService(context, Integer.parseInt(program.getString("id")), myIntent, 0);

            // RTC does not wake a sleeping device, and set is inexact on newer Android versions,
            // so delivery can come later than whenLong.
            alarmManager.set(AlarmManager.RTC, whenLong, pendingIntent);
            showNoResultErrorIntegerResource(context, R.string.remember);
        } catch (Exception e) {

            e.printStackTrace();
            showNoResultErrorIntegerResource(context, R.string.reminder_not_set);
        }
    }

    /**
     * Casts the context to Activity, so any other kind of context throws ClassCastException; it
     * skips the dialog when the context is null or the activity is finishing. The log line records
     * the resource id number, not the text.
     */
    public static void showNoResultErrorIntegerResource(Context context, int message) {
        Log.e("getMessage() =", "" + message);

        if (context != null && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(context.getResources().getString(message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Reformats a date string from one SimpleDateFormat pattern to another, for example from
     * yyyy-MM-dd into dd/MM/yyyy order. A parse failure, or a bad pattern that throws
     * IllegalArgumentException, returns an empty string.
     */
    public static String formatChange(String value, String firsFormat, String secondFormat) {
        try {
            Date date = new SimpleDateFormat(firsFormat).parse(value);
            return new SimpleDateFormat(secondFormat).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Records one content view in two analytics libraries: Firebase select_content with id, name
     * and type video, and Facebook App Events viewed content with id and type only. Exceptions are
     * caught and printed so a tap never crashes; if the Firebase step throws, the Facebook event
     * is skipped.
     */
    public static void Analytics(Context context, String content_id, String content_name) {
        try {

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle params = new Bundle();

            params.putString(FirebaseAnalytics.Param.ITEM_ID, content_id);

            params.putString(FirebaseAnalytics.Param.ITEM_NAME, content_name);

            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle fb_params = new Bundle();

            fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);

            fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "video");

            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, fb_params);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
