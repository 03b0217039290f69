/*
 * Implements Dagger's MembersInjector for PdfViewerFragment. Each injectMembers call takes one
 * value from each provider, sets the navigator inherited from BaseFragment through
 * BaseFragment_MembersInjector, then sets the fragment's package-private downloadRepository field.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewerFragment_MembersInjector implements MembersInjector<PdfViewerFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public PdfViewerFragment_MembersInjector(
      Provider<Navigator> navigatorProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<PdfViewerFragment> create(
      Provider<Navigator> navigatorProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    return new PdfViewerFragment_MembersInjector(navigatorProvider, downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(PdfViewerFragment instance) {
    // PdfViewerFragment calls inject in onViewCreated, so these fields are still unset in
    // onCreateView.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  public static void injectDownloadRepository(PdfViewerFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }
}
