/*
 * Shows article search results as grid_item_layout rows in a RecyclerView, with HTML-rendered
 * title and content, author, date, first category name, a Picasso-loaded image, and like and share
 * buttons. The constructor builds a list of article ids from the results once, and every row click
 * passes that id list, the row position and the full result list to SearchArticleFragment through
 * the host Context, which must implement OnFragmentInteractionListener. Each row's like state is
 * kept in the like icon's view tag, checked against a stored login token and network status before
 * it changes.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.SearchArticleFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.CategoryArticleCategoryModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data for the search result rows; getItemCount reads mCategoryArticleModelList
 * directly, so the list passed in must not be null.
 */
public class Recy_SearchAdapter extends RecyclerView.Adapter<Recy_SearchAdapter.ViewHolder> {

    private Context mContext;
    private Fragment mFragment;
    private List<CategoryArticleModel> mCategoryArticleModelList;
    private InputMethodManager imm;
    private int cat_id;
    /**
     * String ids in the same order as mCategoryArticleModelList, so index i here matches row i; it
     * stays null when the constructor receives a null or empty list.
     */
    private List<String> mIdList;
    private String mCategoryName;
    /**
     * Set on each like tap from Utils.isNetworkAvailable; it is only read inside that same tap.
     */
    private boolean networkAvailable;

