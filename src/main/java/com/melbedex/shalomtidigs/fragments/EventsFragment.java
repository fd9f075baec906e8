/*
 * Shows events in two lists: a horizontal strip that snaps one page at a time, holding events
 * whose featured flag is "yes", and a vertical list holding those whose flag is "no". When the
 * view is created it first reads the event list kept in ListModel. If that list has any events,
 * both lists are built from it at once. Otherwise, when the network is up, getEvents fetches the
 * events and stores a non-empty result back into ListModel, so later views skip the request. Both
 * paths end in createFeaturedEventList, which reads mEventModelList, so that field must be set
 * first. onCreate turns the host HomeActivity's toolbar into a back button.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterEvent;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterFeaturedEvent;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.EventListModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment {

    private static final String TAG = "EventsFragment";
    private EditText write_status;
    private ShimmerRecyclerView shimmerRecyclerViewEvent;
    /**
     * Full event list from the cache or from the last response; the featured strip is built from
     * it, and its first element supplies the read-more link.
     */
    private List<EventListModel> mEventModelList = new ArrayList<>();
    /**
     * Holds fresh copies of the featured events and is rebuilt from scratch on each
     * createFeaturedEventList call.
     */
    private ArrayList<EventListModel> mFeaturedEventList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and replaced on each newInstance call;
     * onCreateView hands it to HomeActivity as the fragment that owns the back-press listeners.
     */
    static Fragment fragment_new;
    private LinearLayoutManager lLayout;
    private EventsFragment mEventsFragment;
    /**
     * Events whose featured flag is "no", handed to the vertical list's adapter.
     */
    private ArrayList<EventListModel> mFilteredEventList = new ArrayList<>();
    private ShimmerRecyclerView shimmerRecyclerViewFeaturedEvent;
    private LinearLayoutManager layoutManager;
    public ImageView imageEvent;
    public TextView mainEventTitle;
    public TextView mainEventDescription;
    public TextView mainEventDate;
    private TextView encounter_item, noDataTxt;
    private TextView txtReadMore;
    private ProgressDialog mProgressDialog;
    /**
     * Read once in onCreateView and used only to decide whether getEvents runs when the cache is
     * empty.
     */
    private boolean networkAvailable;
    private TextView noFeatureEventTextView;
    private TextView textViewEventsTitle;

    /**
     * Keeps the caller's fragment in the static field rather than in the arguments, and stores
     * data under key "d".
     */
    public static EventsFragment newInstance(Fragment fragment, String data) {
        EventsFragment fragmentFirst = new EventsFragment();
        Bundle args = new Bundle();
        EventsFragment.fragment_new = fragment;
        args.putString("d", data);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to HomeActivity; if it is another activity or one of its views is
        // missing, the exception is caught and printed and the toolbar stays as it was.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                TextView textView = ((HomeActivity) getActivity()).textSize;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                FrameLayout frameLayout = ((HomeActivity) getActivity()).fragment_font;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            // Hides the soft keyboard from whichever view has focus before going
                            // back, so the keyboard does not stay open over the previous screen.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null && imm != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            getActivity().onBackPressed();
                        }
                    }
                });
                textView.setVisibility(View.GONE);
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        // Clears the plain back listener and installs an animated one, both keyed to the static
        // fragment_new.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);
        }
        mEventsFragment = EventsFragment.this;
        noDataTxt = rootView.findViewById(R.id.noDataTxt);
        noDataTxt.setText(R.string.no_events);
        encounter_item = (TextView) rootView.findViewById(R.id.encounter_item);
        noFeatureEventTextView = rootView.findViewById(R.id.noFeatureEventTextView);
        imageEvent = rootView.findViewById(R.id.imageEvent);
        mainEventTitle = rootView.findViewById(R.id.mainEventTitle);
        mainEventDescription = rootView.findViewById(R.id.mainEventDescription);
        txtReadMore = rootView.findViewById(R.id.txtReadMore);
        mainEventDate = rootView.findViewById(R.id.mainEventDate);
        // Raised above its siblings in the layout so that overlapping views do not cover it.
        encounter_item.bringToFront();
        if (getActivity() != null) {
            encounter_item.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
        }
        shimmerRecyclerViewEvent = rootView.findViewById(R.id.shimmerRecyclerViewEvent);
        shimmerRecyclerViewFeaturedEvent = rootView.findViewById(R.id.shimmerRecyclerViewFeaturedEvent);
        if (getActivity() != null) {
            mainEventTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            mainEventDescription.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtReadMore.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            // Checked only here; with no cached events and no network, nothing is fetched and both
            // shimmer placeholders stay on screen.
            networkAvailable = Utils.isNetworkAvailable(getActivity());
        }
        txtReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = null;
                try {
                    // Always the first event of the full list, featured or not. On an empty list
                    // get(0) throws, the catch swallows it and no intent starts; a null link also
                    // leaves browserIntent null.
                    if (mEventModelList.get(0).getLink() != null) {
                        String url = mEventModelList.get(0).getLink();
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                } catch (Exception e) {

                }
                if (browserIntent != null) {
                    startActivity(browserIntent);
                }
            }
        });
        if (getActivity() != null) {
            shimmerRecyclerViewEvent.showShimmerAdapter();
            lLayout = new LinearLayoutManager(getActivity());
            shimmerRecyclerViewEvent.setHasFixedSize(true);
            shimmerRecyclerViewEvent.setLayoutManager(lLayout);

            shimmerRecyclerViewFeaturedEvent.showShimmerAdapter();
            // Horizontal and not reversed; together with the PagerSnapHelper below, a fling
            // settles on one featured event at a time.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            shimmerRecyclerViewFeaturedEvent.setHasFixedSize(true);
            shimmerRecyclerViewFeaturedEvent.setLayoutManager(layoutManager);
        }
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(shimmerRecyclerViewFeaturedEvent);

        // A non-empty shared list means the events were fetched earlier, so no request is made.
        List<EventListModel> eventModelList = ListModel.getmEventListModelList();
        if (eventModelList.size() > 0) {
            shimmerRecyclerViewEvent.hideShimmerAdapter();
            shimmerRecyclerViewFeaturedEvent.hideShimmerAdapter();
            mEventModelList = eventModelList;
            mFilteredEventList.clear();
            for (int i = 0; i < eventModelList.size(); i++) {
                // The literal comes first so that a null flag gives false instead of throwing. A
                // null or empty flag, or any value other than "no" or "yes", puts the event in
                // neither list; for example, flags "No", "YES" and null give one list item, one
                // featured item and nothing.
                if ("no".equalsIgnoreCase(eventModelList.get(i).getFeatured())) {
                    // This is the same object as the list element, so the setters below write each
                    // value back onto itself, and the filtered list shares its objects with the
                    // cached list.
                    EventListModel eventListModel = eventModelList.get(i);
                    eventListModel.setId(eventModelList.get(i).getId());
                    eventListModel.setDate(eventModelList.get(i).getDate());
                    eventListModel.setFeatured(eventModelList.get(i).getFeatured());
                    eventListModel.setImage(eventModelList.get(i).getImage());
                    eventListModel.setLink(eventModelList.get(i).getLink());
                    eventListModel.setLocation(eventModelList.get(i).getLocation());
                    eventListModel.setTitle(eventModelList.get(i).getTitle());
                    // The filtered list is emptied above, so creating the view again on the same
                    // instance doesn't add the same events a second time.
                    mFilteredEventList.add(eventListModel);
                }
            }
            if (getActivity() != null) {
                // The adapter receives this fragment, a new EventsFragment that is never attached,
                // and the no-data view.
                shimmerRecyclerViewEvent.setAdapter(new Recy_AdapterEvent(mEventsFragment, getActivity(), new EventsFragment(), mFilteredEventList, noDataTxt));
            }

            // Runs after mEventModelList is assigned above, because it builds from that field.
            createFeaturedEventList();
        } else {
            if (networkAvailable) {
                getEvents(Constants.appLanguage);
            }
        }
        return rootView;
    }

    /**
     * Builds mFeaturedEventList from the events whose flag equals "yes" in any case. It copies
     * only title, location, image, link and date into new objects, so id and flag stay unset on
     * the copies.
     */
    private void createFeaturedEventList() {
        mFeaturedEventList.clear();
        for (int i = 0; i < mEventModelList.size(); i++) {
            if (mEventModelList.get(i).getFeatured() != null && !mEventModelList.get(i).getFeatured().equals("")) {
                if (mEventModelList.get(i).getFeatured().equalsIgnoreCase("yes")) {
                    EventListModel eventListModel = new EventListModel();
                    eventListModel.setTitle(mEventModelList.get(i).getTitle());
                    eventListModel.setLocation(mEventModelList.get(i).getLocation());
                    eventListModel.setImage(mEventModelList.get(i).getImage());
                    eventListModel.setLink(mEventModelList.get(i).getLink());
                    eventListModel.setDate(mEventModelList.get(i).getDate());
                    mFeaturedEventList.add(eventListModel);
                }
            }
        }
        System.out.print("FEATURED " + mFeaturedEventList);
        // When there are no featured events, the encounter_item view above the strip is hidden.
        if (mFeaturedEventList != null && mFeaturedEventList.size() == 0) {
            encounter_item.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            shimmerRecyclerViewFeaturedEvent.setAdapter(new Recy_AdapterFeaturedEvent(mEventsFragment, getActivity(), new EventsFragment(), mFeaturedEventList, noDataTxt));
        }
    }

    /**
     * Sends the request asynchronously through Retrofit with the fixed arguments 10 and 1 plus the
     * language. Retrofit on Android delivers the callbacks on the main thread, so they may update
     * views directly, but only after onCreateView has returned.
     */
    private void getEvents(String language) {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<EventListModel>> call = apiInterface.getEvents(10, 1, language);
        call.enqueue(new Callback<List<EventListModel>>() {
            @Override
            public void onResponse(Call<List<EventListModel>> call, Response<List<EventListModel>> response) {
                // body() is null for a non-success response; that case falls through to the
                // no-data branch below.
                mEventModelList = response.body();
                List<EventListModel> eventModelList = response.body();
                if (null != eventModelList) {
                    for (int i = 0; i < eventModelList.size(); i++) {
                        if ("no".equalsIgnoreCase(eventModelList.get(i).getFeatured())) {
                            EventListModel eventListModel = eventModelList.get(i);
                            eventListModel.setId(eventModelList.get(i).getId());
                            eventListModel.setDate(eventModelList.get(i).getDate());
                            eventListModel.setFeatured(eventModelList.get(i).getFeatured());
                            eventListModel.setImage(eventModelList.get(i).getImage());
                            eventListModel.setLink(eventModelList.get(i).getLink());
                            eventListModel.setLocation(eventModelList.get(i).getLocation());
                            eventListModel.setTitle(eventModelList.get(i).getTitle());
                            mFilteredEventList.add(eventListModel);
                        }

                    }
                }

                System.out.println("EVENTS API FILTERED = " + mEventModelList);
                if (mEventModelList != null && mEventModelList.size() > 0) {
                    System.out.println("EVENTS API FILTERED  URL = " + mEventModelList.get(0).getLink());
                }
                if (mEventModelList != null && mEventModelList.size() > 0) {
                    if (getActivity() != null) {
                        // Caching the list makes the next onCreateView take the cached path and
                        // skip this request.
                        ListModel.setmEventListModelList(mEventModelList);
                        EventsFragment.this.shimmerRecyclerViewEvent.hideShimmerAdapter();
                        // Here the adapter's first argument is the static fragment_new, whereas
                        // the cached path passes this fragment.
                        EventsFragment.this.shimmerRecyclerViewEvent.setAdapter(new Recy_AdapterEvent(fragment_new, getActivity(), new EventsFragment(), mFilteredEventList, noDataTxt));
                        // Called only after mEventModelList was set from the response body at the
                        // top of onResponse.
                        createFeaturedEventList();
                        EventsFragment.this.shimmerRecyclerViewEvent.setVisibility(View.VISIBLE);
                        noDataTxt.setVisibility(View.GONE);
                    }
                } else {
                    // Only the vertical list is hidden here; the featured strip keeps its shimmer
                    // adapter.
                    EventsFragment.this.shimmerRecyclerViewEvent.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<EventListModel>> call, Throwable t) {
                // A failed request hides the featured header and both lists, and shows the no-data
                // text in their place.
                encounter_item.setVisibility(View.GONE);
                EventsFragment.this.shimmerRecyclerViewFeaturedEvent.setVisibility(View.GONE);
                EventsFragment.this.shimmerRecyclerViewEvent.setVisibility(View.GONE);
                noDataTxt.setVisibility(View.VISIBLE);
            }
        });
    }
}
