/*
 * Shows shuttle-serving hotels as map markers and spinner rows, and lists the selected hotel's
 * upcoming departures grouped by day so the user can add or remove a device-calendar event with a
 * 30-minute alert for one of them. Hotels arrive through the view model's LiveData into one list
 * whose index 0 is a title-only placeholder; spinner rows and marker tags use the same positions,
 * so a marker tap selects the matching spinner row. A selection runs onItemSelected, which loads
 * the logo, rebuilds the times through populateTimesList, filterTimesList and displayScheduleTime,
 * and pans the map. A tap on an available time goes through requestSyncWithCalendar, which looks
 * for an existing event, then through showScheduledTimeDialog, whose OK button adds or deletes the
 * event in an app-owned calendar that is created when missing. The MapView works only because the
 * fragment forwards its lifecycle calls to it.
 */
package com.pridavio.nep.ui.events.shuttle.shuttle_ui;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.shuttle.adapter.ShuttleHotelAdapter;
import com.pridavio.nep.ui.events.shuttle.adapter.ShuttleScheduleShowTimesAdapter;
import com.pridavio.nep.ui.events.shuttle.custom.ShuttleScheduleTimeItem;
import com.pridavio.nep.ui.events.shuttle.viewmodel.ShuttlesViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The fragment is its own map-ready, marker-click and spinner-selection callback, so `this` is
 * what gets passed to getMapAsync, setOnMarkerClickListener and setOnItemSelectedListener.
 */
public class ShuttleScheduleFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, ActivityCompat.OnRequestPermissionsResultCallback, AdapterView.OnItemSelectedListener {

    /**
     * Both injected fields are filled in onCreate, and only when an activity is attached at that
     * moment.
     */
    @Inject
    ShuttlesService mShuttlesService;
    @Inject
    UserSession userSession;

    private MapView mMapView;
    private Button mBtnGetDirections;
    private Button showTimesButton;
    private Spinner mSpnHotels;
    /**
     * The current spinner row. The hotels observer sets it to the placeholder, and onItemSelected
     * replaces it. populateTimesList, the dialog header and the calendar title matching all read
     * it.
     */
    private NepShuttleScheduleHotel mSelectedHotel;
    /**
     * Index 0 is always the placeholder added by the hotels observer, and later indices follow the
     * LiveData order. The same positions serve as spinner rows and as the Integer tags on markers.
     */
    private List<NepShuttleScheduleHotel> allHotels = new ArrayList<>();
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set only in the location permission callback. getDeviceLocation queries nothing until it is
     * true.
     */
    private boolean mLocationPermissionGranted = false;
    /**
     * Stays null until a last-known location arrives. getDirections treats null as a signal to ask
     * for permission again instead of building a route.
     */
    private Location mLastKnownLocation;
    private TextView mTvHotelName;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout mCvShowTimes;
    private CardView mCvHotelList;
    private ShuttlesViewModel mViewModel;
    private ImageView mIvShowTimesImage;
    private RelativeLayout mRlCloseSelectTime;
    private CardView mCvShowTimesDescription;
    private Button showTimesBack;
    private LinearLayout dynamicTimeContainer;

