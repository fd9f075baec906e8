/*
 * Shows related articles as a list of thumbnail rows, each with a title and an image loaded
 * through Picasso. The constructor takes its own copy of the posts and keeps the previous
 * fragment, the position and the next-article layout only so they can be passed on when a row is
 * clicked. A click hands a new RelatedArticleDetailFragment to the hosting context, which must
 * implement OnFragmentInteractionListener. Any touch on a row also switches off scrolling on the
 * shared CustomGridLayoutManager.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.RelatedArticleDetailFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.RelatedPost;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ArticleRelatedAdapter extends RecyclerView.Adapter<ArticleRelatedAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * The adapter owns this list and the constructor copies the entries into it, so later changes
     * to the caller's list are not seen here; getItemCount reads its size.
     */
    private final List<RelatedPost> mRelatedPostList = new ArrayList<>();
    /**
     * Passed unchanged to RelatedArticleDetailFragment.newInstance when a row is clicked.
     */
    private int mPos;
    private Fragment mFragment_prev;
    private LinearLayout mNext_article;
    public RecyclerView mRelatedRecyclerView;
    /**
     * Layout manager whose scrolling the row touch listener turns off.
     */
    private CustomGridLayoutManager lLayout;

    public ArticleRelatedAdapter(Context mContext, Fragment fragment_prev, List<RelatedPost> relatedPostList, LinearLayout next_article, int pos, RecyclerView relatedRecyclerView, CustomGridLayoutManager lLayout) {
        this.mContext = mContext;
        this.mFragment_prev = fragment_prev;
        this.mRelatedPostList.clear();
        // A null or empty argument leaves the list empty, so the adapter reports zero rows.
        if (relatedPostList != null && relatedPostList.size() > 0) {
            this.mRelatedPostList.addAll(relatedPostList);
        }
        this.mNext_article = next_article;
        this.mPos = pos;
        this.mRelatedRecyclerView = relatedRecyclerView;
        this.lLayout=lLayout;
    }

    @Override
    public ArticleRelatedAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout_thumb, parent, false);

        return new ArticleRelatedAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticleRelatedAdapter.MyViewHolder holder, final int position) {
        // The font is loaded from assets again on every bind.
        holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        if(mRelatedPostList!=null && mRelatedPostList.size()>0) {
            if (mRelatedPostList.get(position).getTitle() != null)
                holder.title_adapter.setText(mRelatedPostList.get(position).getTitle());

            // hide_title is a Boolean that may be null, and null counts as visible; both branches
            // set visibility so a row never keeps a stale state.
            if (mRelatedPostList.get(position).getHide_title() != null && mRelatedPostList.get(position).getHide_title())
                holder.title_adapter.setVisibility(View.GONE);
            else
                holder.title_adapter.setVisibility(View.VISIBLE);

            // A null or empty image URL starts no load, so the image view keeps whatever its
            // layout gives it.
            if (mRelatedPostList.get(position).getImage() != null && !mRelatedPostList.get(position).getImage().equals("")) {
                // From API 19 Picasso caches as usual; below that, NO_CACHE and NO_STORE stop it
                // from reading or writing its memory cache for these 200x104 thumbnails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Picasso.get().load(mRelatedPostList.get(position).getImage()).placeholder(R.drawable.placeholder).resize(200, 104).into(holder.articleImage);
                } else {
                    Picasso.get().load(mRelatedPostList.get(position).getImage()).placeholder(R.drawable.placeholder).resize(200, 104).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.articleImage);
                }
            }
            // The click handler uses the bound position to pick the post id, and passes the whole
            // list and mPos along with it; mContext is cast to OnFragmentInteractionListener, so a
            // context that does not implement it throws ClassCastException.
            holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnFragmentInteractionListener) mContext).changNextPageRelated(RelatedArticleDetailFragment.newInstance(mFragment_prev,mRelatedPostList,mPos,mRelatedPostList.get(position).getId()),false,true);
                    // After the page change the next-article layout is redrawn and given focus.
                    mNext_article.invalidate();
                    mNext_article.requestFocus();
                }
            });

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch turns scrolling off; returning false leaves the event
                    // unconsumed, so the click listener still receives it.
                    lLayout.setScrollEnabled(false);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRelatedPostList.size();
    }


    private String getSafeSubstring(String s, int maxLength){

        if(!TextUtils.isEmpty(s)){
            if(s.length() >= maxLength - 4){
                int i = 4, j = 5;
                // step back until the character before the cut is a space
                try {
                    while (!s.substring(maxLength - j, maxLength - i).equals(" ")) {
                        i++;
                        j++;
                    }
                    s = s.substring(0, maxLength - i);
                } catch (Exception e) {
                    s = s.substring(0, maxLength - 5);
                }
                s = s + "....";
            }
        }

        return s;
    }

    /**
     * Each position gets its own view type, so RecyclerView never hands a holder bound for one
     * position to another, and onCreateViewHolder runs once per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the title, image and clickable layout once, when the row view is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView articleImage;
        LinearLayout articleLayout;
        public TextView title_adapter;

        MyViewHolder(View v) {
            super(v);
            title_adapter = (TextView) v.findViewById(R.id.title_adapter);
            articleImage = (ImageView) v.findViewById(R.id.articleImage);
            articleLayout = (LinearLayout) v.findViewById(R.id.articleLayout);
        }
    }

}
