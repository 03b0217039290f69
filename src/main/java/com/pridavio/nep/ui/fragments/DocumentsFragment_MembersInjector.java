/*
 * Fills a DocumentsFragment's injected fields from one provider per dependency. injectMembers
 * assigns the navigator through BaseFragment's injector, then the five fields declared on
 * DocumentsFragment, calling get() on each provider every time it runs, so whether instances are
 * shared depends on the providers. The static inject methods assign the fragment's package-visible
 * fields directly, which is why this class sits in the fragment's package.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentsFragment_MembersInjector implements MembersInjector<DocumentsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<ApplicationUserRepository> applicationUserRepositoryProvider;

  public DocumentsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<ApplicationUserRepository> applicationUserRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.documentCategoriesRepositoryProvider = documentCategoriesRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.applicationUserRepositoryProvider = applicationUserRepositoryProvider;
  }

  /**
   * Static factory that passes the same six providers to the constructor, in the same order.
   */
  public static MembersInjector<DocumentsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<ApplicationUserRepository> applicationUserRepositoryProvider) {
    return new DocumentsFragment_MembersInjector(
        navigatorProvider,
        userSessionProvider,
        documentCategoriesRepositoryProvider,
        downloadRepositoryProvider,
        documentsRepositoryProvider,
        applicationUserRepositoryProvider);
  }

  @Override
  public void injectMembers(DocumentsFragment instance) {
    // The navigator field is declared on BaseFragment, so its assignment goes through that class's
    // injector.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDocumentCategoriesRepository(instance, documentCategoriesRepositoryProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectApplicationUserRepository(instance, applicationUserRepositoryProvider.get());
  }

  /**
   * Each helper writes one field and can be called on its own, as it depends on no other injected
   * state.
   */
  public static void injectUserSession(DocumentsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectDocumentCategoriesRepository(
      DocumentsFragment instance, DocumentCategoriesRepository documentCategoriesRepository) {
    instance.documentCategoriesRepository = documentCategoriesRepository;
  }

  public static void injectDownloadRepository(
      DocumentsFragment instance, DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectDocumentsRepository(
      DocumentsFragment instance, DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectApplicationUserRepository(
      DocumentsFragment instance, ApplicationUserRepository applicationUserRepository) {
    instance.applicationUserRepository = applicationUserRepository;
  }
}
