/*
 * Builds one resume_image page per Video for a ViewPager, each page half the screen wide.
 * instantiateItem inflates the page and fills its image, formatted duration, title and like icon.
 * It then adds the page to the container and returns the view itself as the page key, which
 * isViewFromObject matches by identity and destroyItem removes. Images load through one Picasso
 * instance created in the constructor. Tapping the like icon toggles the favorite through
 * SetRemoveFavorite when Constants.CHANNEL_USER_ID is longer than one character, and opens the
 * login otherwise.
 */
package quanenia.orangetvegypt.adapters;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.fragments.HomeFragment;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class ResumeSliderAdapter extends PagerAdapter {

    HomeFragment homeFragment;
    FragmentActivity activity;
    /**
     * Indexed by position in instantiateItem. getCount returns its size.
     */
    List<Video>objects;
    private Picasso picasso ;




    public ResumeSliderAdapter(FragmentActivity activity, List<Video> data , HomeFragment hFrag) {
        this.activity = activity;
        homeFragment = hFrag;
        objects = data;
        picasso = Picasso.with(activity);
    }





    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view returned by instantiateItem, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.resume_image, container, false);
        // Half the screen width: a 720-pixel screen gives 360-pixel pages. The following
        // requestLayout applies the changed params.
        view.getLayoutParams().width = Utils.getScreenWidth(activity) / 2;
        view.requestLayout();
        final Video videoObject = objects.get(position);
        ImageView img = (ImageView)view.findViewById(R.id.image_display);
        // Only a non-null, non-empty image path starts a load.
        if(!(videoObject.getImg()==null) && !(videoObject.getImg().isEmpty()) && !(videoObject.getImg().equals(""))) {
            picasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(img);
        }

        // A duration that is null or not a whole number makes parseLong throw. The catch logs the
        // trace and leaves the layout's own time text.
        try {
            ((TextView) view.findViewById(R.id.time)).setText(Utils.getFrameduration(Long.parseLong(videoObject.getDuration())));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)view.findViewById(R.id.title)).setText(videoObject.getTitleAr());
        // When a parent title exists, it goes on a second line under the item title, replacing the
        // text set just before.
        if(videoObject.getParentTitle() != null) {
            ((TextView) view.findViewById(R.id.title)).setText(videoObject.getTitleAr() + "\n" + videoObject.getParentTitle());
        }
        String likes =  videoObject.getFavorite();
        final ImageView favorite = (ImageView)view.findViewById(R.id.img_like);
        // An item counts as liked when its favorite field is non-null, non-empty and not the text
        // "null" in any case.
        if(likes !=null  && !(likes.equalsIgnoreCase("null") || likes == "null") && likes.length() >0){
            favorite.setImageResource(R.mipmap.like_orange);
        }

        //listeners
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String android_id = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // A user id longer than one character counts as logged in. This listener makes no
                // Utils.Analytics call, unlike the other adapters.
                if(Constants.CHANNEL_USER_ID.length() >1) {
                    // The icon is flipped right after this call, based on the drawable it
                    // currently shows.
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(),false);
                    //check if the image like on or not
                    if (Utils.checkImageResource(activity, favorite, R.mipmap.like_orange)) {
                        favorite.setImageResource(R.mipmap.like);
                    } else {
                        favorite.setImageResource(R.mipmap.like_orange);
                    }
                    //end check
                }
                else{
                    Utils.showLogin(activity);
                }
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The pager requires instantiateItem to add the page itself. The returned view is what
        // destroyItem later receives.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
