/*
 * Builds the side navigation drawer, which holds a fixed five-item list that is kept hidden, a
 * collapsible list of categories loaded from the server, links to sections of the host activity,
 * and buttons that open social pages, the website, a prayer page or a share sheet. onCreate fills
 * the static fixed titles and icons. onCreateView inflates the layout, wires every click handler
 * and, when the network is up, starts the asynchronous category request; its callback fills the
 * static category arrays and binds the second list. The host must call setUp with the drawer
 * layout and toolbar; it stores the drawer and container views and builds the toggle that slides
 * the main content along with the drawer. Item taps reach the host through FragmentDrawerListener,
 * and close requests go through OnNavigationDrawerCloseClick.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.NavigationDrawerAdapter;
import com.melbedex.shalomtidigs.extras.NavDrawerItem;
import com.melbedex.shalomtidigs.model.CategoriesModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment placed inside a DrawerLayout. Its menu rows, category list and link buttons all report
 * back to the hosting activity through the interfaces declared at the end of the class.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Web address of the page. getFacebookPageURL returns it as is when the app is absent, and
     * embeds it in a deep link for newer app versions.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/ExampleMagazine/?fref=ts";
    public static String FACEBOOK_PAGE_ID = "?fref=ts";

    private View containerView;
    private FragmentDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    /**
     * Labels of the fixed list. They are static, so all instances share them; onCreate sets them
     * and getData reads them by index alongside images.
     */
    private static String[] titles;
    /**
     * Category icons taken from the server response, index-aligned with titles2. Entries stay null
     * for categories whose name was skipped in webServices.
     */
    private static String[] images2;
    /**
     * Category names, set only by a successful, non-empty category response. Until then they stay
     * null, so getSecondListData returns an empty list.
     */
    private static String[] titles2;
    /**
     * Guards the share row against repeated taps. A tap sets it, and a delayed task clears it one
     * second later.
     */
    private boolean isClicked = false;

    /**
     * Drawable resource ids for the fixed list, index-aligned with titles.
     */
    private static Integer[] images;
    private View containerLayout;
    private View containerMagazineLayout;

    /**
     * Region holding the category list. It is shown when categories arrive and hidden on failure
     * or when offline; the null checks cover callbacks that run before onCreateView.
     */
    private View mCategoryBottomView;

    /**
     * Second list, which shows the categories. webServices binds it asynchronously and the
     * categories row toggles its visibility.
     */
    private RecyclerView recyclerView2;

    /**
     * Assigned only in setUp. The Events, Media Scan and Editorials handlers call it, so setUp
     * must run before those rows are tapped.
     */
    public ActionBarDrawerToggle mDrawerToggle;

    private View containerFooterLayout;

    /**
     * Tracks whether the category list is expanded. It flips at the start of a toggle, before the
     * 200 ms delayed view change runs.
     */
    private boolean isOpened = false;

    /**
     * Response list kept so that category taps can look up the term id by the same position used
     * for titles2.
     */
    private List<CategoriesModel> mCategoriesModelList;

    private ImageView imgExpand;
    private LinearLayout linearEvents;
    private LinearLayout linearMediaScan;
    private LinearLayout linearEditorials;

    /**
     * Must be called before any list row is tapped, because both list click handlers call
     * drawerListener without checking it.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds one NavDrawerItem per fixed title, pairing it with the icon at the same index; the
     * resource id is stored as its decimal string. It needs onCreate to have filled titles and
     * images, and both arrays must have the same length.
     */
    public static List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();
        // With the five titles from onCreate, this yields five items at positions 0 to 4, matching
        // the positions passed to onDrawerItemSelected.
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setImage(String.valueOf(images[i]));
            navItem.setTitle(titles[i]);
            data.add(navItem);
        }
        return data;
    }

    /**
     * Mirrors getData for the categories, but the image is the icon string from the server. It
     * returns an empty list until a category response has filled titles2.
     */
    public static List<NavDrawerItem> getSecondListData() {
        List<NavDrawerItem> data = new ArrayList<>();
        // titles2 stays null until the first non-empty category response, and this check is what
        // makes the early result empty.
        if (titles2 != null) {
            for (int i = 0; i < titles2.length; i++) {
                NavDrawerItem navItem = new NavDrawerItem();
                navItem.setImage(images2[i]);
                navItem.setTitle(titles2[i]);
                data.add(navItem);
            }
        }
        return data;
    }

    /**
     * Fixed labels and icons are set here, before onCreateView calls getData to fill the first
     * list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // drawer labels
        titles = new String[]{"Subscribe", "Current Issue", "Past Issues", "Apps", "About Us"};

        // drawable icons
        images = new Integer[]{R.drawable.left_menu_subscribe_icon, R.drawable.left_menu_current_issue_icon,
                R.drawable.left_menu_past_issues_icon, R.drawable.left_menu_apps_icon,
                R.drawable.left_menu_about_us_icon};

    }

    /**
     * Fetches the categories for the current app language in the background. Retrofit delivers the
     * callback later, so every view access inside it checks getActivity() first, and the
     * categories region is hidden when the request fails.
     */
    public void webServices() {
        APIInterface apiService =
                APIClient.shalomTidings().create(APIInterface.class);

        // The request is keyed by Constants.appLanguage, so categories follow the language chosen
        // elsewhere in the app.
        Call<List<CategoriesModel>> call = apiService.getCategories(Constants.appLanguage);

        // enqueue returns at once. onResponse handles any HTTP reply, with a null body treated
        // like an empty list, while onFailure covers transport errors.
        call.enqueue(new Callback<List<CategoriesModel>>() {
            @Override
            public void onResponse(Call<List<CategoriesModel>> call, Response<List<CategoriesModel>> response) {
                // response.body() is null for unsuccessful HTTP statuses, which falls through to
                // the empty-list branch below.
                mCategoriesModelList = response.body();
                if((mCategoriesModelList != null) && (mCategoriesModelList.size() > 0)) {
                    // Both arrays are sized to the whole response, so index cnt in titles2 and
                    // images2 always matches index cnt in mCategoriesModelList.
                    titles2 = new String[mCategoriesModelList.size()];
                    images2 = new String[mCategoriesModelList.size()];
                    for (int cnt = 0; cnt < mCategoriesModelList.size(); cnt++) {
                        try{
                            // Only names of two or more characters are copied. A one-character or
                            // null name leaves a null title and icon at that index, though the row
                            // still exists in the list.
                            if ((mCategoriesModelList.get(cnt).getName() != null &&
                                    mCategoriesModelList.get(cnt).getName().length() > 1)) {
                                titles2[cnt] = mCategoriesModelList.get(cnt).getName();
                                images2[cnt] = mCategoriesModelList.get(cnt).getIcon();
                            }
                        }catch (Exception e){
                            // If reading an entry throws, its name is still stored when it can be
                            // read, and the icon stays null.
                            e.printStackTrace();
                            titles2[cnt] = mCategoriesModelList.get(cnt).getName();
                        }
                    }
                    // Reveals the categories region now that there is data. The list itself may
                    // still be collapsed, depending on isOpened.
                    if (mCategoryBottomView != null)
                        mCategoryBottomView.setVisibility(View.VISIBLE);
                    // The response can arrive after the fragment has been detached, and then the
                    // list is not bound at all.
                    if(getActivity() != null) {
                        // syncing recycler list of navigation drawer
                        NavigationDrawerAdapter adapter2 = new NavigationDrawerAdapter(getActivity(),
                                getSecondListData(), "2");
                        // A fresh adapter is built from the new arrays; "2" is the second-list
                        // mode value passed to NavigationDrawerAdapter.
                        recyclerView2.setAdapter(adapter2);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A touch listener is added on each successful response. If webServices
                        // runs more than once, listeners accumulate on the same RecyclerView.
                        recyclerView2.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                                recyclerView2,
                                new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
                                        // Positions are offset by the five fixed items so the host
                                        // can tell the lists apart; for example, the third
                                        // category (position 2) is reported as 7, along with its
                                        // name and term id.
                                        drawerListener.onDrawerItemSelected(view, position + 5,
                                                titles2[position], mCategoriesModelList.get(position).getTermId());
                                        mDrawerLayout.closeDrawer(containerView);
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                    }
                } else {
                    // syncing recycler list of navigation drawer
                    if(getActivity() != null) {
                        // An empty response still binds an empty adapter, so the list shows no
                        // rows.
                        ArrayList<NavDrawerItem> navDrawerItems =
                                new ArrayList<>();
                        NavigationDrawerAdapter adapter2 = new NavigationDrawerAdapter(getActivity(),
                                navDrawerItems, "2");
                        recyclerView2.setAdapter(adapter2);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure hides the whole categories region and binds an empty list so
                // that nothing stale is shown.
                if (mCategoryBottomView != null)
                    mCategoryBottomView.setVisibility(View.GONE);
                System.out.println(">>>>>>>>>>>>>>>>>Got error");
                if(getActivity() != null) {
                    ArrayList<NavDrawerItem> navDrawerItems =
                            new ArrayList<>();
                    NavigationDrawerAdapter adapter2 = new NavigationDrawerAdapter(getActivity(),
                            navDrawerItems, "2");
                    recyclerView2.setAdapter(adapter2);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                }
            }
        });
    }

    /**
     * Inflates the drawer, fetches its views, applies fonts, wires every handler and starts the
     * category request. The ordering matters only in that recyclerView2 and mCategoryBottomView
     * are looked up before webServices runs and before its callback can touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView;
        TextView textViewLanguage = layout.findViewById(R.id.textViewLanguage);
        ImageView imgLanguage = layout.findViewById(R.id.imgExpandLanguage);

        // The language picker and its arrow are hidden; only the current language name is filled
        // in, further down.
        imgLanguage.setVisibility(View.GONE);

        ImageView button_share_via_fb = layout.findViewById(R.id.button_share_via_fb);
        ImageView button_share_via_twitter = layout.findViewById(R.id.button_share_via_twitter);
        ImageView button_share_via_whatsapp = layout.findViewById(R.id.button_share_via_whatsapp);
        ImageView button_share_prayer = layout.findViewById(R.id.button_share_prayer);
        ImageView button_share_website = layout.findViewById(R.id.button_share_website);

        TextView textShareLabel = layout.findViewById(R.id.text_share_label);
        TextView publication = layout.findViewById(R.id.publication);

        // Stored in a field because the asynchronous category callback changes its visibility
        // later.
        mCategoryBottomView = layout.findViewById(R.id.categoryBottomView);

        TextView mCategories = layout.findViewById(R.id.mCategories);
        TextView mEvents = layout.findViewById(R.id.mEvents);
        TextView mMediascan = layout.findViewById(R.id.mMediascan);
        TextView mEditorials = layout.findViewById(R.id.mEditorials);
        TextView mShareapp = layout.findViewById(R.id.mShareapp);
        TextView mSavedArticles = layout.findViewById(R.id.mSavedArticles);

        imgExpand = layout.findViewById(R.id.imgExpand);

        LinearLayout linearCategories = layout.findViewById(R.id.linearCategories);
        linearEvents = layout.findViewById(R.id.linearEvents);
        linearMediaScan = layout.findViewById(R.id.linearMediaScan);
        linearEditorials = layout.findViewById(R.id.linearEditorials);
        LinearLayout linearSavedArticles = layout.findViewById(R.id.linearSavedArticles);
        LinearLayout linearShareApp = layout.findViewById(R.id.linearShareApp);

        LinearLayout linearLanguage = layout.findViewById(R.id.linearLanguage);

        linearLanguage.setVisibility(View.GONE);

        TextView drawerTextViewEnglish = layout.findViewById(R.id.drawerTextViewEnglish);
        TextView mLanguage = layout.findViewById(R.id.mLanguage);
        TextView drawerTextViewSpanish = layout.findViewById(R.id.drawerTextViewSpanish);

        LinearLayout footerLayout = layout.findViewById(R.id.nav_footer_container);
        RelativeLayout headerLayout = layout.findViewById(R.id.nav_header_container);

        // Tapping the footer or the header asks the host to close the drawer. The host activity
        // must implement OnNavigationDrawerCloseClick, or the cast throws.
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null)
                    ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null)
                    ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
            }
        });

        // Every label uses the same asset font. A new Typeface is created from assets for each
        // view.
        if (getActivity() != null) {
            mEvents.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mMediascan.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mEditorials.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mShareapp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mSavedArticles.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mCategories.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            textShareLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            publication.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            textViewLanguage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            drawerTextViewEnglish.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            drawerTextViewSpanish.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mLanguage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
        }

        // Shows the name of the active language from Constants.
        textViewLanguage.setText(Constants.appLanguageName);

        recyclerView = layout.findViewById(R.id.recycler_drawer_list);
        recyclerView2 = layout.findViewById(R.id.recycler_drawer_second_list);

        // Turning off the drawer indicator before opening a section swaps the hamburger icon out
        // of the toolbar. The host must be a HomeActivity.
        linearEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null)
                {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    ((HomeActivity) getActivity()).start_events();
                }
            }
        });

        linearMediaScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null)
                {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    ((HomeActivity) getActivity()).start_media_scan();
                }
            }
        });

        linearEditorials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null)
                {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    ((HomeActivity) getActivity()).start_editorial();
                }
            }
        });

        // Unlike the section rows above, this one closes the drawer itself after starting the
        // saved-articles screen.
        linearSavedArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null)
                {
                    ((HomeActivity) getActivity()).start_saved_articles();
                    mDrawerLayout.closeDrawer(containerView);
                }
            }
        });

        linearShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap opens the share sheet. Each tap also schedules a reset one
                // second later; for example, taps at 0 ms and 300 ms share once, and the flag
                // clears at 1000 ms.
                if (!isClicked) {
                    ShareApp();
                    isClicked = true;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
            }
        });

        // Starts collapsed: down arrow and hidden category list, matching isOpened being false.
        imgExpand.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24px);
        recyclerView2.setVisibility(View.GONE);

        // The fixed list is bound and given a click listener but then hidden together with its
        // divider, so only the category list and section rows are visible.
        if (getActivity() != null) {
            NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(getActivity(), getData(), "1");
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            layout.findViewById(R.id.view).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Fixed items report their own position 0 to 4 with an empty name and a term
                    // id of 0.
                    drawerListener.onDrawerItemSelected(view, position, "", 0);
                    mDrawerLayout.closeDrawer(containerView);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }

        // Closes the drawer, then opens the Facebook address chosen by getFacebookPageURL. Only
        // ClassCastException is caught here, so a missing handler for the URI is not caught.
        button_share_via_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(getActivity() != null) {
                        ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                        String facebookUrl = getFacebookPageURL(getActivity());
                        facebookIntent.setData(Uri.parse(facebookUrl));
                        startActivity(facebookIntent);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });

        // A failed cast is logged, and the Twitter link is still opened.
        button_share_via_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(getActivity() != null)
                        ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                Intent intent;
                try {
                    // get the Twitter app if possible
                    if (getActivity() != null) {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which moves control to the catch below.
                        getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    }
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplemagazine"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    // Twitter is not installed, open in browser
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplemagazine?lang=en"));
                }
                // The intent is started from the activity, so the NEW_TASK flag added above
                // applies only to the app deep link.
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        });

        // Opens a YouTube channel, preferring the YouTube app by pinning the package and falling
        // back to any viewer when no activity matches.
        button_share_via_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(getActivity() != null)
                        ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                try {
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                    youtubeIntent.setPackage("com.google.android.youtube");
                    youtubeIntent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
                    startActivity(youtubeIntent);
                } catch (ActivityNotFoundException e) {
                    // Same address without a package restriction, so a browser can handle it.
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                    youtubeIntent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
                    startActivity(youtubeIntent);
                }
            }
        });

        // Closes the drawer and opens the website in whatever app handles the http link.
        button_share_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(getActivity() != null)
                        ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.magazine.example/"));
                } catch (Exception ignored) {
                }
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        });

        // Same pattern as the website button, pointing to the prayer page.
        button_share_prayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(getActivity() != null)
                        ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.media.example/contact/prayer"));
                } catch (Exception ignored) {
                }
                if(getActivity() != null)
                    getActivity().startActivity(intent);
            }
        });

        // Media Scan is offered only for English. Events stays hidden in every language.
        if(Constants.appLanguage.equals("en")) {
            linearMediaScan.setVisibility(View.VISIBLE);
            linearEvents.setVisibility(View.GONE);
        } else {
            linearMediaScan.setVisibility(View.GONE);
            linearEvents.setVisibility(View.GONE);
        }

        // Categories are requested only when online; otherwise their region is hidden, and it
        // stays hidden until a later call to webServices.
        if (getActivity() != null) {
            if (Utils.isNetworkAvailable(getActivity())) {
                webServices();
            } else {
                if (mCategoryBottomView != null)
                    mCategoryBottomView.setVisibility(View.GONE);
            }
        }

        // Raised above its siblings so its touches are not taken by overlapping views.
        linearCategories.bringToFront();
        // Toggles the category list: the arrow rotation plays at once, while the icon swap and
        // visibility change wait 200 ms so they land after the animation.
        linearCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // isOpened is flipped before the delayed task runs, so a second tap within 200
                    // ms schedules the opposite change, and the later task wins.
                    if (isOpened) {
                        isOpened = false;
                        if (getActivity() != null) {
                            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                            imgExpand.startAnimation(rotateAnimation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imgExpand.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24px);
                                    recyclerView2.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    } else {
                        // Unlike the collapse branch, the flag is set only when an activity
                        // exists, so a detached fragment stays marked as closed.
                        if (getActivity() != null) {
                            isOpened = true;

                            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
                            imgExpand.startAnimation(rotateAnimation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imgExpand.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24px);
                                    recyclerView2.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The year is read from the device clock at each inflation, so the notice shows the
        // current year and not a fixed one.
        publication.setText("© "+Calendar.getInstance().get(Calendar.YEAR)+", "+getString(R.string._2017_shalom_tidings_a_shalom_media_publication));

        return layout;
    }

    /**
     * Opens the system chooser with a plain-text message made from the share label, a newline and
     * the app page link, using the app name as the subject. Any failure is only logged.
     */
    private void ShareApp() {
        try {
            if(getActivity() != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
                String shareBody = getString(R.string.label_share_content) + "\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://magazine.example/our-app");
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to get the right URL to use in the intent
    public String getFacebookPageURL(Context context) {
        // Picks a URI for the Facebook page: the app's web-modal link for newer versions, the page
        // link for older ones, and the plain web address when the app is absent.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Version codes at or above 3002850 get the facewebmodal form wrapping the full web
            // address.
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            }
            return "fb://page/" + FACEBOOK_PAGE_ID;
        } catch (PackageManager.NameNotFoundException ignored) {
            // A missing app raises NameNotFoundException, and the link then opens in a browser.
            return FACEBOOK_URL;
        }
    }

    /**
     * Called by the host after the fragment is attached. It captures the drawer container and the
     * three content containers from the activity layout, then installs the toggle as a drawer
     * listener; nothing happens if the fragment has no activity yet.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar) {
        if (getActivity() != null) {
            // This view is the drawer that the item handlers close with closeDrawer, so fragmentId
            // must be the id of the drawer container.
            containerView = getActivity().findViewById(fragmentId);
            mDrawerLayout = drawerLayout;

            containerLayout = getActivity().findViewById(R.id.container);
            containerMagazineLayout = getActivity().findViewById(R.id.container_magazine);
            containerFooterLayout = getActivity().findViewById(R.id.container_footer);

            // The toggle animates the toolbar icon, rebuilds the options menu when the drawer
            // opens or closes, and slides the main content while it moves.
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    super.onDrawerStateChanged(newState);
                }

                // Runs on every slide frame. It shifts content by the drawer's visible width and
                // keeps the drawer drawn above it.
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    try {
                        // Content is not shifted for Arabic. The drawer is still brought to front
                        // below.
                        if (!Constants.appLanguage.equals("ar")) {
                            // Translation equals drawer width times slide fraction; for example, a
                            // 300 px drawer at 0.5 moves each container 150 px.
                            containerLayout.setTranslationX(drawerView.getWidth() * slideOffset);
                            containerMagazineLayout.setTranslationX(drawerView.getWidth() * slideOffset);
                            containerFooterLayout.setTranslationX(drawerView.getWidth() * slideOffset);
                            // The toolbar moves less, by the width minus the navigation icon's
                            // minimum width and 50 px; with a 300 px drawer and a 24 px icon at
                            // 0.5, that is 0.5 × 226 = 113 px. A null navigation icon throws and
                            // is caught below.
                            toolbar.setTranslationX(slideOffset
                                    * ((drawerView.getWidth() - toolbar.getNavigationIcon().getMinimumWidth()) - 50));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shifted content could otherwise overlap the drawer. Bringing it to front and
                    // requesting a layout keeps it on top.
                    mDrawerLayout.bringChildToFront(drawerView);
                    mDrawerLayout.requestLayout();
                }
            };

            drawerLayout.addDrawerListener(mDrawerToggle);
            // syncState is posted so that it runs after the drawer layout has restored its open or
            // closed state and the icon matches it.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Row click callbacks used by RecyclerTouchListener, each with the adapter position of the
     * touched child.
     */
    interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Must be implemented by the host activity. The header, footer and link buttons call it to
     * have the drawer closed.
     */
    public interface OnNavigationDrawerCloseClick {
        void onNavigationCloseClick();
    }

    /**
     * The host receives the reported position (0 to 4 for fixed items, 5 and up for categories),
     * the category name and the term id.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position, String termData, Integer termId);
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks through a
     * GestureDetector, without consuming the events.
     */
    private static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        /**
         * The detector is built once per listener. A single tap reports true so that
         * onInterceptTouchEvent can tell a completed tap from other motion.
         */
        RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Each event is fed to the detector whenever a child lies under it, and a click fires
            // only when the detector reports a completed tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never intercepts, so the RecyclerView and its rows still receive
            // every event for scrolling and their own handlers.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
