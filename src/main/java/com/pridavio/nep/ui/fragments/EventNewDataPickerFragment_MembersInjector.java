/*
 * Sets the fragment's googleApiRepository field from a Dagger provider. Each injectMembers call
 * takes one instance from the provider and writes it straight into the field, which is why that
 * field is not private.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.repository.GoogleApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventNewDataPickerFragment_MembersInjector implements MembersInjector<EventNewDataPickerFragment> {
  private final Provider<GoogleApiRepository> googleApiRepositoryProvider;

  public EventNewDataPickerFragment_MembersInjector(
      Provider<GoogleApiRepository> googleApiRepositoryProvider) {
    this.googleApiRepositoryProvider = googleApiRepositoryProvider;
  }

  public static MembersInjector<EventNewDataPickerFragment> create(
      Provider<GoogleApiRepository> googleApiRepositoryProvider) {
    return new EventNewDataPickerFragment_MembersInjector(googleApiRepositoryProvider);
  }

  @Override
  public void injectMembers(EventNewDataPickerFragment instance) {
    injectGoogleApiRepository(instance, googleApiRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so it runs apart from the fragment's lifecycle; the fragment calls
   * injection from onCreate.
   */
  public static void injectGoogleApiRepository(EventNewDataPickerFragment instance,
      GoogleApiRepository googleApiRepository) {
    instance.googleApiRepository = googleApiRepository;
  }
}
