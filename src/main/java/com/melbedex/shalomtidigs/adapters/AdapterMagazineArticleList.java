/*
 * Builds a mixed RecyclerView list in which magazine articles are interleaved with ad banners
 * taken in rotation from ListModel.getUrlModels(), and binds each row either as an article card or
 * as an ad. The constructor flattens everything into dataList once. getItemViewType marks each
 * position as ad or article in the shared pos field, and onCreateViewHolder and onBindViewHolder
 * then branch on pos, so they rely on being called after getItemViewType for the same position.
 * Article rows open a details fragment, a category page, a like toggle or a share action. Ad rows
 * open their link through an ACTION_VIEW intent.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.fragments.MagazineArticleDetailsFragment;
import com.melbedex.shalomtidigs.fragments.MagazineArticleListFragment;
import com.melbedex.shalomtidigs.fragments.MagazineBaseFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.AdModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterMagazineArticleList extends RecyclerView.Adapter<AdapterMagazineArticleList.ViewHolder> {
    private Context mContext;
    /**
     * Articles only, in input order, without ads; handed whole to the details fragment on an item
     * click.
     */
    private List<MagazineArticleModel> mMagazineArticleModelList;
    /**
     * Rows as displayed: every article plus the inserted AdModel entries, each position holding
     * one or the other; getItemCount and the bind casts read this list.
     */
    private List<Object> dataList;
    private String mImage, mMagazineName;
    /**
     * 0 for an ad row and 1 for an article row, as last set by getItemViewType or
     * getItemViewTypeStatic; it starts at 1, so with no call yet an article layout is chosen.
     */
    public int pos = 1;
    /**
     * Filled by the constructor with each ad it inserts, in the same order.
     */
    private List<AdModel> adModelList;
    /**
     * Holds the holder just created; onCreateViewHolder returns it.
     */
    private ViewHolder vh;
    /**
     * Written on each like tap from Utils.isNetworkAvailable and read right after.
     */
    private boolean networkAvailable;


    /**
     * Copies mList into the article list and the row list, inserting an ad before every article
     * whose index is a nonzero multiple of 4, so the rows run a0, a1, a2, a3, ad, a4 ... a7, ad,
     * a8.
     */
    public AdapterMagazineArticleList(Context mContext, String mMagazineName, String mImage, int gravity, List<MagazineArticleModel> mList) {
        this.mContext = mContext;
        mMagazineArticleModelList = new ArrayList<>();
        dataList = new ArrayList<>();
        this.mImage = mImage;
        this.mMagazineName = mMagazineName;
        // Index of the next ad source to use; it cycles back to 0 after the last one.
        int count = 0;
        adModelList = new ArrayList<AdModel>();
        for (int j = 0; j < mList.size(); j++) {
            // The first article never gets an ad before it; 0 % 4 == 0 would otherwise put an ad
            // at the very top.
            if (j == 0) {
                mMagazineArticleModelList.add(mList.get(j));
                dataList.add(mList.get(j));
            } else {
                // Worked example with 13 articles and 2 ad sources: j = 4 inserts source 0, j = 8
                // inserts source 1, and j = 12 finds count == 2, resets it and inserts source 0
                // again.
                if (j % 4 == 0) {
                    try {
                        if (count < ListModel.getUrlModels().size()) {
                            AdModel model = new AdModel();
                            model.setAdImage(ListModel.getUrlModels().get(count).getImage());
                            model.setAdUrl(ListModel.getUrlModels().get(count).getLink());
                            adModelList.add(model);
                            dataList.add(model);
                            count++;
                        } else {
                            // Past the last source, wrap to source 0; with no sources at all no ad
                            // is added and count stays 0.
                            count = 0;
                            if (ListModel.getUrlModels().size() > 0) {
                                AdModel model = new AdModel();
                                model.setAdImage(ListModel.getUrlModels().get(count).getImage());
                                model.setAdUrl(ListModel.getUrlModels().get(count).getLink());
                                adModelList.add(model);
                                dataList.add(model);
                                count++;
                            }
                        }
                    } catch (Exception e) {
                        // A failure while reading the ad sources only drops that ad; the article
                        // below is still added after it.
                        e.printStackTrace();
                    }
                    mMagazineArticleModelList.add(mList.get(j));
                    dataList.add(mList.get(j));
                } else {
                    mMagazineArticleModelList.add(mList.get(j));
                    dataList.add(mList.get(j));
                }
            }
        }
    }

    /**
     * Returns the position itself, so every row has its own view type and RecyclerView only reuses
     * a holder for that same position; the real ad or article choice is passed on through the side
     * effect on pos.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof AdModel) {
            pos = 0;
        } else {
            pos = 1;
        }
        return position;
    }

    /**
     * Same ad or article test as getItemViewType, but returns the kind itself, 0 for an ad and 1
     * for an article, and also updates pos.
     */
    public int getItemViewTypeStatic(int position) {
        if (dataList.get(position) instanceof AdModel) {
            pos = 0;
        } else {
            pos = 1;
        }
        return pos;
    }

    /**
     * Ignores viewType, which is a position, and picks the layout from pos: grid_item_layout for
     * articles, grid_item_layout_ad for ads.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (pos == 1) {
            View listItem = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, parent, false);
            vh = new ViewHolder(listItem);
        } else if (pos == 0) {
            View listItem = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout_ad, parent, false);
            vh = new ViewHolder(listItem);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fonts are loaded from assets on every bind and applied before the branch, for ad rows as
        // well as article rows.
        holder.encounter_item.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.desc_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        // Branches on pos as left by the latest getItemViewType call, not on a fresh check of the
        // item at position.
        if (pos == 1) {
            if (null != dataList && dataList.size() > 0) {
                // Relies on pos == 1 meaning this position holds an article; an AdModel here would
                // throw ClassCastException.
                MagazineArticleModel magazineArticleModel = (MagazineArticleModel) dataList.get(position);
                if (magazineArticleModel != null) {
                    // Each text field is set only when its value is non-null; a null leaves
                    // whatever text the layout gave the view.
                    if (magazineArticleModel.getTitle() != null) {
                        holder.title_adapter.setText(magazineArticleModel.getTitle());
                    }
                    if (magazineArticleModel.getAuthor() != null) {
                        holder.tiding_adadpter_staff.setText(magazineArticleModel.getAuthor());
                    }
                    if (magazineArticleModel.getContent() != null) {
                        // Content is HTML; fromHtml turns it into styled text for the preview.
                        holder.desc_adapter.setText(fromHtml(magazineArticleModel.getContent()));
                    }
                    if (magazineArticleModel.getDate() != null) {
                        holder.tiding_adadpter_date.setText(magazineArticleModel.getDate());
                    }
                    // Only the first category is shown and used. A null or empty category list
                    // shows none, and its tap does nothing.
                    if (magazineArticleModel.getCategory() != null && !magazineArticleModel.getCategory().isEmpty() && magazineArticleModel.getCategory().get(0).getName() != null) {
                        holder.encounter_item.setText(magazineArticleModel.getCategory().get(0).getName());
                    }
                    holder.encounter_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (magazineArticleModel.getCategory() == null || magazineArticleModel.getCategory().isEmpty())
                                return;
                            // Clears the shared navigation article list before opening the
                            // category page; mContext must be a HomeActivity or the cast throws.
                            ListModel.setNavListArticleModelList(null);
                            ((HomeActivity) mContext).start_category_page(magazineArticleModel.getCategory().get(0).getName(), magazineArticleModel.getCategory().get(0).getTermId());
                        }
                    });
                    // No image is requested when the URL is null or empty, leaving whatever the
                    // view already shows.
                    if (magazineArticleModel.getImage() != null && !magazineArticleModel.getImage().equals("")) {
                        // From KitKat on, images load at 400x207; older versions get a smaller
                        // 300x155 bitmap and skip Picasso's memory cache both on read and on
                        // write.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            Picasso.get().load(magazineArticleModel.getImage()).placeholder(R.drawable.placeholder).resize(400, 207).into(holder.articleImage);
                        else
                            Picasso.get().load(magazineArticleModel.getImage()).placeholder(R.drawable.placeholder)
                                    .resize(300, 155).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.articleImage);
                    }
                    // Opens the details fragment for this article, passing a list fragment for the
                    // same magazine, the adapter position and the article-only list. mContext must
                    // implement OnFragmentInteractionListener, and nothing happens when the
                    // article id is null.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (magazineArticleModel.getId() != null) {
                                ((OnFragmentInteractionListener) mContext)
                                        .changNextPage(MagazineArticleDetailsFragment.newInstance(MagazineArticleListFragment.newInstance(new MagazineBaseFragment(), mMagazineName, magazineArticleModel.getId(), mImage), magazineArticleModel.getId(), mMagazineName, mImage, position, mMagazineArticleModelList), false, true);
                            }
                        }
                    });

                    // The tag records which drawable is shown, and the like click reads it back.
                    // Image and tag are both set, so a recycled row shows its own state.
                    if (magazineArticleModel.getFavorite()==true){
                        holder.recy_like.setImageResource(R.drawable.like_large);
                        holder.recy_like.setTag(R.drawable.like_large);
                    } else{
                        holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                        holder.recy_like.setTag(R.drawable.empty_fav_large);
                    }

                    /*like click*/

                    holder.recy_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Liking needs a non-empty saved token; without one only a login
                            // prompt toast is shown.
                            String mToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                            if (mToken != null && mToken.length() > 0) {
                                networkAvailable = Utils.isNetworkAvailable(mContext);
                                // With no network the tap is ignored silently: no request and no
                                // change of icon.
                                if (networkAvailable) {
                                    Integer tag = (Integer) holder.recy_like.getTag();
                                    // A missing tag maps to 0, which is no resource id and matches
                                    // no case, so the tap does nothing. Both cases send the same
                                    // likeMagazineArticle request and differ only in the icon and
                                    // tag they switch to.
                                    switch (tag != null ? tag : 0) {
                                        case R.drawable.empty_fav_large:
                                            Utils.likeMagazineArticle(mContext, String.valueOf(magazineArticleModel.getId()));
                                            holder.recy_like.setImageResource(R.drawable.like_large);
                                            holder.recy_like.setTag(R.drawable.like_large);
                                            break;
                                        case R.drawable.like_large:
                                            Utils.likeMagazineArticle(mContext, String.valueOf(magazineArticleModel.getId()));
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
                    // Share is shown only for a non-empty URL and hidden otherwise.
                    if (magazineArticleModel.getUrl() != null && !magazineArticleModel.getUrl().equals("")) {
                        holder.recy_share.setVisibility(View.VISIBLE);
                        holder.recy_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.share(mContext, magazineArticleModel.getUrl());
                            }
                        });
                    } else {
                        holder.recy_share.setVisibility(View.GONE);
                    }
                }
            }
        } else if (pos == 0) {
            if (null != dataList && dataList.size() > 0) {
                AdModel adModel = (AdModel) dataList.get(position);
                if (adModel != null) {
                    // Large and extra-large screens load the ad image at its own size, while
                    // normal and small ones resize it to 1200x180; a screen whose size class is
                    // undefined matches no branch and loads nothing.
                    if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                    } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                    } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                    } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                    }
                    holder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null link makes the tap do nothing; a link no app can open throws,
                            // which is caught and printed instead of crashing.
                            if (adModel.getAdUrl() != null) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getAdUrl()));
                                    mContext.startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses HTML into styled text, using FROM_HTML_MODE_LEGACY on Android N and later and the
     * one-argument form on older versions.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Counts ads and articles together, so for 13 articles and some ad sources it returns 16.
     */
    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * One holder type serves both layouts; findViewById gives null for ids the inflated layout
     * lacks, so which fields are usable depends on whether it wraps an article layout or an ad
     * layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounter_item, title_adapter, desc_adapter, tiding_adadpter_staff, tiding_adadpter_date;
        ImageView articleImage, recy_share,recy_like,adImage;
        LinearLayout articleLayout, adLayout;

        ViewHolder(View itemView) {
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

}
