/*
 * Shows a PDF in a horizontal pager inside HomeActivity, with a strip of page thumbnails in a
 * collapsible app bar. newInstance stores the URL, image and name in static fields and also puts
 * the URL in the arguments. onCreate hides the activity's toolbar, footer and font panel.
 * onCreateView builds the views and loads PNG thumbnails from a folder under external storage
 * named after the PDF. After a one-second delay it copies an asset to external storage, and the
 * success callback attaches a PDFPagerAdapter. Pager and thumbnails stay in step through
 * mSelectedItem and mDoNotScroll, back navigation swaps R.id.container to a MagazineBaseFragment,
 * and onDestroy closes the adapter.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.ButtonProgressBar;
import com.melbedex.shalomtidigs.custom_views.DefaultTransformer;
import com.melbedex.shalomtidigs.custom_views.ViewPagerCustomDuration;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.asset.CopyAsset;
import es.voghdev.pdfviewpager.library.asset.CopyAssetThreadImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdfRendererBasicFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * These fields are static, so they are shared by every instance; each newInstance call
     * overwrites them, and all instances then see the latest values.
     */
    private static Fragment fragment_new;
    /**
     * Bundle key under which newInstance stores the PDF URL and onCreate reads it back.
     */
    private static String PDF_URL = "pdf_url";
    /**
     * Used in two ways: without its ".pdf" it names the thumbnail folder in onCreateView, and its
     * last path segment names the PDF file in getPdfPathOnSDCard.
     */
    private static String mPdfUrl;
    private static String mName, mImage;
    /**
     * Captured in onCreateView so the delayed copy and its callbacks can build the adapter,
     * transformer and toast.
     */
    private static Context mContext;
    FrameLayout framePdf;
    private ViewPagerCustomDuration pdfViewPager;
    private PDFPagerAdapter adapter;
    private AppBarLayout appbarLayout;
    private ImageView thumb;
    private RecyclerView recyclerView;
    private Footer_adapter mAdapterFooter;
    /**
     * Last app bar position as classified by onOffsetChanged. Starting at IDLE means the first
     * full expand or collapse plays the arrow animation.
     */
    private State mCurrentState = State.IDLE;
    /**
     * A thumbnail tap sets this before it moves the pager, so the onPageSelected that follows
     * skips the footer update once and clears the flag.
     */
    private boolean mDoNotScroll = false;
    private ProgressDialog mProgressDialog;
    private LinearLayout progressLinear;
    /**
     * Page index that the footer highlights; -1 means none until onCreateView sets it to 0.
     */
    private int mSelectedItem = -1;

    /**
     * The given fragment is stored for the back-press listeners and the article list. The URL goes
     * into the arguments as well as the static field, and onCreate reads it from the arguments.
     */
    public static PdfRendererBasicFragment newInstance(Fragment fragment, String pdfurl, String imageurl, String name) {
        fragment_new = fragment;
        mPdfUrl = pdfurl;
        mImage = imageurl;
        mName = name;
        PdfRendererBasicFragment pdfRendererBasicFragment = new PdfRendererBasicFragment();
        Bundle args = new Bundle();
        args.putString(PDF_URL, pdfurl);
        pdfRendererBasicFragment.setArguments(args);
        return pdfRendererBasicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts to HomeActivity and its public fields sit inside this try. Any exception is
        // printed, and onCreate carries on to read the arguments.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                final Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                LinearLayout toolbarContainer = ((HomeActivity) getActivity()).mContainer_toolbar;
                LinearLayout footerContainer = ((HomeActivity) getActivity()).mContainer_footer;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                // The activity's header and footer get these animations and are then set GONE
                // while this fragment is shown. The image tap and both back handlers make them
                // visible again.
                Animation slideUpFooter = AnimationUtils.loadAnimation(getActivity(), R.anim.down);
                Animation slideUpHeader = AnimationUtils.loadAnimation(getActivity(), R.anim.up);
                toolbarContainer.setAnimation(slideUpHeader);
                footerContainer.setAnimation(slideUpFooter);
                toolbarContainer.setVisibility(View.GONE);
                footerContainer.setVisibility(View.GONE);

                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // The toolbar back arrow hands off to the activity's own back handling, guarded
                // against a detached fragment.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                // The font-size panel is closed if it was left open.
                FrameLayout frameLayout = ((HomeActivity) getActivity()).fragment_font;
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The arguments value replaces the static one set by newInstance.
        if (getArguments() != null) {
            mPdfUrl = getArguments().getString(PDF_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
        if (getActivity() != null) {
            // This dialog cannot be cancelled. It is hidden only in the copy listener's success or
            // failure callback.
            mProgressDialog = new ProgressDialog(getActivity());
            Utils.showProgressDialog(mProgressDialog, "", getResources().getString(R.string.label_loading));
            mProgressDialog.setCancelable(false);
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);
            Toolbar titleToolbar = v.findViewById(R.id.toolbar_home_main_custom);
            ImageView articleImg = v.findViewById(R.id.articleImg);
            // The image view starts GONE. Picasso loads into it only when mImage is non-null and
            // non-empty.
            articleImg.setVisibility(View.GONE);
            if (mImage != null && !mImage.equals("")) {
                Picasso.get().load(mImage).into(articleImg);
            }
            articleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        // A stored TermId of 0, which is also the default, makes the tap do
                        // nothing.
                        int termId = SharedPrefsUtils.getIntegerPreference(getActivity(), "TermId", 0);
                        if (termId != 0) {
                            Fragment fragment;
                            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                            }
                            // Opens the article list for this term with the same name and image,
                            // then shows the activity's header and footer again.
                            fragment = MagazineArticleListFragment.newInstance(fragment_new, mName, termId, mImage);
                            ((OnFragmentInteractionListener) getActivity()).changePage(fragment, false, true);
                            LinearLayout footerLayout = ((HomeActivity) getActivity()).mContainer_footer;
                            LinearLayout headerLayout = ((HomeActivity) getActivity()).mContainer_toolbar;
                            footerLayout.setVisibility(View.VISIBLE);
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            titleToolbar.setNavigationIcon(R.drawable.back_with_rtl);
            titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back behaviour: if the fragment in R.id.container is not already a
                    // MagazineBaseFragment, it shows the header and action bar, swaps visibility
                    // to container_magazine, and replaces the container synchronously with
                    // commitNow. The new instance also serves as the class-name reference for the
                    // check.
                    if (getActivity() != null && getFragmentManager() != null) {
                        Fragment f = getFragmentManager().findFragmentById(R.id.container);
                        Fragment fragment = new MagazineBaseFragment();
                        if (!f.getClass().getName().equals(fragment.getClass().getName())) {
                            LinearLayout layout_header = ((HomeActivity) getActivity()).mContainer_toolbar;
                            layout_header.setVisibility(View.VISIBLE);
                            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                            }
                            getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                            getActivity().findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);
                            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
                        }
                    }
                }
            });
            pdfViewPager = v.findViewById(R.id.pdfViewPager);
            ButtonProgressBar buttonProgressBar = v.findViewById(R.id.buttonProgressBar);
            buttonProgressBar.setVisibility(View.GONE);
            progressLinear = v.findViewById(R.id.progressLinear);
            TextView txtPreview = v.findViewById(R.id.txtPreview);
            if (getActivity() != null) {
                txtPreview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            }
            pdfViewPager.setScrollDurationFactor(0.9);

            pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe lands here with mDoNotScroll false, so the footer highlight moves
                    // and the strip scrolls to the page. A thumbnail tap has already updated the
                    // footer, so that branch only resets the flag.
                    if (!mDoNotScroll) {
                        mSelectedItem = position;

                        mAdapterFooter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(position);
                        recyclerView.computeHorizontalScrollOffset();
                    } else {
                        mDoNotScroll = false;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            appbarLayout = v.findViewById(R.id.appBar);
            framePdf = v.findViewById(R.id.framePdf);
            // The app bar starts collapsed with no animation. The offset listener then keeps the
            // arrow icon in line with its position.
            appbarLayout.setExpanded(false, false);
            appbarLayout.addOnOffsetChangedListener(this);
            LinearLayout thumbLayout = v.findViewById(R.id.thumbLayout);
            thumbLayout.setVisibility(View.VISIBLE);
            progressLinear.setVisibility(View.GONE);
            thumb = v.findViewById(R.id.thumb);
            // Tapping the handle toggles the app bar between GONE and VISIBLE. The rotate
            // animation plays first, and the icon swaps to up or down after 200 ms.
            thumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (appbarLayout.getVisibility() == View.GONE) {

                            appbarLayout.setVisibility(View.VISIBLE);

                            if (getActivity() != null) {
                                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                                thumb.startAnimation(animation);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        thumb.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24px);
                                    }
                                }, 200);

                            }
                        } else if (appbarLayout.getVisibility() == View.VISIBLE) {
                            appbarLayout.setVisibility(View.GONE);

                            if (getActivity() != null) {

                                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                                thumb.startAnimation(animation);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        thumb.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24px);
                                    }
                                }, 200);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView = v.findViewById(R.id.recycler_view);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(manager);
            // Example: "…/issues/may2.pdf" gives "may2", so thumbnails are read from "<external
            // storage>/.stps/may2". replace drops every ".pdf" in the name, not only the ending.
            String pdf_name = mPdfUrl.substring(mPdfUrl.lastIndexOf('/') + 1).replace(".pdf", "");
            File root = new File(Environment.getExternalStorageDirectory()+"/.stps/" + pdf_name);
            // The list is in page order, and footer position i is sent to pager page i. A missing
            // or empty folder gives an empty footer.
            List<String> list = getFilesFromDir(root);
            mAdapterFooter = new Footer_adapter(list);
            recyclerView.setAdapter(mAdapterFooter);
            // The selection starts on page 0 so the first thumbnail is highlighted before the
            // pager has an adapter.
            mSelectedItem = 0;
            mAdapterFooter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
            pdfViewPager.setVisibility(View.VISIBLE);

            mContext = getContext();
            try {
                // The copy is posted 1000 ms later on a Handler built here, so the view is
                // returned and shown with the progress dialog first.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File path = new File(Environment.getExternalStorageDirectory() + "/.stps");
                        // The listener receives a Handler created in this Runnable, and the
                        // library reports success or failure through that listener.
                        CopyAsset copyAsset = new CopyAssetThreadImpl(mContext, new Handler(), new CopyAsset.Listener() {
                            @Override
                            public void success(String result, String mPath) {
                                // The pager reads the file at getPdfPathOnSDCard, built from
                                // mPdfUrl. Example: a URL ending "/b.pdf" opens "<external
                                // storage>/.stps/b.pdf".
                                adapter = new PDFPagerAdapter(mContext, getPdfPathOnSDCard());
                                pdfViewPager.setAdapter(adapter);

                                Utils.hideProgressDialog(mProgressDialog);
                                pdfViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                pdfViewPager.setPageTransformer(false, new DefaultTransformer(mContext));
                            }

                            @Override
                            public void failure(Exception e) {
                                e.printStackTrace();
                                // On failure the progress dialog is hidden and the message is
                                // shown as a toast.
                                Utils.hideProgressDialog(mProgressDialog);
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                        // The copy source is the asset "sample.pdf", and its destination is
                        // "<external storage>/.stps/sample.pdf".
                        copyAsset.copy("sample.pdf", new File(path, "sample.pdf").getAbsolutePath());
                    }
                }, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Returns absolute paths of the ".png" files directly inside directory, in page order.
     * listFiles gives null for a missing path or a non-directory, and that yields an empty list.
     */
    private List<String> getFilesFromDir(File directory) {
        List<String> fileList = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            // Pages are named "<index>.png", so a shorter name is an earlier page.
            Arrays.sort(files, (a, b) -> a.getName().length() != b.getName().length()
                    ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
            // Example: "10.png", "2.png", "1.png" sort to "1.png", "2.png", "10.png". The two
            // five-character names come before the six-character one, and compareTo orders "1"
            // before "2".
            for (File file : files) {
                if (file.isDirectory()) {
                    getFilesFromDir(file);
                } else if (file.getName().endsWith(".png")) {
                    fileList.add(file.getAbsolutePath());
                    // Each accepted thumbnail's path and name are logged at error level.
                    Log.e("File path", file.getAbsolutePath());
                    Log.e("File path", file.getName());
                }
            }
        }
        return fileList;
    }

    /**
     * Get path of the pdf in the device after copying from assets
     */
    protected String getPdfPathOnSDCard() {
        // Unlike the thumbnail folder, the name here keeps its ".pdf" extension. Example:
        // ".../b.pdf" gives ".../.stps/b.pdf".
        File path = new File(Environment.getExternalStorageDirectory() + "/.stps");
        String pdf_name = mPdfUrl.substring(mPdfUrl.lastIndexOf('/') + 1);
        File file = new File(path, pdf_name);
        return file.getAbsolutePath();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The root view must be focusable and focused to receive key events through the
            // OnKeyListener below.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is always consumed by returning true; other keys return false
                    // and pass on. The listener fires for both key-down and key-up. After the
                    // first replace the container holds a MagazineBaseFragment, so the class check
                    // skips the second event.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // progressLinear is set GONE in onCreateView. While it is visible, back is
                        // swallowed without navigating.
                        if (progressLinear.getVisibility() != View.VISIBLE) {
                            if (getActivity() != null && getFragmentManager() != null) {
                                Fragment f = getFragmentManager().findFragmentById(R.id.container);
                                Fragment fragment = new MagazineBaseFragment();
                                if (!f.getClass().getName().equals(fragment.getClass().getName())) {
                                    LinearLayout layout_header = ((HomeActivity) getActivity()).mContainer_toolbar;
                                    layout_header.setVisibility(View.VISIBLE);
                                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

                                        getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                                    }
                                    getActivity().findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);
                                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
                                }
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the pager's renderer and its file.
        if (adapter != null) {
            adapter.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sorts the app bar into three states from its offset, and plays the arrow rotation only when
     * a state is entered. Example: with a total scroll range of 300, an offset of 0 gives
     * EXPANDED, -300 gives COLLAPSED, and -120 gives IDLE.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (getActivity() != null) {
            if (offset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                    thumb.startAnimation(animation);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            thumb.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24px);
                        }
                    }, 200);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    if (getActivity() != null) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                        thumb.startAnimation(animation);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                thumb.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24px);
                            }
                        }, 200);

                    }
                }
                mCurrentState = State.COLLAPSED;
            } else {
                // Entering IDLE from an end state clears any animation left set on the thumb icon.
                if (mCurrentState != State.IDLE) {
                    thumb.setAnimation(null);
                }
                mCurrentState = State.IDLE;
            }
        }
    }

    /**
     * The app bar's last classified position, used so repeated offset callbacks do not restart the
     * animation.
     */
    private enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Thumbnail strip with one row per PNG path. Each row shows the decoded image and a red
     * background for mSelectedItem or white otherwise; a tap moves the pager to that row's page.
     */
    private class Footer_adapter extends RecyclerView.Adapter<Footer_adapter.MyViewHolder> {

        List<String> imagePaths;
        /**
         * Position of the last tapped row, copied into mSelectedItem.
         */
        private int rowIndex = -1;

        Footer_adapter(List<String> imagePaths) {
            this.imagePaths = imagePaths;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pdf_footer_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                // The whole file is decoded on every bind. On an IOException the trace is printed
                // and the row's image is not set.
                File imageFile = new File(imagePaths.get(position));
                FileInputStream fis = new FileInputStream(imageFile);

                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                holder.img.setImageBitmap(b);

            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before setCurrentItem so the onPageSelected it triggers does
                    // not scroll the footer again.
                    mDoNotScroll = true;
                    // getAdapterPosition is read at tap time, not the bound position, so the index
                    // stays correct after the list has changed.
                    pdfViewPager.setCurrentItem(holder.getAdapterPosition());
                    rowIndex = holder.getAdapterPosition();
                    if (mSelectedItem != rowIndex) {
                        mSelectedItem = rowIndex;
                    }
                    // The whole list is rebound so the old row turns white and the tapped row red.
                    notifyDataSetChanged();
                }
            });
            if (position == mSelectedItem) {
                holder.relative.setBackgroundColor(Color.parseColor("#ff0000"));
            } else {
                holder.relative.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }
        /**
         * Because each position returns its own view type, RecyclerView only reuses a holder for
         * the same position.
         */
        @Override
        public  int getItemViewType(int position) {
            //Return the position value
            return position;
        }

        /**
         * Holds the row's thumbnail image and the layout whose background color marks the
         * selection.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            RelativeLayout relative;

            MyViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                relative = view.findViewById(R.id.relative);
            }
        }
    }


}