    public Recy_SearchAdapter(Context mContext, Fragment mFragment, List<CategoryArticleModel> mCategoryArticleModelList, String mCategoryName, int cat_id) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mCategoryArticleModelList = mCategoryArticleModelList;
        this.mCategoryName = mCategoryName;
        this.cat_id = cat_id;
        // The id list is built only for a non-empty list, so an empty search hands a null id list
        // to SearchArticleFragment.
        if (mCategoryArticleModelList != null && mCategoryArticleModelList.size() > 0) {
            mIdList = new ArrayList<>();
            for (CategoryArticleModel model : this.mCategoryArticleModelList) {
                mIdList.add(String.valueOf(model.getId()));
            }
            // Called while the adapter is still being built, before any RecyclerView can be
            // observing it.
            notifyDataSetChanged();

        }
    }

    @NonNull
    @Override
    public Recy_SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, parent, false);

        return new Recy_SearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Recy_SearchAdapter.ViewHolder holder, final int position) {


        // Fetched on each bind and shared by all rows; the row click handler reads it to close the
        // soft keyboard.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fonts are loaded from assets on every bind: Poppins-Medium for the category and title,
        // Poppins-Regular for the description, author and date.
        holder.encounter_item.setTypeface(Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.desc_adapter.setTypeface(Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.title_adapter.setTypeface(Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        // With an empty list getItemCount is zero, so this guard only matters if the list is
        // emptied without notifying the adapter.
        if (mCategoryArticleModelList != null && mCategoryArticleModelList.size() > 0) {

            if (mCategoryArticleModelList.get(position).getTitle() != null) {
                holder.title_adapter.setText(Html.fromHtml(mCategoryArticleModelList.get(position).getTitle()));
            }
            if (mCategoryArticleModelList.get(position).getAuthor() != null) {
                holder.tiding_adadpter_staff.setText(mCategoryArticleModelList.get(position).getAuthor());
            }

            if (mCategoryArticleModelList.get(position).getContent() != null) {
                holder.desc_adapter.setText(Html.fromHtml(mCategoryArticleModelList.get(position).getContent()));
            }
            if (mCategoryArticleModelList.get(position).getDate() != null) {
                holder.tiding_adadpter_date.setText(mCategoryArticleModelList.get(position).getDate());
            }

            // Only the first category's name is shown; a null or empty category list hides the
            // label instead of leaving stale text.
            if (mCategoryArticleModelList.get(position).getCategory() != null && mCategoryArticleModelList.get(position).getCategory().size() > 0) {
                if (mCategoryArticleModelList.get(position).getCategory().get(0) != null && mCategoryArticleModelList.get(position).getCategory().get(0).getName() != null && mCategoryArticleModelList.get(position).getCategory().size() > 0) {
                    holder.encounter_item.setText(mCategoryArticleModelList.get(position).getCategory().get(0).getName());
                }
            } else {
                holder.encounter_item.setVisibility(View.GONE);
            }
            // Rows with no image or an empty image string keep whatever the layout or holder
            // already shows.
            if (mCategoryArticleModelList.get(position).getImage() != null && !mCategoryArticleModelList.get(position).getImage().equals("")) {
                // From KitKat on, the image is resized to 400x207; older versions get 300x155 and
                // skip Picasso's memory cache on both read and write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Picasso.get().load(mCategoryArticleModelList.get(position).getImage())
                            .placeholder(R.drawable.placeholder)
                            .resize(400, 207)
                            .into(holder.articleImage);
                } else {
                    Picasso.get().load(mCategoryArticleModelList.get(position).getImage())
                            .placeholder(R.drawable.placeholder)
                            .resize(300, 155)

                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(holder.articleImage);
                }
            }

            // The handler captures the position given at bind time and uses it both to read the
            // article and as the start index passed to SearchArticleFragment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden only when the article has an id, but the next page
                    // opens either way.
                    if (mCategoryArticleModelList.get(position).getId() != null && view != null && imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    ((OnFragmentInteractionListener) mContext).changNextPage(SearchArticleFragment.newInstance(mFragment, String.valueOf(mCategoryArticleModelList.get(position).getId()), mCategoryName, cat_id, mIdList, position, mCategoryArticleModelList), false, true);
                }
            });

            // A favourite row shows the filled heart, and any other the empty one. The tag
            // records which.
            if (mCategoryArticleModelList.get(position).getFavorite()) {
                holder.recy_like.setImageResource(R.drawable.like_large);
                holder.recy_like.setTag(R.drawable.like_large);
            } else {
                holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                holder.recy_like.setTag(R.drawable.empty_fav_large);
            }
            // Likes need a non-empty "token" preference; without one a login toast is shown, and
            // with no network the tap does nothing.
            holder.recy_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String prefTokenStorage = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (prefTokenStorage != null && prefTokenStorage.length() > 0) {
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable) {
                            // The tag set during bind decides the branch; a missing tag maps to 0,
                            // which matches neither case, so nothing happens.
                            Integer tag = (Integer) holder.recy_like.getTag();
                            switch (tag != null ? tag : 0) {
                                // Both branches call the same Utils method with the article id and
                                // differ only in which icon and tag they set afterwards, so the
                                // icon flips as soon as the call is made.
                                case R.drawable.empty_fav_large:
                                    Utils.likeCategoryArticleSearch(mContext, String.valueOf(mCategoryArticleModelList.get(position).getId()));
                                    holder.recy_like.setImageResource(R.drawable.like_large);
                                    holder.recy_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeCategoryArticleSearch(mContext, String.valueOf(mCategoryArticleModelList.get(position).getId()));
                                    holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                                    holder.recy_like.setTag(R.drawable.empty_fav_large);
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The share button is shown only when the article has a non-empty URL, and the URL is
            // handed to Utils.share on tap.
            if (mCategoryArticleModelList.get(position).getUrl() != null && !mCategoryArticleModelList.get(position).getUrl().equals("")) {
                holder.recy_share.setVisibility(View.VISIBLE);
                holder.recy_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.share(mContext, mCategoryArticleModelList.get(position).getUrl());
                    }
                });
            } else {
                holder.recy_share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses an HTML string into styled text, using the flagged overload on N and later and the
     * older one-argument call below N.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryArticleModelList.size();
    }

    /**
     * Looks up every child view of grid_item_layout once when the holder is created, so binding
     * does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView encounter_item, title_adapter, desc_adapter, tiding_adadpter_staff, tiding_adadpter_date;
        ImageView recy_like, recy_share, articleImage;
        LinearLayout adLayout, articleLayout;
        ImageView adImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            encounter_item = itemView.findViewById(R.id.encounter_item);
            title_adapter = itemView.findViewById(R.id.title_adapter);
            desc_adapter = itemView.findViewById(R.id.desc_adapter);
            tiding_adadpter_staff = itemView.findViewById(R.id.tiding_adadpter_staff);
            tiding_adadpter_date = itemView.findViewById(R.id.tiding_adadpter_date);
            recy_like = itemView.findViewById(R.id.recy_like);
            articleImage = itemView.findViewById(R.id.articleImage);
            recy_share = itemView.findViewById(R.id.recy_share);
            adLayout = itemView.findViewById(R.id.adLayout);
            articleLayout = itemView.findViewById(R.id.articleLayout);
            adImage = itemView.findViewById(R.id.adImage);
        }
    }

    /**
     * Trims a string of 97 or more characters so it ends at a space at or before index 95, then
     * appends "....". Shorter strings come back unchanged.
     */
    private String getSafeSubstring(String s) {
        if (s.length() > 0 && s.length() >= 97) {
            int offset = 5;
            int trim = 4;
            // walk back from around index 95 to the nearest space
            while (!s.substring(100 - offset, 100 - trim).equals(" ") && (100 - offset) > 0 && (100 - trim) > 0) {
                trim += 1;
                offset += 1;
            }
            try {
                // Cuts at 100 - trim, which keeps the found space. In the example, trim 9 keeps 91
                // characters, ending with the space at index 90.
                s = s.substring(0, (100 - trim));
            } catch (Exception e) {
                // If the first cut throws, the string is cut to exactly 95 characters instead.
                s = s.substring(0, 95);
            }
            s = s + "....";
        }
        return s;
    }

    /**
     * Each position returns its own view type, so RecyclerView only reuses a holder for the row it
     * was first made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
