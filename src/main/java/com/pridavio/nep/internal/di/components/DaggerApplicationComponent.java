/*
 * Builds the app's object graph and fills the fields of the application, the messaging service and
 * each activity and fragment it knows. Builder gathers four modules, and the constructor then
 * links one Provider per binding in initialize. Most providers are wrapped so that they hand out
 * one shared instance: the user session, the Realm configuration, three Retrofit instances, the
 * per-feature services and repositories, the device manager and the navigator. Data flows from the
 * context and modules into the Realm and HTTP layers, then into services and repositories, and
 * finally into screens through static member-injector calls. Every component returned by
 * plusActivityModule reads the same provider fields, so screens share repositories and the
 * session, while view models are built fresh for each injection.
 */
package com.pridavio.nep.internal.di.components;

import android.content.Context;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.NEPApplication_MembersInjector;
import com.pridavio.nep.firebase.NepFirebaseMessagingService;
import com.pridavio.nep.firebase.NepFirebaseMessagingService_MembersInjector;
import com.pridavio.nep.data.remote.services.AccountService;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;
import com.pridavio.nep.data.remote.services.ApplicationsService;
import com.pridavio.nep.data.remote.services.CalendarEventsService;
import com.pridavio.nep.data.remote.services.CalendarsService;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;
import com.pridavio.nep.data.remote.services.DocumentsService;
import com.pridavio.nep.data.remote.services.DownloadService;
import com.pridavio.nep.data.remote.services.GoogleService;
import com.pridavio.nep.data.remote.services.NotesService;
import com.pridavio.nep.data.remote.services.NotificationsService;
import com.pridavio.nep.data.remote.services.PostsService;
import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.services.SystemUsersService;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.RequestInterceptor;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.AccountRepository_Factory;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.ApplicationRepository_Factory;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.ApplicationUserRepository_Factory;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository_Factory;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.CalendarRepository_Factory;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository_Factory;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository_Factory;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.data.repository.DownloadRepository_Factory;
import com.pridavio.nep.data.repository.GoogleApiRepository;
import com.pridavio.nep.data.repository.GoogleApiRepository_Factory;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.data.repository.NotesRepository_Factory;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository_Factory;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.data.repository.PostsRepository_Factory;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository_Factory;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule_ProvidesContextFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule;
import com.pridavio.nep.internal.di.modules.NetworkModule_GetOkHttpClientFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideAccountServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideApplicationUserGroupsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideApplicationsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideBasicRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideCalendarEventsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideCalendarsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDocumentCategoriesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDocumentsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDownloadServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideGoogleServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideNotesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideNotificationsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidePostsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideRequestHeadersFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideShuttlesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideSponsorsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideSystemUsersServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesGsonConverterFactoryFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRequestInterceptorFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesLocalRealmDBFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesRealmConfigurationFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesRealmFactory;
import com.pridavio.nep.internal.di.modules.UserModule;
import com.pridavio.nep.internal.di.modules.UserModule_ProvideUserSessionFactory;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.managers.DeviceManager_Factory;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.navigation.Navigator_Factory;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.activities.BaseActivity_MembersInjector;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ParentActivity_MembersInjector;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RegisterActivity_MembersInjector;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity_MembersInjector;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.SplashScreen_MembersInjector;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity_MembersInjector;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment_MembersInjector;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment_MembersInjector;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.ui.fragments.ContactFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.ui.fragments.EventDetailsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.EventListFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventsFragment;
import com.pridavio.nep.ui.fragments.EventsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.ui.fragments.NewEventFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.ui.fragments.NewNotificationFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.PdfViewerFragment;
import com.pridavio.nep.ui.fragments.PdfViewerFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.ui.fragments.ProfileFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment_MembersInjector;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Provider field per binding. Nothing is constructed until a provider's get() is first
 * called, so building this component only links factories together. Fields wrapped with
 * DoubleCheck keep the first object they produce and return it on every later get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * One UserSession for the whole process. The device manager and most screens read it, so a
   * change made through one screen is visible to every other holder.
   */
  private Provider<UserSession> provideUserSessionProvider;

  /**
   * The same RequestHeaders object goes to the interceptor below and, directly, to the login and
   * splash screens. Headers those screens set are therefore the ones the interceptor sees.
   */
  private Provider<RequestHeaders> provideRequestHeadersProvider;

  /**
   * Built from the shared RequestHeaders. Its single consumer is the OkHttpClient provider.
   */
  private Provider<RequestInterceptor> providesRequestInterceptorProvider;

  /**
   * Built from the application context and the interceptor. Only providesRetrofitProvider takes
   * this client.
   */
  private Provider<OkHttpClient> getOkHttpClientProvider;

  /**
   * A second Retrofit, built from the call adapter and converter but not handed the OkHttpClient
   * above. It backs AccountService and DownloadService.
   */
  private Provider<Retrofit> provideBasicRetrofitProvider;

  /**
   * Shared by all three Retrofit providers, so they all use the same adapter instance.
   */
  private Provider<RxJava2CallAdapterFactory> providesRxJava2CallAdapterFactoryProvider;

  /**
   * Shared by all three Retrofit providers in the same way as the call adapter factory.
   */
  private Provider<GsonConverterFactory> providesGsonConverterFactoryProvider;

  /**
   * The main Retrofit, built from the OkHttpClient, adapter and converter. Every service except
   * the account, download and Google ones is created from it.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<ApplicationsService> provideApplicationsServiceProvider;

  /**
   * Read by the device manager and injected straight into several screens, so all of them hold the
   * same repository.
   */
  private Provider<ApplicationRepository> applicationRepositoryProvider;

  /**
   * Stored as the concrete factory and not wrapped in DoubleCheck, so each get() runs the module
   * method again. Every repository factory in this class is handed this provider.
   */
  private PersistenceModule_ProvidesLocalRealmDBFactory providesLocalRealmDBProvider;

  /**
   * Built once from the context, then reused by every Realm request through providesRealmProvider.
   */
  private Provider<RealmConfiguration> providesRealmConfigurationProvider;

  /**
   * Also unscoped. Each use of providesLocalRealmDBProvider asks it afresh, and it applies the
   * single shared configuration every time.
   */
  private PersistenceModule_ProvidesRealmFactory providesRealmProvider;

  /**
   * Comes from ApplicationModule, which build() requires. The Realm configuration and the
   * OkHttpClient both depend on it.
   */
  private Provider<Context> providesContextProvider;

  /**
   * Depends on the user session and the application repository. Because it is wrapped, the
   * application, the messaging service and the screens all receive one object.
   */
  private Provider<DeviceManager> deviceManagerProvider;

  /**
   * Has no dependencies. A single instance is given to every activity and fragment injected here.
   */
  private Provider<Navigator> navigatorProvider;

  /**
   * Each service and repository pair from here down has the same shape. The service is a singleton
   * made from a Retrofit instance, and the repository is a singleton built from
   * providesLocalRealmDBProvider and that service.
   */
  private Provider<CalendarsService> provideCalendarsServiceProvider;

  private Provider<CalendarRepository> calendarRepositoryProvider;

  private Provider<CalendarEventsService> provideCalendarEventsServiceProvider;

  private Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private Provider<DocumentsService> provideDocumentsServiceProvider;

  private Provider<DocumentsRepository> documentsRepositoryProvider;

  private Provider<SystemUsersService> provideSystemUsersServiceProvider;

  private Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  /**
   * Made from provideBasicRetrofitProvider rather than the main Retrofit. Its repository is the
   * one handed to all five login and password screens.
   */
  private Provider<AccountService> provideAccountServiceProvider;

  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<NotesService> provideNotesServiceProvider;

  private Provider<NotesRepository> notesRepositoryProvider;

  private Provider<NotificationsService> provideNotificationsServiceProvider;

  private Provider<NotificationsRepository> notificationsRepositoryProvider;

  private Provider<PostsService> providePostsServiceProvider;

  private Provider<PostsRepository> postsRepositoryProvider;

  private Provider<DocumentCategoriesService> provideDocumentCategoriesServiceProvider;

  private Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider;

  /**
   * Also made from the basic Retrofit. DownloadRepository wraps it and goes to the documents and
   * PDF viewer fragments.
   */
  private Provider<DownloadService> provideDownloadServiceProvider;

  private Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * Feeds ApplicationUserRepository. Only DocumentsFragment receives that repository.
   */
  private Provider<ApplicationUserGroupsService> provideApplicationUserGroupsServiceProvider;

  private Provider<ApplicationUserRepository> applicationUserRepositoryProvider;

  /**
   * A third Retrofit, built like the basic one from the adapter and converter. Only GoogleService
   * is created from it.
   */
  private Provider<Retrofit> providesMapsGoogleAPIRetrofitProvider;

  private Provider<GoogleService> provideGoogleServiceProvider;

  /**
   * Built from the local DB provider and GoogleService. EventNewDataPickerFragment is its only
   * consumer here.
   */
  private Provider<GoogleApiRepository> googleApiRepositoryProvider;

  /**
   * Sponsors and shuttles have no repository. Their fragments receive the Retrofit service itself.
   */
  private Provider<SponsorsService> provideSponsorsServiceProvider;

  private Provider<ShuttlesService> provideShuttlesServiceProvider;

  /**
   * Private, so Builder.build() is the only way in. All providers are linked before the
   * constructor returns, which lets callers inject straight after build().
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty Builder. Its applicationModule must be set before build() is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory receives the current value of the provider fields passed to
   * it. If a field were still null at that moment, null would be captured. For example,
   * providesRealmConfigurationProvider needs providesContextProvider, so the context provider is
   * assigned first. Assigning a provider later is fine as long as its consumers come after it;
   * provideBasicRetrofitProvider is set well after the main Retrofit, but still before
   * AccountService, its first user.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Linked first because it depends only on UserModule. The device manager later consumes it.
    this.provideUserSessionProvider =
        DoubleCheck.provider(UserModule_ProvideUserSessionFactory.create(builder.userModule));
    this.providesContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesContextFactory.create(builder.applicationModule));
    // Wrapped, so the configuration is built once. It is created on the first Realm request, not
    // here.
    this.providesRealmConfigurationProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesRealmConfigurationFactory.create(
                builder.persistenceModule, providesContextProvider));
    // Not wrapped, so each get() produces whatever the module method returns at that time, under
    // the shared configuration.
    this.providesRealmProvider =
        PersistenceModule_ProvidesRealmFactory.create(
            builder.persistenceModule, providesRealmConfigurationProvider);
    // Depends on the unscoped Realm provider, so it must come after it. It is itself unscoped.
    this.providesLocalRealmDBProvider =
        PersistenceModule_ProvidesLocalRealmDBFactory.create(
            builder.persistenceModule, providesRealmProvider);
    this.provideRequestHeadersProvider =
        DoubleCheck.provider(NetworkModule_ProvideRequestHeadersFactory.create(builder.networkModule));
    // Takes the headers provider, which is why the headers are linked first.
    this.providesRequestInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRequestInterceptorFactory.create(
                builder.networkModule, provideRequestHeadersProvider));
    // Needs both the context and the interceptor providers, so both are already set above.
    this.getOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_GetOkHttpClientFactory.create(
                builder.networkModule,
                providesContextProvider,
                providesRequestInterceptorProvider));
    this.providesRxJava2CallAdapterFactoryProvider =
        DoubleCheck.provider(NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory.create(builder.networkModule));
    this.providesGsonConverterFactoryProvider =
        DoubleCheck.provider(NetworkModule_ProvidesGsonConverterFactoryFactory.create(builder.networkModule));
    // Assigned after the client, adapter and converter it takes. Every main-Retrofit service below
    // relies on this field already being non-null.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRetrofitFactory.create(
                builder.networkModule,
                getOkHttpClientProvider,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    this.provideApplicationsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApplicationsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // The application service is linked just above because this repository captures it. The device
    // manager on the next step needs this repository in turn.
    this.applicationRepositoryProvider =
        DoubleCheck.provider(
            ApplicationRepository_Factory.create(
                providesLocalRealmDBProvider, provideApplicationsServiceProvider));
    // Both inputs are already linked, so the first get() can build the whole chain from the
    // session down to the main Retrofit.
    this.deviceManagerProvider =
        DoubleCheck.provider(
            DeviceManager_Factory.create(provideUserSessionProvider, applicationRepositoryProvider));
    // Has no inputs, so its position in the sequence does not matter.
    this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create());
    this.provideCalendarsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCalendarsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.calendarRepositoryProvider =
        DoubleCheck.provider(
            CalendarRepository_Factory.create(
                providesLocalRealmDBProvider, provideCalendarsServiceProvider));
    this.provideCalendarEventsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCalendarEventsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.calendarEventsRepositoryProvider =
        DoubleCheck.provider(
            CalendarEventsRepository_Factory.create(
                providesLocalRealmDBProvider, provideCalendarEventsServiceProvider));
    this.provideDocumentsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDocumentsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.documentsRepositoryProvider =
        DoubleCheck.provider(
            DocumentsRepository_Factory.create(
                providesLocalRealmDBProvider, provideDocumentsServiceProvider));
    this.provideSystemUsersServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSystemUsersServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.systemUsersRepositoryProvider =
        DoubleCheck.provider(
            SystemUsersRepository_Factory.create(
                providesLocalRealmDBProvider, provideSystemUsersServiceProvider));
    // Placed here, late but before provideAccountServiceProvider, which is its first consumer.
    this.provideBasicRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideBasicRetrofitFactory.create(
                builder.networkModule,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    // Uses the basic Retrofit, not providesRetrofitProvider. Account requests therefore go through
    // a Retrofit that was not given the OkHttpClient with the interceptor.
    this.provideAccountServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAccountServiceFactory.create(
                builder.networkModule, provideBasicRetrofitProvider));
    this.accountRepositoryProvider =
        DoubleCheck.provider(
            AccountRepository_Factory.create(
                providesLocalRealmDBProvider, provideAccountServiceProvider));
    this.provideNotesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNotesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.notesRepositoryProvider =
        DoubleCheck.provider(
            NotesRepository_Factory.create(
                providesLocalRealmDBProvider, provideNotesServiceProvider));
    this.provideNotificationsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNotificationsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.notificationsRepositoryProvider =
        DoubleCheck.provider(
            NotificationsRepository_Factory.create(
                providesLocalRealmDBProvider, provideNotificationsServiceProvider));
    this.providePostsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidePostsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.postsRepositoryProvider =
        DoubleCheck.provider(
            PostsRepository_Factory.create(
                providesLocalRealmDBProvider, providePostsServiceProvider));
    this.provideDocumentCategoriesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDocumentCategoriesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.documentCategoriesRepositoryProvider =
        DoubleCheck.provider(
            DocumentCategoriesRepository_Factory.create(
                providesLocalRealmDBProvider, provideDocumentCategoriesServiceProvider));
    // Uses the basic Retrofit, like the account service.
    this.provideDownloadServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDownloadServiceFactory.create(
                builder.networkModule, provideBasicRetrofitProvider));
    this.downloadRepositoryProvider =
        DoubleCheck.provider(
            DownloadRepository_Factory.create(
                providesLocalRealmDBProvider, provideDownloadServiceProvider));
    this.provideApplicationUserGroupsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApplicationUserGroupsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.applicationUserRepositoryProvider =
        DoubleCheck.provider(
            ApplicationUserRepository_Factory.create(
                providesLocalRealmDBProvider, provideApplicationUserGroupsServiceProvider));
    // Built from the same adapter and converter as the other two Retrofit providers, and without
    // the OkHttpClient.
    this.providesMapsGoogleAPIRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory.create(
                builder.networkModule,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    // Depends on the Google Retrofit, which is why that provider is assigned just above.
    this.provideGoogleServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGoogleServiceFactory.create(
                builder.networkModule, providesMapsGoogleAPIRetrofitProvider));
    this.googleApiRepositoryProvider =
        DoubleCheck.provider(
            GoogleApiRepository_Factory.create(
                providesLocalRealmDBProvider, provideGoogleServiceProvider));
    // The sponsors and shuttles services are the last links. Each is consumed only by the
    // fragments injected below.
    this.provideSponsorsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSponsorsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.provideShuttlesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideShuttlesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
  }

  /**
   * Fills the application's device manager field.
   */
  @Override
  public void inject(NEPApplication nepApplication) {
    injectNEPApplication(nepApplication);
  }

  /**
   * Gives the messaging service the same DeviceManager instance the application receives.
   */
  @Override
  public void inject(NepFirebaseMessagingService nepFirebaseMessagingService) {
    injectNepFirebaseMessagingService(nepFirebaseMessagingService);
  }

  /**
   * Creates a new nested component on each call, with no caching. Every instance still reads this
   * component's provider fields, so singletons stay shared across all of them.
   */
  @Override
  public ActivityComponent plusActivityModule(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * The first deviceManagerProvider.get() in the process creates the DeviceManager. Every later
   * call returns that object.
   */
  private NEPApplication injectNEPApplication(NEPApplication instance) {
    NEPApplication_MembersInjector.injectDeviceManager(instance, deviceManagerProvider.get());
    return instance;
  }

  /**
   * Same device manager as the application and the screens, because the provider is wrapped.
   */
  private NepFirebaseMessagingService injectNepFirebaseMessagingService(
      NepFirebaseMessagingService instance) {
    NepFirebaseMessagingService_MembersInjector.injectDeviceManager(
        instance, deviceManagerProvider.get());
    return instance;
  }

  /**
   * Collects the four modules. Any setter may be skipped except applicationModule.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private UserModule userModule;

    private PersistenceModule persistenceModule;

    private Builder() {}

    /**
     * Missing modules are filled with new default instances. UserModule, PersistenceModule and
     * NetworkModule all have no-argument constructors here. ApplicationModule has no default, so
     * an unset one stops the build with IllegalStateException, naming the module class. Defaults
     * are stored on the Builder, so calling build() a second time reuses them.
     */
    public ApplicationComponent build() {
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      // Checked after userModule has already been defaulted. A failing build still leaves that
      // default in place.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException on null. Passing null therefore fails here, at
     * once, instead of being treated as "not set" and defaulted in build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Overrides the default NetworkModule. A null argument throws here as well.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Replaces the default UserModule. A null argument throws right away.
     */
    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    /**
     * Replaces the default PersistenceModule. A null argument throws right away.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }
  }

  /**
   * An inner, non-static class. It reads the enclosing component's provider fields directly,
   * whether or not a reference is qualified with DaggerApplicationComponent.this, so every screen
   * gets the same singletons.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Null-checked and stored. No injection method below reads it.
     */
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    /**
     * Each public inject overload forwards to a private method for the same type. Java picks the
     * overload from the argument's compile-time type, so an activity passed where the declared
     * type is BaseActivity gets only the navigator.
     */
    @Override
    public void inject(ParentActivity parentActivity) {
      injectParentActivity(parentActivity);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(CentralisedLoginActivity centralisedLoginActivity) {
      injectCentralisedLoginActivity(centralisedLoginActivity);
    }

    @Override
    public void inject(StandaloneLoginActivity standaloneLoginActivity) {
      injectStandaloneLoginActivity(standaloneLoginActivity);
    }

    @Override
    public void inject(SplashScreen splashScreen) {
      injectSplashScreen(splashScreen);
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
      injectRegisterActivity(registerActivity);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    @Override
    public void inject(ChangePasswordActivity changePasswordActivity) {
      injectChangePasswordActivity(changePasswordActivity);
    }

    @Override
    public void inject(RemainderDetailActivity remainderDetailActivity) {
      injectRemainderDetailActivity(remainderDetailActivity);
    }

    /**
     * Fills only the navigator. A fragment passed with the static type BaseFragment receives
     * nothing from its subclass's injector.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(DashboardFragment dashboardFragment) {
      injectDashboardFragment(dashboardFragment);
    }

    @Override
    public void inject(EventsFragment eventsFragment) {
      injectEventsFragment(eventsFragment);
    }

    @Override
    public void inject(CalendarFragment calendarFragment) {
      injectCalendarFragment(calendarFragment);
    }

    @Override
    public void inject(EventListFragment eventListFragment) {
      injectEventListFragment(eventListFragment);
    }

    @Override
    public void inject(EventDetailsFragment eventDetailsFragment) {
      injectEventDetailsFragment(eventDetailsFragment);
    }

    @Override
    public void inject(ExternalLinksFragment externalLinksFragment) {
      injectExternalLinksFragment(externalLinksFragment);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(MembersDirectoryFragment membersDirectoryFragment) {
      injectMembersDirectoryFragment(membersDirectoryFragment);
    }

    @Override
    public void inject(NewEventFragment newEventFragment) {
      injectNewEventFragment(newEventFragment);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(ContactFragment contactFragment) {
      injectContactFragment(contactFragment);
    }

    @Override
    public void inject(DocumentsFragment documentsFragment) {
      injectDocumentsFragment(documentsFragment);
    }

    @Override
    public void inject(MemberNewsFragment memberNewsFragment) {
      injectMemberNewsFragment(memberNewsFragment);
    }

    @Override
    public void inject(NotificationDetailsFragment notificationDetailsFragment) {
      injectNotificationDetailsFragment(notificationDetailsFragment);
    }

    @Override
    public void inject(NewNotificationFragment newNotificationFragment) {
      injectNewNotificationFragment(newNotificationFragment);
    }

    @Override
    public void inject(PdfViewerFragment pdfViewerFragment) {
      injectPdfViewerFragment(pdfViewerFragment);
    }

    @Override
    public void inject(EventNewDataPickerFragment eventNewDataPickerFragment) {
      injectEventNewDataPickerFragment(eventNewDataPickerFragment);
    }

    @Override
    public void inject(RemindersFragment remindersFragment) {
      injectRemindersFragment(remindersFragment);
    }

    @Override
    public void inject(SponsorCategoryListFragment sponsorCategoryListFragment) {
      injectSponsorCategoryListFragment(sponsorCategoryListFragment);
    }

    @Override
    public void inject(SponsorsFragment sponsorsFragment) {
      injectSponsorsFragment(sponsorsFragment);
    }

    @Override
    public void inject(ShuttleScheduleFragment shuttleScheduleFragment) {
      injectShuttleScheduleFragment(shuttleScheduleFragment);
    }

    /**
     * Not cached. Each call builds a new view model around the single shared calendar events
     * repository, so two screens never share one of these view models.
     */
    private EventDetailsViewModel getEventDetailsViewModel() {
      return new EventDetailsViewModel(calendarEventsRepositoryProvider.get());
    }

    /**
     * The navigator comes first, from the base activity's injector. Then eight subclass fields are
     * set. They include five repositories, one new EventDetailsViewModel, and the shared session
     * and device manager.
     */
    private ParentActivity injectParentActivity(ParentActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ParentActivity_MembersInjector.injectCalendarRepository(
          instance, calendarRepositoryProvider.get());
      ParentActivity_MembersInjector.injectCalendarEventsRepository(
          instance, calendarEventsRepositoryProvider.get());
      ParentActivity_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      ParentActivity_MembersInjector.injectDocumentsRepository(
          instance, documentsRepositoryProvider.get());
      ParentActivity_MembersInjector.injectSystemUsersRepository(
          instance, systemUsersRepositoryProvider.get());
      // The view model created here belongs to this activity alone. Its repository is still the
      // same shared one held by other screens.
      ParentActivity_MembersInjector.injectEventViewModels(instance, getEventDetailsViewModel());
      ParentActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      ParentActivity_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      return instance;
    }

    /**
     * Only the navigator is set.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    /**
     * Receives the same RequestHeaders object as the interceptor, so headers stored here affect
     * requests sent through the main Retrofit.
     */
    private CentralisedLoginActivity injectCentralisedLoginActivity(
        CentralisedLoginActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      CentralisedLoginActivity_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      CentralisedLoginActivity_MembersInjector.injectAccountRepository(
          instance, accountRepositoryProvider.get());
      CentralisedLoginActivity_MembersInjector.injectRequestHeaders(
          instance, DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      CentralisedLoginActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      CentralisedLoginActivity_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      return instance;
    }

    /**
     * Like the centralised login, but it does not receive the application repository.
     */
    private StandaloneLoginActivity injectStandaloneLoginActivity(
        StandaloneLoginActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      StandaloneLoginActivity_MembersInjector.injectDeviceManager(instance,
          DaggerApplicationComponent.this.deviceManagerProvider.get());
      StandaloneLoginActivity_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
      StandaloneLoginActivity_MembersInjector.injectRequestHeaders(instance,
          DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      StandaloneLoginActivity_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the application repository, the shared headers and the session, besides the navigator.
     */
    private SplashScreen injectSplashScreen(SplashScreen instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      SplashScreen_MembersInjector.injectApplicationRepository(instance,
          DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      SplashScreen_MembersInjector.injectRequestHeaders(instance,
          DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      SplashScreen_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Needs only the account repository, which is backed by the basic Retrofit.
     */
    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ForgotPasswordActivity_MembersInjector.injectAccountRepository(
          instance, accountRepositoryProvider.get());
      return instance;
    }

    /**
     * Gets the account repository together with the shared session.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ChangePasswordActivity_MembersInjector.injectAccountRepository(
          instance, accountRepositoryProvider.get());
      ChangePasswordActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Only the navigator and the account repository.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      RegisterActivity_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
      return instance;
    }

    /**
     * Gets the notes repository and the session. RemindersFragment receives the same notes
     * repository.
     */
    private RemainderDetailActivity injectRemainderDetailActivity(RemainderDetailActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      RemainderDetailActivity_MembersInjector.injectNotesRepository(instance, notesRepositoryProvider.get());
      RemainderDetailActivity_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * The only field set is the navigator.
     */
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    /**
     * Receives two newly built view models, a DashboardViewModel and a CalendarViewModel. Both
     * wrap the same calendar events repository.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      DashboardFragment_MembersInjector.injectNotificationsRepository(
          instance, notificationsRepositoryProvider.get());
      DashboardFragment_MembersInjector.injectPostsRepository(
          instance, postsRepositoryProvider.get());
      DashboardFragment_MembersInjector.injectDashModel(instance, getDashboardViewModel());
      DashboardFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      DashboardFragment_MembersInjector.injectCalendarViewModel(instance, getCalendarViewModel());
      return instance;
    }

    /**
     * A fresh EventDetailsViewModel each time this fragment is injected.
     */
    private EventsFragment injectEventsFragment(EventsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      EventsFragment_MembersInjector.injectEventViewModels(instance, getEventDetailsViewModel());
      EventsFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Holds two distinct view models, one calendar and one event-details. Both wrap the single
     * calendar events repository.
     */
    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      CalendarFragment_MembersInjector.injectViewModel(instance, getCalendarViewModel());
      CalendarFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      CalendarFragment_MembersInjector.injectEventDetailsViewModel(instance, getEventDetailsViewModel());
      return instance;
    }

    /**
     * Not cached. Each caller gets its own instance over the shared repository.
     */
    private CalendarViewModel getCalendarViewModel() {
      return new CalendarViewModel(calendarEventsRepositoryProvider.get());
    }

    /**
     * Gets its own CalendarViewModel, separate from the one a CalendarFragment or
     * DashboardFragment holds.
     */
    private EventListFragment injectEventListFragment(EventListFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      EventListFragment_MembersInjector.injectViewModel(instance, getCalendarViewModel());
      EventListFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Its view model is created for this injection only.
     */
    private EventDetailsFragment injectEventDetailsFragment(EventDetailsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      EventDetailsFragment_MembersInjector.injectViewModel(instance, getEventDetailsViewModel());
      EventDetailsFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the same application repository the device manager uses.
     */
    private ExternalLinksFragment injectExternalLinksFragment(ExternalLinksFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ExternalLinksFragment_MembersInjector.injectApplicationRepository(instance,
          DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      ExternalLinksFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the system users and notifications repositories along with the session.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      SettingsFragment_MembersInjector.injectSystemUsersRepository(instance,
          systemUsersRepositoryProvider.get());
      SettingsFragment_MembersInjector.injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
      SettingsFragment_MembersInjector.injectUserSession(instance,
          DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Besides the repositories, it gets the shared device manager, the same object the application
     * holds.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ProfileFragment_MembersInjector.injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
      ProfileFragment_MembersInjector.injectDocumentsRepository(instance, documentsRepositoryProvider.get());
      ProfileFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      ProfileFragment_MembersInjector.injectDeviceManager(instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      return instance;
    }

    /**
     * Needs only the system users repository and the session.
     */
    private MembersDirectoryFragment injectMembersDirectoryFragment(MembersDirectoryFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      MembersDirectoryFragment_MembersInjector.injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
      MembersDirectoryFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the documents and calendar events repositories, the same instances other screens hold.
     */
    private NewEventFragment injectNewEventFragment(NewEventFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      NewEventFragment_MembersInjector.injectDocumentsRepository(instance, documentsRepositoryProvider.get());
      NewEventFragment_MembersInjector.injectCalendarEventsRepository(instance, calendarEventsRepositoryProvider.get());
      NewEventFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * The notifications repository given here is the same instance the dashboard, settings and
     * contact screens use.
     */
    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      NotificationsFragment_MembersInjector.injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
      NotificationsFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the notifications repository and the session.
     */
    private ContactFragment injectContactFragment(ContactFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ContactFragment_MembersInjector.injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
      ContactFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * The screen with the most repositories, four of them. One is the download repository backed
     * by the basic Retrofit, and another is the only consumer of ApplicationUserRepository.
     */
    private DocumentsFragment injectDocumentsFragment(DocumentsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      DocumentsFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      DocumentsFragment_MembersInjector.injectDocumentCategoriesRepository(instance, documentCategoriesRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectDocumentsRepository(instance, documentsRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectApplicationUserRepository(instance, applicationUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Shares the posts repository with DashboardFragment.
     */
    private MemberNewsFragment injectMemberNewsFragment(MemberNewsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      MemberNewsFragment_MembersInjector.injectPostsRepository(instance, postsRepositoryProvider.get());
      MemberNewsFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the notifications repository and the session.
     */
    private NotificationDetailsFragment injectNotificationDetailsFragment(NotificationDetailsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      NotificationDetailsFragment_MembersInjector.injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
      NotificationDetailsFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the notifications repository and the session, like the other notification screens.
     */
    private NewNotificationFragment injectNewNotificationFragment(NewNotificationFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      NewNotificationFragment_MembersInjector.injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
      NewNotificationFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Needs only the navigator and the download repository.
     */
    private PdfViewerFragment injectPdfViewerFragment(PdfViewerFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      PdfViewerFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets a single field, the Google API repository. The first get() here also brings the Google
     * Retrofit and service into being.
     */
    private EventNewDataPickerFragment injectEventNewDataPickerFragment(EventNewDataPickerFragment instance) {
      EventNewDataPickerFragment_MembersInjector.injectGoogleApiRepository(instance, googleApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Gets the session and the notes repository.
     */
    private RemindersFragment injectRemindersFragment(RemindersFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      RemindersFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      RemindersFragment_MembersInjector.injectNotesRepository(instance, notesRepositoryProvider.get());
      return instance;
    }

    /**
     * Receives the sponsors service itself, since sponsors have no repository.
     */
    private SponsorCategoryListFragment injectSponsorCategoryListFragment(SponsorCategoryListFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      SponsorCategoryListFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      SponsorCategoryListFragment_MembersInjector.injectSponsorsService(instance, provideSponsorsServiceProvider.get());
      return instance;
    }

    /**
     * Gets the same SponsorsService instance as SponsorCategoryListFragment.
     */
    private SponsorsFragment injectSponsorsFragment(SponsorsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      SponsorsFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      SponsorsFragment_MembersInjector.injectMSponsorsService(instance, provideSponsorsServiceProvider.get());

      return instance;
    }

    /**
     * Receives the shuttles service directly, since shuttles have no repository.
     */
    private ShuttleScheduleFragment injectShuttleScheduleFragment(ShuttleScheduleFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
      ShuttleScheduleFragment_MembersInjector.injectMShuttlesService(instance, provideShuttlesServiceProvider.get());
      ShuttleScheduleFragment_MembersInjector.injectUserSession(instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Not cached. Only DashboardFragment calls it, and it wraps the shared calendar events
     * repository.
     */
    private DashboardViewModel getDashboardViewModel() {
      return new DashboardViewModel(calendarEventsRepositoryProvider.get());
    }
  }
}