    /**
     * Times for the selected hotel. populateTimesList clears and refills it. The grid adapter
     * receives this reference at construction and again through setTimes after a calendar change.
     */
    private ArrayList<NepShuttleScheduleTimeModel> mTimesList;
    /**
     * Maps each day at midnight to that day's times. Because it is a TreeMap, displayScheduleTime
     * walks the days in date order. filterTimesList builds it, and it is null until that first
     * runs.
     */
    private Map<Date, List<NepShuttleScheduleTimeModel>> dateListMap;
    private ShuttleScheduleShowTimesAdapter showTimesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Injection has to come before the view-model setup below, because setUser reads
            // userSession and setShuttlesService reads mShuttlesService.
            ActivityComponent
                    .component(getActivity())
                    .inject(this);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }

        // The view model is scoped to this fragment, so it survives configuration changes and
        // keeps the hotels LiveData it already loaded.
        mViewModel = ViewModelProviders
                .of(this)
                .get(ShuttlesViewModel.class);

        mViewModel.setUser(userSession.getCurrentUser());
        mViewModel.setShuttlesService(mShuttlesService);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_shuttle_schedule, container, false);

        initToolbar();
        initViews(view);
        ApplicationSettingsHelper.getInstance().applySkin(view);

        return view;
    }

    private void initViews(View view) {
        mMapView = view.findViewById(R.id.mvMap);
        mBtnGetDirections = view.findViewById(R.id.btnGetDirections);
        showTimesButton = view.findViewById(R.id.btnShowTimes);
        mSpnHotels = view.findViewById(R.id.spHotels);
        mTvHotelName = view.findViewById(R.id.tvHotelName);
        showTimesBack = view.findViewById(R.id.showTimesBack);
        mIvShowTimesImage = view.findViewById(R.id.ivShowTimesImage);
        mRlCloseSelectTime = view.findViewById(R.id.rlCloseSelectTime);
        mCvHotelList = view.findViewById(R.id.cvHotelList);
        mCvShowTimes = view.findViewById(R.id.cvShowTimes);
        mCvShowTimesDescription = view.findViewById(R.id.cvSelectTimeDescription);
        dynamicTimeContainer = view.findViewById(R.id.dynamicTimeContainer);

        // init recycler view
        RecyclerView rvShowTimes = view.findViewById(R.id.rvShowTimes);
        // Four time cells per row. Focus is turned off so the list does not take focus inside the
        // surrounding layout.
        rvShowTimes.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvShowTimes.setFocusable(false);

        // The list is created before the adapter so that the adapter is built over this same list
        // object.
        mTimesList = new ArrayList<>();
        showTimesAdapter = new ShuttleScheduleShowTimesAdapter(getActivity(), mTimesList);
        showTimesAdapter.setOnItemClickListener(timesOnClickListener());
        rvShowTimes.setAdapter(showTimesAdapter);

        // SRC_ATOP paints the skin's primary color over the opaque pixels of the spinner's
        // background, tinting its arrow and underline.
        mSpnHotels.getBackground().setColorFilter(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_ATOP);

        // Both buttons start enabled. The hotels observer and populateTimesList later disable them
        // when there is no destination or no times.
        setButtonState(mBtnGetDirections, true);
        setButtonState(showTimesButton, true);
        ApplicationSettingsHelper.getInstance().applySkin(view);
        ApplicationSettingsHelper.getInstance().applyButtonBackgroundColor(showTimesBack);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        mViewModel.getErrorMessage()
                .observe(getViewLifecycleOwner(), errorMessage -> {
                    if (errorMessage != null) {
                        NepUtils.showAlert(getActivity(), errorMessage, null);
                    }
                });

        // Each emission rebuilds the list from scratch with the placeholder first, so the
        // spinner's first row is a prompt rather than a hotel.
        mViewModel
                .getAllHotels()
                .observe(getViewLifecycleOwner(), allShuttleHotels -> {
                    NepShuttleScheduleHotel hotel = new NepShuttleScheduleHotel();
                    hotel.setHotelTitle(getActivity().getResources().getString(R.string.shuttle_schedule_select_hotel));

                    allHotels.clear();
                    allHotels.add(hotel);

                    // A null list disables both buttons. allowWarningMessageForShowTimes then
                    // re-enables clicks on the show-times button so that a tap explains the
                    // situation with a toast.
                    if (allShuttleHotels != null) {
                        allHotels.addAll(allShuttleHotels);

                        mSelectedHotel = allHotels.get(0);

                        ShuttleHotelAdapter adapter = new ShuttleHotelAdapter(allHotels);

                        mSpnHotels.setAdapter(adapter);
                        mSpnHotels.setOnItemSelectedListener(this);

                        // Markers need both the hotels and the map. Whichever arrives second
                        // triggers populateMap: this line does it when the map is already ready,
                        // and onMapReady does it otherwise.
                        if (mMap != null)
                            populateMap();

                        // This checks the placeholder just selected. A row without both
                        // coordinates has no directions target.
                        if (mSelectedHotel.getLatitude().equals("") || mSelectedHotel.getLongitude().equals("")) {
                            setButtonState(mBtnGetDirections, false);
                        }
                    } else {
                        setButtonState(mBtnGetDirections, false);
                        setButtonState(showTimesButton, false);
                        allowWarningMessageForShowTimes();
                    }
                });

        mBtnGetDirections.setOnClickListener(view1 -> getDirections());

        mRlCloseSelectTime.setOnClickListener(view12 -> mCvShowTimesDescription.setVisibility(View.GONE));

        // Reverses what the expanded state and the show-times tap do: the sheet collapses, the
        // hotel card returns, and the time cards hide.
        showTimesBack.setOnClickListener(v -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mCvHotelList.setVisibility(View.VISIBLE);
            mCvShowTimesDescription.setVisibility(View.GONE);
            mCvShowTimes.setVisibility(View.GONE);
        });

        // The back listener above reads bottomSheetBehavior only when clicked, and by then this
        // call has assigned it.
        initBottomSheet();
    }

    private void initToolbar() {
        // The toolbar comes from BaseFragment and may be absent, in which case the title setup is
        // skipped.
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.shuttle_schedule_title));
            toolbar.showMenuButton();
            toolbar.hideSearchField();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MapView must get onCreate with its own saved bundle, which onSaveInstanceState stores
        // under "MapViewBundleKey". getMapAsync later delivers the map to onMapReady.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey");
        }
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses a bundle already stored under the key or stores a new one, then lets the MapView
        // write its camera and state into it.
        Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewBundle);
        }

        mMapView.onSaveInstanceState(mapViewBundle);
    }

    private void initBottomSheet() {

        // BottomSheetBehavior.from throws unless mCvShowTimes sits in a CoordinatorLayout with a
        // bottom-sheet behavior set in the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(mCvShowTimes);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Not hideable, so a swipe can collapse the sheet but never remove it.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;

                    // Only the expanded state swaps the hotel card for the time cards. Collapsing
                    // leaves the visibility to the back button.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mCvHotelList.setVisibility(View.GONE);
                        mCvShowTimesDescription.setVisibility(View.VISIBLE);
                        mCvShowTimes.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {


            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Marker taps route into onMarkerClick, which drives the spinner.
        mMap.setOnMarkerClickListener(this);
        // Covers hotels that loaded before the map did, then asks for fine location to show the
        // user's position.
        populateMap();
        enableMyLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag is the allHotels index that populateMap set. A marker without a tag gives null
        // and changes nothing.
        Integer hotelIndex = (Integer) marker.getTag();

        if (hotelIndex != null) {
            // Changing the spinner position fires onItemSelected, so a marker tap and a spinner
            // pick share one path. Selecting the position already shown does not fire it again.
            mSpnHotels.setSelection(hotelIndex);
        }

        // Returning false keeps the map's default handling, which centers on the marker and opens
        // its info window.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location and calendar permissions are answered through TedPermission listeners, so this
        // method only delegates.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        NepShuttleScheduleHotel hotel = (NepShuttleScheduleHotel) adapterView.getItemAtPosition(i);
        mSelectedHotel = hotel;
        ArrayList<Integer> indexes = new ArrayList<>();

        // Collects the positions of spaces in the title. After each hit, index is bumped once
        // more, so the next search starts two past the hit; a space directly after another is
        // therefore not recorded.
        int index = -1;
        while ((index = hotel.getHotelTitle().indexOf(" ", index + 1)) != -1) {
            indexes.add(index);
            index++;
        }

        int index2 = 0;
        String hotelTitle;

        // With one space, that space is the split point wherever it falls. With several, the last
        // one before position 15 is used. For "Grand Hotel Downtown Plaza", spaces at 5, 11 and 20
        // give 11, producing "GRAND HOTEL" and "DOWNTOWN PLAZA".
        if (indexes.size() == 1) {
            index2 = indexes.get(0);
        } else if (indexes.size() > 1) {
            for (int index3 : indexes) {
                if (index3 < 15) {
                    index2 = index3;
                }
            }
        }

        // A split point of 0 means no space was found, or the only one is at the start, so the
        // title stays on one line.
        if (index2 > 0) {
            String firstPart = hotel.getHotelTitle().substring(0, index2).toUpperCase();
            String secondPart = hotel.getHotelTitle().substring(index2 + 1).toUpperCase();
            hotelTitle = firstPart + "\n" + secondPart;
        } else {
            hotelTitle = hotel.getHotelTitle().toUpperCase();
        }

        // set hotel label
        mTvHotelName.setText(mSelectedHotel.getHotelTitle().toUpperCase());

        // A logo URL that is null or empty falls back to the bundled hotel drawable.
        if (mSelectedHotel.getLogoUrl() != null && !mSelectedHotel.getLogoUrl().equals(""))
            Glide.with(getActivity()).load(mSelectedHotel.getLogoUrl()).into(mIvShowTimesImage);
        else {
            Glide.with(getActivity()).load(getActivity().getDrawable(R.drawable.bg_shuttle_hotel)).into(mIvShowTimesImage);
        }

        // A malformed schedule string throws partway through. The list then holds only the entries
        // before it, and the button state and day grids are not refreshed.
        try {
            populateTimesList();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both coordinates present enables directions and animates to the hotel at zoom 14 over
        // 1000 ms. The null callback means nothing runs when the animation ends.
        if (!hotel.getLatitude().equals("") && !hotel.getLongitude().equals("")) {
            setButtonState(mBtnGetDirections, true);

            try {
                LatLng selectedHotel = new LatLng(Double.parseDouble(hotel.getLatitude()), Double.parseDouble(hotel.getLongitude()));
                if (mMap != null)
                    mMap
                            .animateCamera(CameraUpdateFactory.newLatLngZoom(selectedHotel, 14), 1000, null);

                // The marker reference exists only if populateMap parsed this hotel's coordinates.
                if (hotel.getMarker() != null)
                    hotel.getMarker().showInfoWindow();
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Coordinates format incorrect!", Toast.LENGTH_SHORT).show();
            }

        } else {
            setButtonState(mBtnGetDirections, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void enableMyLocation() {
        // TedPermission requests fine location if it has not been granted and then calls one of
        // these two methods.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A grant that arrives before the map exists is ignored, and the flag stays false.
                if (mMap != null) {
                    mLocationPermissionGranted = true;
                    // Turning on the my-location layer needs the permission just granted, which is
                    // why it is done only here.
                    mMap.setMyLocationEnabled(true);
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);

                    getDeviceLocation();
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        if (getActivity() == null) return;
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION).check();
    }

    private void populateTimesList() throws ParseException {
        mTimesList.clear();
        // Formatting with "yyyy-MM-dd" and parsing back drops the time, giving midnight today in
        // the device zone for the day comparison.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateNow = dateFormat.format(currentTime);
        Date dateDateNow = dateFormat.parse(dateNow);

        Collections.sort(mTimesList, (aTime, nTime) -> aTime.getScheduleDate().compareTo(nTime.getScheduleDate()));

        // A null or empty schedule list leaves mTimesList empty, which leads to the
        // disabled-button branch below.
        if (mSelectedHotel.getShuttleSchedules() != null && !mSelectedHotel.getShuttleSchedules().isEmpty()) {
            for (NepShuttleScheduleTimeModel model : mSelectedHotel.getShuttleSchedules()) {
                // Strings of 10 characters or fewer are skipped. The first 10 characters are taken
                // as the yyyy-MM-dd day.
                if (model.getScheduleDate().length() > 10) {
                    String dateString = model.getScheduleDate().substring(0, 10);
                    Date scheduleDate = dateFormat.parse(dateString);

                    // && binds tighter than ||, so an entry is kept when its day is today or
                    // later. At 14:00, today's 09:30 is kept but marked unavailable, 16:00 is
                    // available, and yesterday's entries are dropped.
                    if (dateDateNow != null && dateDateNow.compareTo(scheduleDate) == 0 || scheduleDate.after(dateDateNow)) {
                        // The pattern has no zone, so the timestamp is read as device-local time,
                        // the same way addReminderEvent reads it.
                        Date tempDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(model.getScheduleDate());
                        Date now = new Date();

                        if (now.compareTo(tempDate) > 0) {
                            model.setAvailable(false);
                        } else {
                            model.setAvailable(true);
                        }

                        mTimesList.add(model);
                    }
                }
            }
        }
        // An empty list disables the button and switches it to the toast-on-tap warning. Otherwise
        // the button is re-enabled and the calendar is checked.
        if (mTimesList.isEmpty()) {
            setButtonState(showTimesButton, false);
            allowWarningMessageForShowTimes();
        } else {
            setButtonState(showTimesButton, true);

            // The check runs inside a permission callback and sets the scheduled flag on these
            // same model objects.
            checkForExistingReminders();
        }

        // Sorting on the raw strings is chronological because every kept entry shares the
        // fixed-width "yyyy-MM-dd'T'HH:mm:ss" layout, so "…T09:30:00" sorts before "…T16:00:00".
        Collections.sort(mTimesList, (aTime, nTime) -> aTime.getScheduleDate().compareTo(nTime.getScheduleDate()));

        // Grouping expects this sorted order, because it starts a new group only when the day
        // changes.
        filterTimesList(mTimesList);
        displayScheduleTime();
    }

    private void filterTimesList(List<NepShuttleScheduleTimeModel> list) throws ParseException {
        // A new map on each call, so days from the previously selected hotel do not carry over.
        dateListMap = new TreeMap<>();
        List<NepShuttleScheduleTimeModel> tempList = new ArrayList<>();
        Date prevDate = null;
        Date date = null;

        for (int i = 0; i < list.size(); i++) {
            // DateFormat.parse(String) stops after the matched "yyyy-MM-dd" prefix and ignores the
            // time part, so every entry's key is midnight of its day.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(list.get(i).getScheduleDate());

            // A change of day stores the finished group under the previous day. For days A, A, B,
            // group A (two items) is stored here, and B (one item) is stored after the loop.
            if (prevDate != null && !date.equals(prevDate)) {
                dateListMap.put(prevDate, tempList);

                tempList = new ArrayList<>();
            }

            prevDate = date;
            tempList.add(list.get(i));
        }

        // date is still null only when the list was empty, which leaves the map empty and produces
        // no day sections.
        if (date != null) {
            dateListMap.put(date, tempList);
        }

    }

    private void displayScheduleTime() {
        // Without a context nothing is inflated, and the old grids stay in place.
        if (getContext() == null) return;

        // drop the previously selected hotel's schedule
        dynamicTimeContainer.removeAllViews();

        for (Map.Entry<Date, List<NepShuttleScheduleTimeModel>> entry : dateListMap.entrySet()) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;

            // Inflated without a parent. addView below supplies default layout params for the
            // container.
            View view = inflater.inflate(R.layout.shuttle_time_grid_layout, null);
            TextView displayDayOfWeek = view.findViewById(R.id.dayName);
            TextView displayDate = view.findViewById(R.id.displayDate);
            GridLayout timeGrid = view.findViewById(R.id.timeGridLayout);

            Date date = entry.getKey();
            // The weekday name and the long date are formatted in the device locale, for example a
            // full weekday name above "MMMM dd, yyyy".
            displayDayOfWeek.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(date));
            displayDate.setText(new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(date));

            for (NepShuttleScheduleTimeModel model : entry.getValue()) {

                ShuttleScheduleTimeItem timeItem = new ShuttleScheduleTimeItem(getContext());
                timeItem.setData(getContext(), model);
                // Times marked unavailable in populateTimesList ignore taps. Available ones go to
                // the same calendar flow as the adapter's click listener.
                timeItem.setOnClickListener(v -> {
                    if (model.isAvailable()) {
                        requestSyncWithCalendar(model);
                    }
                });

                timeGrid.addView(timeItem);
            }

            ApplicationSettingsHelper.getInstance().applySkin(view);
            // Sections are appended in TreeMap key order, so days appear earliest first.
            dynamicTimeContainer.addView(view);
        }

    }

    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                // getLastLocation returns the fused provider's cached fix without waiting for a
                // new one.
                Task locationResult = mFusedLocationClient.getLastLocation();

                if (getActivity() == null) return;
                locationResult.addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // A successful task can still hold null when no location is cached. In
                        // that case the camera stays where it is and directions stay unavailable.
                        mLastKnownLocation = (Location) task.getResult();
                        if (mLastKnownLocation != null) {
                            mMap.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude()), 14), 1000, null);
                        }
                    } else {
                        // On failure, the camera goes to a fixed default point and the my-location
                        // button is hidden.
                        Log.d("SHUTTLE", "Current location is null. Using defaults.");
                        Log.e("SHUTTLE", "Exception: %s", task.getException());

                        // default location
                        LatLng defaultLoc = new LatLng(0.00, 0.00);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLoc, 14), 1000, null);
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                });
            }

        } catch (SecurityException e) {
            Log.e("Exception: %s", String.valueOf(e.getMessage()));
        }
    }

    private void getDirections() {
        // Without a known origin, permission is requested again and the user is asked to retry
        // instead of receiving a half-built route URL.
        if (mLastKnownLocation == null) {
            enableMyLocation();
            Toast.makeText(getContext(), "Please enable location and try again!", Toast.LENGTH_SHORT).show();

            return;
        }

        // %2C is the URL-encoded comma between latitude and longitude in the origin and
        // destination parameters.
        String url = "https://www.google.com/maps/dir/?api=1&origin="
                + mLastKnownLocation.getLatitude() + "%2C" + mLastKnownLocation.getLongitude() + "&destination=";

        // With no selected hotel, the destination parameter is left empty.
        if (mSelectedHotel != null) {
            url = url + mSelectedHotel.getLatitude() + "%2C" + mSelectedHotel.getLongitude();
        }

        if (url.isEmpty()) return;

        // ACTION_VIEW on the https URL lets the system pick an app that can show the route.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void populateMap() {

        // Nothing is drawn before the hotels arrive. The observer calls this again once they do.
        if (allHotels == null || allHotels.isEmpty()) {
            return;
        }

        // Clearing first stops repeated calls from stacking duplicate markers for the same hotels.
        mMap.clear();

        for (int i = 0; i < allHotels.size(); i++) {
            NepShuttleScheduleHotel hotel = allHotels.get(i);

            // Rows with an empty coordinate, or with coordinates that fail to parse, get no marker
            // and no tag.
            if (!hotel.getLatitude().equals("") && !hotel.getLongitude().equals("")) {

                try {
                    Double lat = Double.parseDouble(hotel.getLatitude());
                    Double lng = Double.parseDouble(hotel.getLongitude());
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(hotel.getHotelTitle()));
                    // The tag stores the list index, which is what onMarkerClick passes to the
                    // spinner.
                    marker.setTag(i);
                    hotel.setMarker(marker);

                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Leaves the button styled as disabled by setButtonState but enabled, so a tap still reaches
     * this listener.
     */
    private void allowWarningMessageForShowTimes() {
        showTimesButton.setEnabled(true);
        showTimesButton.setOnClickListener(v -> {
            // An empty time list only shows the explanatory toast.
            if (mTimesList.isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.show_times_disbled_button_message), Toast.LENGTH_LONG).show();
            } else {
                // The first tap opens the sheet halfway and a tap while it is half-expanded opens
                // it fully. The hotel card is swapped for the time cards each time.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                mCvHotelList.setVisibility(View.GONE);
                mCvShowTimesDescription.setVisibility(View.VISIBLE);
                mCvShowTimes.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requires the button background to be a GradientDrawable; any other drawable makes the casts
     * throw ClassCastException. The 3 px stroke matches the fill, so the border blends into the
     * button.
     */
    private void setButtonState(Button button, boolean enableState) {
        Drawable myGrad = button.getBackground();

        if (enableState) {
            ((GradientDrawable) myGrad).setStroke(3, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            ((GradientDrawable) myGrad).setColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            button.setTextColor(getActivity().getResources().getColor(R.color.white));

            button.setEnabled(true);
        } else {
            ((GradientDrawable) myGrad).setStroke(3, getActivity().getResources().getColor(R.color.shuttle_schedule_disabled_button_background));
            ((GradientDrawable) myGrad).setColor(getActivity().getResources().getColor(R.color.shuttle_schedule_disabled_button_background));
            button.setTextColor(getActivity().getResources().getColor(R.color.shuttle_schedule_disabled_button_text));

            button.setEnabled(false);
        }
    }

    /**
     * The adapter's cells share the rule used for the day-grid items: only available times start
     * the calendar flow.
     */
    private ShuttleScheduleShowTimesAdapter.OnItemClickListener timesOnClickListener() {
        return model -> {
            if (model.isAvailable()) {
                requestSyncWithCalendar(model);
            }
        };
    }

    private void showScheduledTimeDialog(NepShuttleScheduleTimeModel aTime, boolean isAddingScheduledTime, long oldReminderId) {
        if (getActivity() == null) return;

        Dialog scheduledTimeDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        // A dialog without a window cannot be sized or styled, so nothing is shown.
        if (scheduledTimeDialog.getWindow() == null) return;

        // A full-screen, transparent window leaves only the inflated card visible.
        scheduledTimeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scheduledTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only OK or Cancel closes it.
        scheduledTimeDialog.setCancelable(false);
        // requestWindowFeature must run before setContentView, or the framework throws
        // AndroidRuntimeException.
        scheduledTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_shuttle_schedule_success, null);
        ApplicationSettingsHelper.getInstance().applySkin(view);
        scheduledTimeDialog.setContentView(view);

        TextView tvDialogHeader = view.findViewById(R.id.tvDialogHeader);
        TextView tvDialogCancel = view.findViewById(R.id.tvDialogCancel);
        TextView tvDialogDescription = view.findViewById(R.id.tvDialogDescription);
        Button btnOkay = view.findViewById(R.id.btnDialogOkay);

        // parse to display formatted date
        String displayDate = "";
        try {
            // "…T14:30:00" formats as "02:30PM" and becomes "02:30pm". If parsing fails, the
            // string stays empty and the header starts with " at ".
            Date tempDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(aTime.getScheduleDate());
            displayDate = new SimpleDateFormat("hh:mma", Locale.getDefault()).format(tempDate);
            displayDate = displayDate.replace("AM", "am").replace("PM", "pm");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvDialogHeader.setText(displayDate + " at " + mSelectedHotel.getHotelTitle());
        GradientDrawable myGrad = (GradientDrawable) btnOkay.getBackground();
        myGrad.setStroke(1, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        myGrad.setColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        // The adding flag picks the add or the remove text. The OK handler uses the same flag.
        if (isAddingScheduledTime) {
            tvDialogDescription.setText(getActivity().getResources().getString(R.string.shuttle_service_dialog_description));
        } else {
            tvDialogDescription.setText(getActivity().getResources().getString(R.string.shuttle_service_dialog_description_remove));
        }

        btnOkay.setOnClickListener(v -> {
            // The outcome codes are 0 for an add that failed, 1 for added and 2 for removed. Code
            // 0 remains only when addReminder throws ParseException.
            int state = 0;

            if (isAddingScheduledTime) {
                try {
                    addReminder(aTime);
                    // The in-memory flag is updated so that the grids drawn below show the new
                    // state.
                    aTime.setScheduled(true);
                    state = 1;

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                removeReminder(oldReminderId);
                aTime.setScheduled(false);
                state = 2;
            }

            if (state == 1) {
                NepUtils.showAlert(getActivity(), getActivity().getResources().getString(R.string.shuttle_add_to_calendar_success), null);
            } else if (state == 0) {
                NepUtils.showAlert(getActivity(), getActivity().getResources().getString(R.string.shuttle_add_to_calendar_error), null);
            } else {
                NepUtils.showAlert(getActivity(), getActivity().getResources().getString(R.string.shuttle_remove_from_calendar_success), null);
            }
            // Hands the updated scheduled flags to the grid adapter and redraws the day grids.
            showTimesAdapter.setTimes(mTimesList);
            displayScheduleTime();

            // The dialog closes only after the alert and the redraw have been issued.
            scheduledTimeDialog.dismiss();
        });

        tvDialogCancel.setOnClickListener(v -> {
            scheduledTimeDialog.dismiss();
        });

        scheduledTimeDialog.show();

    }

    private void requestSyncWithCalendar(NepShuttleScheduleTimeModel selectedTime) {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                ContentResolver calendarResolver = getActivity().getContentResolver();
                Uri calendarUri = CalendarContract.Events.CONTENT_URI;
                // -1 means no app calendar exists for this user yet. One is then created so the
                // query has a real calendar id.
                long nepCalendarId = getNepCalendarId();
                // Raw column names. The sync_data1 marker limits results to events created by
                // addReminderEvent, which writes "NEPReminder" there.
                String selection = "calendar_id = ? AND sync_data1 = ?";
                String[] arguments = new String[]{String.valueOf(nepCalendarId == -1 ? createCalendar() : nepCalendarId),
                        "NEPReminder"};
                long oldReminderId = 0;
                boolean isReminderSet = false;


                if (getContext() == null) return;
                // Checked again because TedPermission's grant covers the whole request, while the
                // query below needs read access specifically.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Please enable permission", Toast.LENGTH_SHORT).show();
                    return;
                }
                Cursor cursor = calendarResolver.query(calendarUri, null, selection, arguments, null);

                // The loop condition ends the scan after the first matching row, so oldReminderId
                // holds that event's _ID when isReminderSet is true.
                while (cursor.moveToNext() && !isReminderSet) {
                    oldReminderId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                    String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    long timeInMilliseconds = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTimeInMillis(timeInMilliseconds);
                    // Formatted in the device zone, the zone addReminderEvent parsed the schedule
                    // string in.
                    String savedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(tempCal.getTime());

                    // An event counts as this booking when its title starts with the hotel title
                    // and its DTSTART, turned back into an ISO string, equals the schedule string
                    // exactly.
                    if (title.startsWith(mSelectedHotel.getHotelTitle()) && savedDate.equals(selectedTime.getScheduleDate())) {
                        isReminderSet = true;
                    }
                }

                // A match leads to the remove dialog with the event id. No match leads to the add
                // dialog, where the id is ignored.
                if (isReminderSet) {
                    showScheduledTimeDialog(selectedTime, false, oldReminderId);
                } else {
                    showScheduledTimeDialog(selectedTime, true, oldReminderId);
                }
                // Closed after the dialog is shown, because showScheduledTimeDialog does not read
                // the cursor.
                cursor.close();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        if (getActivity() == null) return;
        // Read and write calendar permissions are requested together, because the flow both
        // queries and inserts or deletes.
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getActivity().getResources().getString(R.string.enable_permissions_calendar))
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).check();
    }

    private void addReminder(NepShuttleScheduleTimeModel aTime) throws ParseException {
        if (getActivity() == null) return;
        // Without write permission it returns without inserting anything or signalling the caller.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        long nepCalendarId = getNepCalendarId();
        // The event is inserted first because the reminder row needs its id.
        long eventID = addReminderEvent(aTime, nepCalendarId == -1 ? createCalendar() : nepCalendarId);
        ContentResolver remindersResolver = getActivity().getContentResolver();
        ContentValues remindersValues = new ContentValues();
        // Alerts 30 minutes before DTSTART. METHOD_ALERT matches the ALLOWED_REMINDERS value of 1
        // that createCalendar sets.
        remindersValues.put(CalendarContract.Reminders.MINUTES, 30);
        remindersValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
        remindersValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderUri = remindersResolver.insert(CalendarContract.Reminders.CONTENT_URI, remindersValues);
        long reminderId = ContentUris.parseId(reminderUri);
    }

    private long addReminderEvent(NepShuttleScheduleTimeModel aTime, long calendarId) throws ParseException {
        // always add 5 mins duration
        ContentResolver eventsResolver = getActivity().getContentResolver();
        String dateToSchedule = aTime.getScheduleDate();
        // Parsed in the device zone, the same zone that the matching code formats DTSTART back
        // into.
        Date scheduleTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(dateToSchedule);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(scheduleTime);
        long startMillis = startTime.getTimeInMillis();
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.DTSTART, startMillis);                                       // start time in milliseconds
        // 60 × 1000 × 5 gives 300000 ms, a fixed five-minute event.
        eventValues.put(CalendarContract.Events.DTEND, startMillis + (60 * 1000 * 5));   // end time
        eventValues.put(CalendarContract.Events.ALL_DAY, 0);
        // The title starts with the hotel title, which is what the startsWith checks in
        // requestSyncWithCalendar and checkForExistingReminders look for.
        eventValues.put(CalendarContract.Events.TITLE, mSelectedHotel.getHotelTitle() + " SHUTTLE SERVICE");
        eventValues.put(CalendarContract.Events.DESCRIPTION, "Scheduled shuttle service.");
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
        eventValues.put(CalendarContract.Events.EVENT_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        // The calendar provider rejects a timed event insert that has no EVENT_TIMEZONE.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Marks the event as this feature's, so later queries can filter on sync_data1.
        eventValues.put(CalendarContract.Events.SYNC_DATA1, "NEPReminder");

        // specify account here
        Uri eventsUri = CalendarContract.Events.CONTENT_URI
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "com.nep.sandiegopoa")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.nep.sandiegopoa")
                .build();
        Uri eventUri = eventsResolver.insert(eventsUri, eventValues);
        // The new event's _ID is the last path segment of the returned URI.
        return ContentUris.parseId(eventUri);
    }

    private boolean removeReminder(long reminderEventId) {
        // Deletes the event row by the _ID found in requestSyncWithCalendar. It returns true when
        // the provider reports at least one affected row.
        ContentResolver eventResolver = getActivity().getContentResolver();
        Uri deleteEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, reminderEventId);
        int rows = eventResolver.delete(deleteEventUri, null, null);

        return rows > 0;
    }

    private long getNepCalendarId() {
        long calendarId = -1;
        NepSystemUser currentUser = userSession.getCurrentUser();
        String userAccount;

        // The account name is the user name, or the email when the user name is null or empty.
        // createCalendar uses the same rule, so the two agree.
        if (currentUser.getUserName() != null && !currentUser.getUserName().equals("")) {
            userAccount = currentUser.getUserName();
        } else {
            userAccount = currentUser.getEmail();
        }
        ContentResolver calendarResolver = getActivity().getContentResolver();
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        String[] arguments = new String[]{userAccount, "com.nep.sandiegopoa", userAccount};

        // Returns -1 without read permission, which callers treat the same as "no calendar yet".
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        // Matches on name, type and owner all at once. The first matching row's _ID is used.
        Cursor cursor = calendarResolver.query(calendarUri, null,
                "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                        + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
                        + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))", arguments, null);

        if (cursor != null && cursor.moveToNext()) {
            calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        }
        if (cursor != null) {
            cursor.close();
        }
        return calendarId;
    }

    /**
     * Creates a visible, syncing local calendar owned by the current user's account, so
     * getNepCalendarId finds it on later calls.
     */
    private long createCalendar() {
        NepSystemUser currentUser = userSession.getCurrentUser();
        String userAccount;
        if (currentUser.getUserName() != null && !currentUser.getUserName().equals("")) {
            userAccount = currentUser.getUserName();
        } else {
            userAccount = currentUser.getEmail();
        }
        String calendarDisplayName = getActivity().getString(R.string.app_name);
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, userAccount);
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.nep.sandiegopoa");
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        contentValues.put(CalendarContract.Calendars.NAME, calendarDisplayName);
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, userAccount);
        // 1 is the reminder method constant for alerts, so the calendar allows the alert that
        // addReminder inserts.
        contentValues.put(CalendarContract.Calendars.ALLOWED_REMINDERS, 1);

        // The provider accepts calendar inserts only from sync-adapter callers, hence the query
        // parameters.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "com.nep.sandiegopoa")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.nep.sandiegopoa").build();
        Uri resultUri = getActivity().getContentResolver().insert(calendarUri, contentValues);
        // The created calendar's _ID is returned for use as the events' calendar_id.
        return ContentUris.parseId(resultUri);
    }

    private void checkForExistingReminders() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (getActivity() == null) return;

                // Each time is checked separately. The calendar lookup, and the creation when it
                // is missing, sit inside the loop.
                if (!mTimesList.isEmpty()) {
                    for (NepShuttleScheduleTimeModel aTime : mTimesList) {
                        ContentResolver remindersResolver = getActivity().getContentResolver();
                        Uri remindersUri = CalendarContract.Events.CONTENT_URI;
                        long nepCalendarId = getNepCalendarId();
                        if (nepCalendarId == -1) nepCalendarId = createCalendar();
                        String selection = "calendar_id = ? AND sync_data1 = ?";  // CalendarContract.Events.SYNC_DATA1
                        String[] arguments = new String[]{String.valueOf(nepCalendarId), "NEPReminder"};
                        boolean isReminderSet = false;

                        // A missing read permission stops the whole pass, not only the current
                        // time.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getContext(), "Please enable permission", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Cursor cursor = remindersResolver.query(remindersUri, null, selection, arguments, null);

                        // A null cursor also ends the whole pass. Times not yet checked keep their
                        // previous flags.
                        if (cursor == null) return;
                        // The same title-prefix and exact-timestamp match as in
                        // requestSyncWithCalendar.
                        while (cursor.moveToNext() && !isReminderSet) {
                            String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                            long timeInMilliseconds = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                            Calendar tempCal = Calendar.getInstance();
                            tempCal.setTimeInMillis(timeInMilliseconds);
                            String savedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(tempCal.getTime());

                            if (title.startsWith(mSelectedHotel.getHotelTitle()) && savedDate.equals(aTime.getScheduleDate())) {
                                isReminderSet = true;
                            }
                        }

                        // The flag is set either way, so an event deleted outside the app clears a
                        // stale scheduled state.
                        if (isReminderSet) {
                            aTime.setScheduled(true);
                        } else {
                            aTime.setScheduled(false);
                        }
                        cursor.close();
                    }
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        if (getActivity() == null) return;
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getActivity().getResources().getString(R.string.enable_permissions_calendar))
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).check();
    }

    /*------Map Lifecycle Methods------*/

    @Override
    public void onResume() {
        // MapView needs each host lifecycle call forwarded to it. Resume and start follow super,
        // and pause happens before super.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        // The map is stopped after the fragment, mirroring the order used in onStart.
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map is torn down with its view, before super.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the map release its cached tiles when the system is low on memory.
        mMapView.onLowMemory();
    }


}
