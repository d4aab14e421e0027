/*
 * Binds Video search results into rows of a list widget through the BaseAdapter getView path. Each
 * row loads its thumbnail with Picasso from Constants.IMG_BASE_URL plus the item's thumbnail path,
 * shows an Arabic label with the duration value, the Arabic title and the Arabic category, and
 * marks favorites with an orange heart. Tapping the heart sends a favorite request when
 * Constants.CHANNEL_USER_ID holds a signed-in id, otherwise it opens the login dialog; tapping the
 * row opens VideoFragment with the item's id.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

public class SearchProgramAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount follows the caller's list.
     */
    ArrayList<Video> list;
    /**
     * Cast to Activity for sizing and to FragmentActivity for navigation, so it must be a
     * FragmentActivity.
     */
    Context context;

    public SearchProgramAdapter(ArrayList<Video> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed-in view is not reused; each call inflates a fresh row against the parent
        // without attaching it, so a row with no thumbnail has no old image to clear.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_program, viewGroup, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        final Video showObject = list.get(position);

        if (showObject != null && showObject.getThumbnail() != null
                && !showObject.getThumbnail().isEmpty()
                && !showObject.getThumbnail().equals("")) {

            Picasso.with(context).load(Constants.IMG_BASE_URL + showObject.getThumbnail()).into(imageView);
        }
        // Row height comes from Utils.getCellHeight for the hosting Activity; requestLayout makes
        // the new height take effect.
        imageView.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        imageView.requestLayout();

        ((TextView) view.findViewById(R.id.time)).setText("عدد الحلقات " + showObject.getDuration() + "");
        ((TextView) view.findViewById(R.id.title)).setText(showObject.getTitleAr());
        ((TextView) view.findViewById(R.id.parent)).setText(showObject.getCatAr());
        view.findViewById(R.id.parent).setVisibility(View.VISIBLE);

        /* show orange like image if saved as favorite */
        final String favoriteStr = showObject.getFavorite();
        final ImageView favorite = (ImageView) view.findViewById(R.id.img_like);
        // An empty string or the literal text "null" in any letter case counts as not a favorite;
        // for example "12" gives the orange icon and "NULL" the plain one.
        if (favoriteStr != null && !favoriteStr.equalsIgnoreCase("null") && favoriteStr.length() > 0) {
            favorite.setImageResource(R.mipmap.like_orange);
        } else {
            favorite.setImageResource(R.mipmap.like);
        }

        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Analytics
                Utils.Analytics(context, showObject.getId(), showObject.getTitleAr());

                // An id of zero or one characters is treated as signed out.
                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, showObject.getId(), false);

                    // The icon flips based on what is currently drawn rather than on favoriteStr,
                    // after the request has been sent.
                    if (Utils.checkImageResource(context, favorite, R.mipmap.like_orange)) {
                        favorite.setImageResource(R.mipmap.like);

                    } else {
                        favorite.setImageResource(R.mipmap.like_orange);
                    }

                } else {
                    //Login Dialog
                    Utils.showLogin(context);
                }

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                Utils.Analytics(context, showObject.getId(), showObject.getTitleAr());

                // The item's id travels under the key cat_id, passed to pushFragment with the
                // VideoFragment tag.
                Bundle bundle = new Bundle();
                bundle.putString("cat_id", showObject.getId());
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);
            }
        });


        return view;
    }
}
