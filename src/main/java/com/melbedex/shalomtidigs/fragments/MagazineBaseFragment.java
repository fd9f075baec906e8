package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.ButtonProgressBar;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ItemOffsetDecoration;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MagazineListBaseModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.PdfRendererParams;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.SimpleBitmapPool;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagazineBaseFragment extends Fragment {


    private static final String TAG = "MagazineBaseFragment";
    private static final String ARG_PARAM1 = "keyWord";


    private View mRootView;
    private ShimmerRecyclerView shimmerRecyclerView;
    private GridLayoutManager lLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView noMagazineFoundTextView;
    boolean networkAvailable;
    private ErrorView linearErrorView;
    private boolean isDownloadComplete = true;
    Boolean isDownloading = false;
    private AdapterBaseMagazine.DownloadFile downloadFile;
    private File pdfFile;

    /**
     * Stores the keyword under "keyWord" in the fragment arguments.
     */
    public static MagazineBaseFragment newInstance(String keyWord) {
        MagazineBaseFragment fragment = new MagazineBaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyWord);
        fragment.setArguments(args);
        return fragment;
    }

    public MagazineBaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assumes the host is HomeActivity. A failed cast or missing view is caught below and
            // only logged.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                final Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                final LinearLayout mContainer_footer = ((HomeActivity) getActivity()).mContainer_footer;
                mToolbar.setVisibility(View.VISIBLE);
                mContainer_footer.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                mToolbar.setNavigationOnClickListener(v -> {
                    if (getActivity() != null) {
                        if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                        } else {
                            ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }
                });

                ((HomeActivity) requireActivity()).textSize.setVisibility(View.GONE);
                final FrameLayout fragment_font = ((HomeActivity) requireActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_magazine_list_page, container, false);

        if (getActivity() != null) {
            (((HomeActivity) getActivity()).mContainer_toolbar).setVisibility(View.VISIBLE);
            // Clears the article list kept from a previously opened issue.
            ListModel.setMagazineArticleModelList(new ArrayList<>());
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, HomeFragment.newInstance("", ""));
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, HomeFragment.newInstance("", ""));
            initUI();

            List<MagazineListBaseModel> magazineListBaseModelList = ListModel.getMagazineListBaseModelList();
            // The list is cached in ListModel, so the network is only used when the cache is null
            // or empty.
            if (magazineListBaseModelList == null || magazineListBaseModelList.size() < 1) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    linearErrorView.setVisibility(View.GONE);
                    magazineWebservice(Constants.appLanguage);
                } else {
                    linearErrorView.setVisibility(View.VISIBLE);
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The adapter is handed a new MagazineBaseFragment, not this one. It passes
                    // that fragment on to the pages it opens.
                    shimmerRecyclerView.setAdapter(new AdapterBaseMagazine(getActivity(), new MagazineBaseFragment(), "", magazineListBaseModelList));
                }
            }

            linearErrorView.setRetryListener(() -> {
                if (getActivity() != null) {

                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        linearErrorView.setVisibility(View.GONE);
                        magazineWebservice(Constants.appLanguage);
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        linearErrorView.startAnimation(shake);
                        linearErrorView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return mRootView;
    }

    /**
     * Retrofit enqueues the call asynchronously and runs the callbacks on the main thread, so
     * views can be touched there.
     */
    final void magazineWebservice(String language) {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<MagazineListBaseModel>> call = apiInterface.magazineBase(language);
        call.enqueue(new Callback<List<MagazineListBaseModel>>() {
            @Override
            public void onResponse(Call<List<MagazineListBaseModel>> call, Response<List<MagazineListBaseModel>> response) {
                List<MagazineListBaseModel> magazineListBaseModelList = response.body();
                // A null or empty body, which includes non-2xx responses, shows the "no magazine"
                // text instead of the grid.
                if (magazineListBaseModelList != null && magazineListBaseModelList.size() > 0) {
                    ListModel.setMagazineListBaseModelList(magazineListBaseModelList);
                    if (getActivity() != null) {
                        shimmerRecyclerView.setAdapter(new AdapterBaseMagazine(getActivity(), new MagazineBaseFragment(), "", magazineListBaseModelList));
                        shimmerRecyclerView.hideShimmerAdapter();
                        noMagazineFoundTextView.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    shimmerRecyclerView.hideShimmerAdapter();
                    noMagazineFoundTextView.setVisibility(View.VISIBLE);
                    setTextSize();
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                shimmerRecyclerView.hideShimmerAdapter();
                noMagazineFoundTextView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                setTextSize();
            }
        });
    }

    private void setTextSize() {
        try {
            if (getActivity() != null) {
                // 16sp on small and normal screens, 24sp on large and xlarge.
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    noMagazineFoundTextView.setTextSize(16);

                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    noMagazineFoundTextView.setTextSize(16);

                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    noMagazineFoundTextView.setTextSize(24);

                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    noMagazineFoundTextView.setTextSize(24);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        if (getActivity() != null) {
            TextView magazineHeading = (TextView) mRootView.findViewById(R.id.magazine_heading);
            swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);

            shimmerRecyclerView = (ShimmerRecyclerView) mRootView.findViewById(R.id.gridView);
            magazineHeading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Poppins-SemiBold.ttf"));

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                    R.color.colorPrimaryDark,
                    R.color.colorPrimaryDark);

            // The refresh runs after 500 ms. It skips the fetch while a download is running, and
            // the spinner is stopped either way.
            swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());
                        if (networkAvailable && !isDownloading) {
                            magazineWebservice(Constants.appLanguage);
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500));

            linearErrorView = (ErrorView) mRootView.findViewById(R.id.error_view);
            noMagazineFoundTextView = (TextView) mRootView.findViewById(R.id.noMagazineFoundTextView);

            // Two columns everywhere except xlarge screens, which get 4 in landscape and 3 in
            // portrait.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getActivity() != null) {
                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        lLayout = new GridLayoutManager(getActivity(), 4);
                    }

                }
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getActivity() != null) {
                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        lLayout = new GridLayoutManager(getActivity(), 2);

                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        lLayout = new GridLayoutManager(getActivity(), 3);

                    }
                }
            }


            if (getActivity() != null) {
                // Shimmer placeholders show until the fetch replaces the adapter.
                shimmerRecyclerView.showShimmerAdapter();

                ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offsetnew);
                shimmerRecyclerView.addItemDecoration(itemOffsetDecoration);

                // Row size does not change with content, so RecyclerView can skip a full relayout
                // when items change.
                shimmerRecyclerView.setHasFixedSize(true);
                shimmerRecyclerView.setLayoutManager(lLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only xlarge layouts change column count with orientation, so only they rebuild the
        // layout manager here.
        if (getActivity() != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 4);
                    shimmerRecyclerView.setLayoutManager(lLayout);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 3);
                    shimmerRecyclerView.setLayoutManager(lLayout);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Cancels an unfinished download. cancel(true) interrupts the thread, and the read
            // loop also stops when isCancelled is true.
            if (downloadFile != null && (downloadFile.getStatus() != AsyncTask.Status.FINISHED)) {
                downloadFile.cancel(true);

            }
            // Removes the file of a download that is still running, so may be incomplete, when the
            // fragment goes away. A finished download is kept.
            if (isDownloading && pdfFile != null && pdfFile.exists()) {
                isDownloadComplete = false;
                pdfFile.delete();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Unregisters from the event bus, which is only registered on API 21+.
                BasicApplication.getEventBus().unregister(MagazineBaseFragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AdapterBaseMagazine extends RecyclerView.Adapter<AdapterBaseMagazine.ViewHolder>
 {

        private Context mContext;
        private Fragment mFragment;
        private List<MagazineListBaseModel> mMagazineListBaseModels;
        List<String> fileList;
        ViewHolder mHolder;

        private PdfRenderer mPdfRenderer;
        private PdfRenderer.Page recyclerPage;
        private File appDirectory;
        private boolean networkAvailable;
        private SimpleBitmapPool bitmapContainer;
        private ButtonProgressBar txtProgressBar1;
        TextView imgPdf1;
        TextView txtProgress1;

        AdapterBaseMagazine(Context context, Fragment fragment, String keyWord, List<MagazineListBaseModel> magazineListBaseModelList) {
            mContext = context;
            mFragment = fragment;

            mMagazineListBaseModels = magazineListBaseModelList;
            fileList = getFilesFromDir(new File(Environment.getExternalStorageDirectory() + "/.stps"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Registered only on API 21+, matching the unregister in onDestroy.
                BasicApplication.getEventBus().register(this);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_magazine, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Holds the most recently bound row.
            mHolder = holder;
            holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.txtProgress.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.magazineName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

            holder.txtProgressBar.setVisibility(View.GONE);

            // Opens the article list, with the articles of a previously opened issue dropped, and
            // stores this PDF URL and TermId in preferences.
            holder.itemView.setOnClickListener(view -> {
                ListModel.setMagazineArticleModelList(new ArrayList<>());
                ((OnFragmentInteractionListener) mContext).changePage(MagazineArticleListFragment.newInstance(mFragment, mMagazineListBaseModels.get(position).getName(), mMagazineListBaseModels.get(position).getTermId(), mMagazineListBaseModels.get(position).getImage()), true, true);
                SharedPrefsUtils.setStringPreference(mContext, "MagazinePdf", mMagazineListBaseModels.get(position).getMagazinePdf());
                SharedPrefsUtils.setIntegerPreference(mContext, "TermId", mMagazineListBaseModels.get(position).getTermId());
            });

            /*PDF Operations*/
            if (mMagazineListBaseModels.get(position).getMagazinePdf() == null || mMagazineListBaseModels.get(position).getMagazinePdf().equals("")) {
                // The button starts hidden for every row. The download tasks make it visible again
                // only for the row that started them.
                holder.imgPdf.setVisibility(View.GONE);
            } else {
                holder.imgPdf.setVisibility(View.GONE);
                holder.imgPdf.setOnClickListener(view -> {
                    // The pdf label is set only for files already in the ".stps" folder (see the
                    // marking below). That branch opens a preview, and any other label starts a
                    // download.
                    if (getString(R.string.pdf).contentEquals(holder.imgPdf.getText())) {
                        /*PDF Preview*/
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).search_bar.setVisibility(View.GONE);
                            SharedPrefsUtils.setStringPreference(mContext, "MagazinePdf", mMagazineListBaseModels.get(position).getMagazinePdf());
                            SharedPrefsUtils.setIntegerPreference(mContext, "TermId", mMagazineListBaseModels.get(position).getTermId());
                            // PdfRenderer needs API 21. Older versions open the URL in a web
                            // viewer page instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ((OnFragmentInteractionListener) mContext).changePage(PdfRendererBasicFragment.newInstance(mFragment, mMagazineListBaseModels.get(position).getMagazinePdf(), mMagazineListBaseModels.get(position).getImage(), mMagazineListBaseModels.get(position).getName()), true, true);

                            } else {
                                ((OnFragmentInteractionListener) mContext).changePage(FragmentWebView.newInstance(mFragment, "http://drive.google.com/viewerng/viewer?embedded=true&url=" + mMagazineListBaseModels.get(position).getMagazinePdf()), false, true);
                            }
                        }
                    } else {
                        // isDownloading belongs to the fragment, so only one download runs across
                        // all rows. It is cleared by the failure path in DownloadFile or when
                        // rendering finishes.
                        if (!isDownloading) {
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                if (isStorageAvailable()) {
                                    isDownloading = true;
                                    isDownloadComplete = true;
                                    holder.txtProgressBar.setVisibility(View.VISIBLE);
                                    holder.txtProgress.setVisibility(View.VISIBLE);
                                    holder.imgPdf.setVisibility(View.GONE);
                                    /*Download pdf*/
                                    String downloadPath = mMagazineListBaseModels.get(position).getMagazinePdf();
                                    // Local file name is the URL's last path segment. For example,
                                    // ".../files/mag.pdf" gives "mag.pdf". A URL with no '/' gives
                                    // the whole string, since lastIndexOf returns -1.
                                    String fileName = mMagazineListBaseModels.get(position).getMagazinePdf().substring(mMagazineListBaseModels.get(position).getMagazinePdf().lastIndexOf('/') + 1);
                                    // The row views are kept in adapter fields so the async tasks
                                    // update the row that started the download. Only one set is
                                    // held, which matches the one-download rule.
                                    txtProgressBar1 = holder.txtProgressBar;
                                    txtProgress1 = holder.txtProgress;
                                    imgPdf1 = holder.imgPdf;
                                    downloadFile = new DownloadFile();
                                    // Parameter order must match doInBackground: URL, file name,
                                    // position.
                                    downloadFile.execute(downloadPath, fileName, String.valueOf(position));

                                    holder.txtProgressBar.startLoader();
                                    // Starts the bar at 3 of 100. Download updates only replace it
                                    // once they exceed 3.
                                    holder.txtProgressBar.setProgress(3);
                                    holder.txtProgressBar.setMax(100);
                                } else {
                                    new StyleableToast
                                            .Builder(mContext)
                                            .duration(Toast.LENGTH_SHORT)
                                            .text(getString(R.string.label_not_enough_storage))
                                            .textColor(Color.parseColor("#FFFFFF"))
                                            .strokeWidth(2)
                                            .typeface(Typeface.createFromAsset(mContext.getAssets(),
                                                    "fonts/Myriadproregular.ttf"))
                                            .backgroundColor(Color.parseColor("#ca2027"))
                                            .build()
                                            .show();
                                }
                            }
                        } else {
                            new StyleableToast
                                    .Builder(mContext)
                                    .duration(Toast.LENGTH_SHORT)
                                    .text(getString(R.string.label_please_wait_until))
                                    .textColor(Color.parseColor("#FFFFFF"))
                                    .strokeWidth(2)
                                    .typeface(Typeface.createFromAsset(mContext.getAssets(),
                                            "fonts/Myriadproregular.ttf"))
                                    .backgroundColor(Color.parseColor("#ca2027"))
                                    .build()
                                    .show();
                        }
                    }
                });
            }
            /*mark pdfs already saved locally*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mMagazineListBaseModels.get(position).getMagazinePdf() != null) {
                    // Same name rule as the download: the text after the last '/'. A saved file
                    // matches when its name equals this.
                    String fileName = mMagazineListBaseModels.get(position).getMagazinePdf().substring(mMagazineListBaseModels.get(position).getMagazinePdf().lastIndexOf('/') + 1);
                    if (fileList != null) {
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).equals(fileName)) {
                                holder.imgPdf.setText(getString(R.string.pdf));
                            }
                        }
                    }
                }
            } else {
                holder.imgPdf.setText(getString(R.string.pdf));
            }
            if (mMagazineListBaseModels.get(position).getName() != null) {
                if (mMagazineListBaseModels.get(position).getName().length() > 20) {
                    // Names longer than 20 characters become the first 18 plus "...", 21
                    // characters in all. For example, "Shalom Tidings Special Issue" becomes
                    // "Shalom Tidings Spe...".
                    String tittleSubString = mMagazineListBaseModels.get(position).getName().substring(0, 18) + "...";
                    holder.magazineName.setText(tittleSubString);
                } else {
                    holder.magazineName.setText(mMagazineListBaseModels.get(position).getName());

                }

            }
            if (mMagazineListBaseModels.get(position).getDate() != null) {
                holder.tiding_adadpter_date.setText(mMagazineListBaseModels.get(position).getDate());

            }
            // A missing or empty image URL shows the no-image drawable for load, placeholder and
            // error alike.
            if (mMagazineListBaseModels.get(position).getImage() == null || mMagazineListBaseModels.get(position).getImage().equals("")) {

                Picasso.get()
                        .load(R.drawable.no_image_found)
                        .placeholder(R.drawable.no_image_found).error(
                        R.drawable.no_image_found
                )
                        .into(holder.articleImage);
            } else {
                Picasso.get()
                        .load(mMagazineListBaseModels.get(position).getImage())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.articleImage);
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            TextView magazineName;
            TextView tiding_adadpter_staff;
            TextView tiding_adadpter_date;
            ImageView articleImage;
            TextView imgPdf;
            TextView txtProgress;
            ButtonProgressBar txtProgressBar;

            ViewHolder(View itemView) {
                super(itemView);
                magazineName = (TextView) itemView.findViewById(R.id.magazineName);
                tiding_adadpter_staff = (TextView) itemView.findViewById(R.id.tiding_adadpter_staff);
                tiding_adadpter_date = (TextView) itemView.findViewById(R.id.tiding_adadpter_date);
                articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
                imgPdf = (TextView) itemView.findViewById(R.id.imgPdf);
                txtProgress = (TextView) itemView.findViewById(R.id.txtProgress);
                txtProgressBar = (ButtonProgressBar) itemView.findViewById(R.id.txtProgessBar);
            }
        }

        @Override
        public int getItemCount() {
            return mMagazineListBaseModels.size();
        }


        private boolean isStorageAvailable() {
            boolean isAvailable;
            long sdAvailSize;
            // get the path to the internal data partition
            File internalStorage = Environment.getDataDirectory();
            StatFs stat = new StatFs(internalStorage.getPath());
            // gets the available blocks
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                sdAvailSize = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            else
                sdAvailSize = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            //calculate mb
            long megAvailable = sdAvailSize / (1024 * 1024);
            // Needs more than 100 MB free on the data partition. For example, 25,600 free blocks
            // of 4096 bytes is exactly 100 MB and returns false.
            if (megAvailable > 100) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
            return isAvailable;
        }

        /**
         * Returns only the names, not paths, of ".pdf" files directly inside root. A missing or
         * empty directory gives an empty list, never null.
         */
        private List<String> getFilesFromDir(File root) {
            List<String> filelist = new ArrayList<String>();
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        getFilesFromDir(file);
                    } else {
                        if (file.getName().endsWith(".pdf")) {
                            filelist.add(file.getName());
                            Log.e("File path", file.getAbsolutePath());
                            Log.e("File path", file.getName());
                        }
                    }
                }
                return filelist;
            } else {
                return filelist;
            }
        }


        /**
         * Setup a new {@link PdfRenderer} for this file.
         */
        private void openRenderer(String mPdfUrl, File pdfFile) {
            PDFRenderTask pdfRenderTask = new PDFRenderTask(pdfFile, mPdfUrl);
            pdfRenderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }


        /**
         * Based on PdfRenderer positions first page, create {@link PdfRendererParams}.
         */
        private PdfRendererParams extractPdfParamsFromFirstPage(PdfRenderer pdfRenderer) {
            // openPage(0) needs at least one page. PdfRenderer throws on an index outside
            // 0..pageCount-1. The page is closed before returning, because only one page may be
            // open at a time.
            PdfRenderer.Page firstPage = pdfRenderer.openPage(0);
            PdfRendererParams pdfRendererParams = new PdfRendererParams();
            pdfRendererParams.setRenderQuality(2);
            // Integer division. 7 pages give an off-screen size of 3, and 1 page gives 0.
            pdfRendererParams.setOffScreenSize(pdfRenderer.getPageCount() / 2);
            // Bitmaps are one eighth of the first page's size. A 612 × 792 page gives 76 × 99, so
            // every page is drawn at this size.
            pdfRendererParams.setWidth(firstPage.getWidth()/8);
            pdfRendererParams.setHeight(firstPage.getHeight()/8);
            firstPage.close();
            return pdfRendererParams;
        }

        private class DownloadFile extends AsyncTask<String, Integer, Void> {
            /**
             * 1 MiB read buffer. Each read publishes at most one progress update.
             */
            final int MEGABYTE = 1024 * 1024;

            @Override
            protected Void doInBackground(String... params) {
                String fileUrl = params[0];   // -> downloadPath
                String fileName = params[1];  // -> fileName

                // The folder is created only while external storage is mounted. Otherwise
                // appDirectory keeps whatever it held before.
                if (isExternalStorageWritable()) {
                    appDirectory = new File(Environment.getExternalStorageDirectory() + "/.stps");
                    if (!appDirectory.exists()) {
                        appDirectory.mkdir();
                    }
                }
                pdfFile = new File(appDirectory, fileName);

                try {
                    URL url = new URL(fileUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Asks for the uncompressed body so that getContentLength counts the same
                    // bytes that downloadSize adds up, which the percentage depends on.
                    urlConnection.addRequestProperty("Accept-Encoding", "identity");
                    urlConnection.connect();

                    InputStream inputStream = urlConnection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                    int totalSize = urlConnection.getContentLength();
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength;
                    long downloadSize = 0;
                    publishProgress(1);
                    // read returns -1 at end of stream. The loop also stops on a read of 0 bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                        downloadSize += bufferLength;
                        // Percent of the file written so far. For example, with 1,048,576 bytes
                        // read of 5,000,000 it is 1,048,576 × 100 / 5,000,000 = 20. Values of 1
                        // and 2 are not published, so the loader's starting value of 3 is not
                        // replaced by a smaller one.
                        int int_per = ((int) ((downloadSize * 100) / totalSize));
                        if (int_per > 2) {
                            publishProgress((int) ((downloadSize * 100) / totalSize));
                        }
                        if (isCancelled()) {
                            break;
                        }
                        // Rendering starts as soon as the percentage reaches exactly 100. It runs
                        // on the thread pool, apart from this download task.
                        if (((int) ((downloadSize * 100) / totalSize)) == 100) {
                            try {
                                openRenderer(fileUrl, pdfFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>" + bufferLength);
                    // With no content length the percentage never reaches 100, so rendering
                    // starts once the whole body is read.
                    if (totalSize <= 0 && !isCancelled()) {
                        openRenderer(fileUrl, pdfFile);
                    }
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file is deleted, and isDownloadComplete is cleared.
                    // onPostExecute uses that flag to show the failure toast and restore the
                    // button.
                    isDownloadComplete = false;
                    if (pdfFile.exists()) {
                        pdfFile.delete();
                    }
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Only the failure path ends the download here. On success,
                // PDFRenderTask.onPostExecute clears isDownloading.
                if (!isDownloadComplete) {
                    isDownloading = false;
                    Toast.makeText(mContext, R.string.label_downloading_failed, Toast.LENGTH_SHORT).show();
                    txtProgress1.setVisibility(View.GONE);
                    imgPdf1.setVisibility(View.VISIBLE);
                    AdapterBaseMagazine.this.notifyDataSetChanged();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                try {
                    imgPdf1.setVisibility(View.INVISIBLE);
                    // Values up to 3 leave the bar at the start value set when the download began.
                    if (values[0] > 3) {
                        txtProgressBar1.setProgress(values[0]);
                        txtProgressBar1.setVisibility(View.VISIBLE);

                    }
                    txtProgress1.bringToFront();
                    txtProgress1.setText(values[0] + "%");
                    // At 100%, the folder is rescanned so the new file is in fileList and gets the
                    // pdf label on the next bind.
                    if (values[0] == 100) {
                        imgPdf1.setVisibility(View.VISIBLE);
                        File file = new File(Environment.getExternalStorageDirectory() + "/.stps");
                        fileList = getFilesFromDir(file);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        boolean isExternalStorageWritable() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        }

        private class PDFRenderTask extends AsyncTask<String, String, PdfRenderer> {
            private File file;
            private String mPdfUrl;

            PDFRenderTask(File file, String mPdfUrl) {
                this.file = file;
                this.mPdfUrl = mPdfUrl;
            }

            @Override
            protected PdfRenderer doInBackground(String... strings) {

                try {
                    // This is the PdfRenderer we use to render the PDF.
                    ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    if (mFileDescriptor != null) {
                        mPdfRenderer = new PdfRenderer(mFileDescriptor);
                    }
                    PdfRendererParams pdfRendererParams = extractPdfParamsFromFirstPage(mPdfRenderer);
                    bitmapContainer = new SimpleBitmapPool(pdfRendererParams);
                    // Folder name is the last URL segment with every ".pdf" removed. For example,
                    // "a/b/issue12.pdf" gives "issue12".
                    String fileName = (mPdfUrl.substring(mPdfUrl.lastIndexOf('/') + 1)).replace(".pdf", "");
                    File newFile = new File(String.valueOf(appDirectory) + "/" + fileName);
                    if (!newFile.exists()) {
                        newFile.mkdir();
                    }
                    for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
                        try {
                            // PdfRenderer allows only one open page at a time. The previous page
                            // is closed before the next one is opened, and the last page is closed
                            // in onPostExecute.
                            if (recyclerPage != null) {
                                recyclerPage.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Bitmaps come from the pool by page index, sized from the first page's
                        // parameters.
                        Bitmap bitmapDestination = bitmapContainer.get(i);
                        recyclerPage = mPdfRenderer.openPage(i);
                        recyclerPage.render(bitmapDestination, null, null,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // Each page is saved as "<index>.png" at full quality in the folder
                        // created above. For ".../issue12.pdf" the files are "issue12/0.png",
                        // "issue12/1.png", and so on.
                        bitmapDestination.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(newFile + "/" + i + ".png"));
                        // Publishes the page index, not a percentage. onProgressUpdate below
                        // treats that index as the progress value: page 5 shows 5, and the check
                        // for 100 only matches page index 100.
                        publishProgress(String.valueOf(i));
                    }

                } catch (IOException | OutOfMemoryError e) {
                    e.printStackTrace();
                }

                return mPdfRenderer;
            }

            @Override
            protected void onPostExecute(PdfRenderer pdfRenderer) {
                super.onPostExecute(pdfRenderer);
                try {
                    isDownloading = false;
                    // Marks the bar full once every page is rendered or rendering stopped on an
                    // error.
                    txtProgressBar1.setProgress(100);
                    imgPdf1.setVisibility(View.GONE);
                    txtProgress1.setVisibility(View.GONE);
                    notifyDataSetChanged();
                    if (recyclerPage != null) {
                        recyclerPage.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                try {
                    // values[0] is the page index published by doInBackground.
                    int progress = Integer.parseInt(values[0]);
                    imgPdf1.setVisibility(View.INVISIBLE);
                    if (progress > 1) {
                        txtProgressBar1.setVisibility(View.VISIBLE);
                        txtProgress1.setText(getString(R.string.label_preview));
                        txtProgressBar1.setProgress(Integer.parseInt(values[0]));
                    }
                    if (Integer.parseInt(values[0]) == 100) {
                        notifyDataSetChanged();
                        txtProgress1.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Item id equals the position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses a holder bound to
            // one position for another.
            return position;
        }
    }
}
