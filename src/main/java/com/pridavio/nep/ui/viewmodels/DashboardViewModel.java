/*
 * Loads a user's recent notifications, unread count, members-only news categories and calendar
 * events through RxJava repositories, and publishes each result as LiveData for a dashboard
 * screen. Only the calendar repository comes through the injected constructor; the user session
 * and the notifications and posts repositories must be set through setters before a getter first
 * runs, or that getter's load returns without a request. Calendar events take two routes: a direct
 * request fills featuredCalendarEvents, while a forced fetch is handed to the shared
 * CalendarEventsStore and returns through the listener callbacks, which filter it into
 * featuredEvents.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.CalendarEventsStore;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepGenericValue;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.utils.ErrorHandleUtil;
import com.pridavio.nep.utils.NepDateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class DashboardViewModel extends ViewModel implements CalendarEventsStore.OnEventsFetchedListener {
    /**
     * Created lazily by getNotifications, which also starts the first load; until then it stays
     * null, which the notifications callback checks before writing.
     */
    private MutableLiveData<List<NepNotification>> notifications;
    private MutableLiveData<Integer> badgeCount = new MutableLiveData<>();
    /**
     * Filled only by loadFeaturedEvents from the calendar store callbacks, with events that are
     * featured and have not yet ended; created lazily by getFeaturedEvents.
     */
    private MutableLiveData<List<NepCalendarEvent>> featuredEvents;
    /**
     * Filled by a dedicated repository request each time loadFeaturedCalendarEvents is called,
     * with the repository's list published unfiltered.
     */
    private MutableLiveData<List<NepCalendarEvent>> featuredCalendarEvents = new MutableLiveData<>();
    private MutableLiveData<List<NepNews>> news;
    /**
     * Created lazily by getNews; while it is null, a news result fetched through reloadAll is
     * dropped.
     */
    private MutableLiveData<List<NepNewsCategory>> newsCategories;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * Shared by every request in this class: each sets it true when it starts, and each ending
     * callback sets it false without regard to other requests still running.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Holds every subscription started here so onCleared can dispose them together.
     */
    private CompositeDisposable disposable;

    private CalendarEventsRepository calendarEventsRepository;

    private UserSession userSession;
    private NotificationsRepository notificationsRepository;
    private PostsRepository postsRepository;


    /**
     * Only callers read or write this flag; nothing in this class consults it.
     */
    private boolean alreadyUsed = false;


    public boolean isAlreadyUsed() {
        return alreadyUsed;
    }

    public void setAlreadyUsed(boolean alreadyUsed) {
        this.alreadyUsed = alreadyUsed;
    }

    /**
     * Only the calendar repository is injected; the session and the other two repositories arrive
     * through setters after construction.
     */
    @Inject
    public DashboardViewModel(CalendarEventsRepository calendarEventsRepository) {
        this.calendarEventsRepository = calendarEventsRepository;
        disposable = new CompositeDisposable();
    }

    public LiveData<List<NepNotification>> getNotifications() {
        // Loads only on the first call; later calls return the same LiveData without refetching,
        // so a first load skipped for missing dependencies is not retried here.
        if (notifications == null) {
            notifications = new MutableLiveData<>();
            loadNotifications();
        }
        return notifications;
    }

    /**
     * Registers this view model with the shared CalendarEventsStore so that its onEvents and
     * currentEvents callbacks can fill featuredEvents; this runs on every getFeaturedEvents call.
     */
    private void tryToRegisterCalendarListener() {
        if (featuredEvents != null) {
            CalendarEventsStore.getInstance().registerListener(this);
        }
    }


    /**
     * Starts a new request on every call and returns the same featuredCalendarEvents LiveData,
     * which receives the list asynchronously.
     */
    public LiveData<List<NepCalendarEvent>> loadFeaturedCalendarEvents() {
        getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId();
        return featuredCalendarEvents;
    }

    /**
     * Unlike the other getters this starts no request; values arrive only when the store calls
     * back, for example after reloadAll runs forceToLoadCalendarEvents.
     */
    public LiveData<List<NepCalendarEvent>> getFeaturedEvents() {
        if (featuredEvents == null) {
            featuredEvents = new MutableLiveData<>();
        }

        tryToRegisterCalendarListener();
        return featuredEvents;
    }

    public LiveData<List<NepNewsCategory>> getNews() {
        if (newsCategories == null) {
            newsCategories = new MutableLiveData<>();
            loadMembersOnlyNews();
        }
        return newsCategories;
    }

    /**
     * badgeCount is assigned at its declaration, so this branch does not run from here; the count
     * is filled by reloadAll or by a successful markNotificationAsRead.
     */
    public LiveData<Integer> getBadgeCount() {
        if (badgeCount == null) {
            badgeCount = new MutableLiveData<>();
            loadBadgeCount();
        }
        return badgeCount;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setNotificationsRepository(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    public void setPostsRepository(PostsRepository postsRepository) {
        this.postsRepository = postsRepository;
    }


    private void loadNotifications() {
        if (userSession == null || notificationsRepository == null) return;

        isLoading.setValue(true);
        // Sends the user id, the application id and the fixed arguments 1, 3 and false; results
        // stream through onNext until completion or error.
        DisposableObserver<List<NepNotification>> notificationsObserver = this.notificationsRepository.getNotificationsForUserData(
                this.userSession.getUserId(),
                this.userSession.getApplicationId(),
                1,
                3,
                false)
                .subscribeWith(
                        new DisposableObserver<List<NepNotification>>() {
                            @Override
                            public void onNext(List<NepNotification> nepNotifications) {
                                // notifications is still null when reloadAll runs before
                                // getNotifications; the result is then discarded.
                                if (notifications != null) {
                                    notifications.setValue(nepNotifications);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the mapped error is published and loading stops;
                                // notifications keeps its last value.
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );

        disposable.add(notificationsObserver);
    }

    /**
     * Counterpart of isFeaturedEvent: true when the event is not featured and its end date is not
     * before now.
     */
    private boolean isMyEvent(NepCalendarEvent event) {
       if (event.isFeatured()) return false;

        Date now = new Date();
        return !NepDateUtils.getDateFromString(event.getEndDateAsDate()).before(now);
    }

    /**
     * Keeps only events passing isFeaturedEvent, in input order, and replaces featuredEvents with
     * that list even when it is empty. The field is non-null here because the listener is
     * registered only after getFeaturedEvents creates it; setValue means this must run on the main
     * thread.
     */
    private void loadFeaturedEvents(List<NepCalendarEvent> events) {
        // This local list shadows the field, which is reached through this below.
        List<NepCalendarEvent> featuredEvents = new ArrayList<>();
        for (NepCalendarEvent event: events) {
            if (isFeaturedEvent(event)) {
                featuredEvents.add(event);
            }
        }
        this.featuredEvents.setValue(featuredEvents);
    }

    private boolean isFeaturedEvent(NepCalendarEvent event) {
        // Example: a featured event ending tomorrow is kept, one that ended an hour ago is
        // dropped, and one whose end equals now is kept because before is strict.
        if (!event.isFeatured()) return false;
        Date now = new Date();
        // The end date comes back as a string and is parsed by NepDateUtils before it is compared
        // with the current time.
        return !NepDateUtils.getDateFromString(event.getEndDateAsDate()).before(now);
    }

    /**
     * Does nothing without a session or notifications repository. The notification in the list is
     * not changed here; only the unread count is refreshed after a successful response.
     */
    public void markNotificationAsRead(NepNotification notification) {
        if (userSession == null || notificationsRepository == null) return;

        isLoading.setValue(true);
        DisposableObserver<Response> markAsReadObserver = this.notificationsRepository.markNotificationAsReadData(
                this.userSession.getUserId(),
                this.userSession.getApplicationId(),
                notification.getNotificationId())
                .subscribeWith(
                        new DisposableObserver<Response>() {
                            @Override
                            public void onNext(Response response) {
                                // A response that arrives but is not successful is dropped: no
                                // error is set and the badge keeps its value.
                                if (response.isSuccessful()) {
                                    // Starts a second request, which sets isLoading true again
                                    // while this one has yet to complete.
                                    loadBadgeCount();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );

        disposable.add(markAsReadObserver);
    }

    private void loadBadgeCount() {
        if (userSession == null || notificationsRepository == null) return;

        isLoading.setValue(true);
        DisposableObserver<NepGenericValue> badgeCountObserver = this.notificationsRepository.getUnreadNotificationsCountData(
                this.userSession.getUserId(),
                this.userSession.getApplicationId()
        )
                .subscribeWith(
                        new DisposableObserver<NepGenericValue>() {
                            @Override
                            public void onNext(NepGenericValue value) {
                                // A null value leaves the previous badge count in place.
                                if (value != null) {
                                    badgeCount.setValue(value.getValue());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );

        disposable.add(badgeCountObserver);
    }

    /**
     * Starts four independent requests; each returns early if its own dependencies are missing,
     * and results arrive in no fixed order. Calendar events reach featuredEvents only through the
     * store listener.
     */
    public void reloadAll() {
        loadNotifications();
        forceToLoadCalendarEvents();
        loadMembersOnlyNews();
        loadBadgeCount();
    }

    private void loadMembersOnlyNews() {
        if (userSession == null || postsRepository == null) return;

        isLoading.setValue(true);
        // Passes the application id first and the user id second, the reverse of the notification
        // calls.
        DisposableObserver<List<NepNewsCategory>> categoriesObserver = postsRepository.getJoomlaMembersOnlyNewsData(
                userSession.getApplicationId(),
                userSession.getUserId()
        )
                .subscribeWith(
                        new DisposableObserver<List<NepNewsCategory>>() {
                            @Override
                            public void onNext(List<NepNewsCategory> nepNewsCategories) {
                                if (newsCategories != null) {
                                    newsCategories.setValue(nepNewsCategories);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );

        disposable.add(categoriesObserver);
    }

    private void loadNews() {
        if (userSession == null || postsRepository == null) return;

        isLoading.setValue(true);
        DisposableObserver<List<NepNews>> newsObserver = this.postsRepository.getJoomlaPublicNewsData(this.userSession.getApplicationId())
                .subscribeWith(
                        new DisposableObserver<List<NepNews>>() {
                            @Override
                            public void onNext(List<NepNews> nepNews) {
                                news.setValue(nepNews);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );

        disposable.add(newsObserver);
    }

    /**
     * Uses a single-result observer, so isLoading is cleared in onSuccess rather than in a
     * completion callback.
     */
    private void forceToLoadCalendarEvents() {
        if (userSession == null || calendarEventsRepository == null) return;

        isLoading.setValue(true);
        DisposableSingleObserver<List<NepCalendarEvent>> eventsObserver = calendarEventsRepository.getCurrentCalendarEventsData(
                userSession.getApplicationId(),
                userSession.getUserId()
        )
                .subscribeWith(
                        new DisposableSingleObserver<List<NepCalendarEvent>>() {
                            @Override
                            public void onSuccess(List<NepCalendarEvent> nepCalendarEvents) {
                                isLoading.setValue(false);
                                // A null list stops here, leaving the store and featuredEvents
                                // unchanged.
                                if (nepCalendarEvents == null) return;
                                // Hands the list to the shared store rather than to
                                // featuredEvents; featuredEvents changes only through the listener
                                // callbacks below.
                                CalendarEventsStore.getInstance().setEventsFetched(nepCalendarEvents);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        }
                );

        disposable.add(eventsObserver);
    }

    /**
     * Both store callbacks apply the same featured-and-not-ended filter to the list they receive.
     */
    @Override
    public void onEvents(List<NepCalendarEvent> events) {
        loadFeaturedEvents(events);
    }

    @Override
    public void currentEvents(List<NepCalendarEvent> nepCalendarEventList) {
        loadFeaturedEvents(nepCalendarEventList);
    }

    /**
     * Each onNext replaces featuredCalendarEvents with the repository's list unchanged, so a
     * stream emitting several times leaves the last list.
     */
    private void getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId() {
        if (userSession == null || calendarEventsRepository == null) return;

        isLoading.setValue(true);
        DisposableObserver<List<NepCalendarEvent>> featuredCalendarEventsObserver =
                calendarEventsRepository.getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(
                        userSession.getApplicationId(),
                        userSession.getUserId()
                ).subscribeWith(
                        new DisposableObserver<List<NepCalendarEvent>>() {
                            @Override
                            public void onNext(List<NepCalendarEvent> events) {
                                featuredCalendarEvents.setValue(events);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                                isLoading.setValue(false);
                            }
                        }
                );
        disposable.add(featuredCalendarEventsObserver);
    }

    /**
     * Disposing the subscriptions stops their callbacks from writing to LiveData once the view
     * model is cleared; the store listener is unregistered even if getFeaturedEvents never
     * registered it.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
        CalendarEventsStore.getInstance().unregisterListener(this);
    }
}
