/*
 * Manages a user's notes as reminders: it loads, creates, updates and deletes them through
 * NotesRepository and posts each result to its own LiveData. A shared loading flag and a shared
 * error LiveData serve all four operations. setRemindersViewModelData supplies the context,
 * session and repository and creates the CompositeDisposable that every operation adds its
 * subscription to. Loaded notes are also written to the device calendar through CalendarHelper,
 * but only while calendar write permission is granted. All subscriptions are disposed when the
 * view model is cleared.
 */
package com.pridavio.nep.ui.viewmodels;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class RemindersViewModel extends ViewModel {
    /**
     * Created by getReminders; loadReminders posts each emitted list to it.
     */
    private MutableLiveData<List<NepNote>> reminders;
    /**
     * Shared by save and update, so an observer cannot tell from the value which operation
     * produced it.
     */
    private MutableLiveData<NepNote> updatedReminder;
    private MutableLiveData<Boolean> deletedResponse;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    /**
     * Not created at construction; it exists only after setRemindersViewModelData has run.
     */
    private CompositeDisposable disposable;
    private UserSession userSession;
    private NotesRepository notesRepository;
    private Context context;

    /**
     * A fresh CompositeDisposable is made on every call, so calling this again gives later
     * operations a new container.
     */
    public void setRemindersViewModelData(Context context, NotesRepository notesRepository, UserSession userSession) {
        this.context = context;
        this.userSession = userSession;
        this.notesRepository = notesRepository;
        disposable = new CompositeDisposable();
    }
    /**
     * Each call starts a new load even when the LiveData already exists, so calling it twice
     * fetches the notes twice into the same instance.
     */
    public LiveData<List<NepNote>> getReminders() {
        if (reminders == null) {
            reminders = new MutableLiveData<>();
        }
        loadReminders();

        return reminders;
    }

    public LiveData<NepNote> getUpdatedReminder() {
        if (updatedReminder == null) {
            updatedReminder = new MutableLiveData<>();
        }
        return updatedReminder;
    }

    public LiveData<Boolean> getDeleteResponse() {
        if (deletedResponse == null) {
            deletedResponse = new MutableLiveData<>();
        }
        return deletedResponse;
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
    /**
     * Lets the caller swap the session used by later loads without recreating the disposable.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    private void loadReminders() {
        // Returns without touching the loading flag or posting anything when the view model has
        // not been configured.
        if (userSession == null || notesRepository == null) {
            return;
        }

        isLoading.setValue(true);
        DisposableObserver<List<NepNote>> remindersObserver = notesRepository
                .getAllNotesByUserIdAndApplicationIdData(userSession.getUserId(), userSession.getApplicationId())
                .subscribeWith(new DisposableObserver<List<NepNote>>() {
                    @Override
                    public void onNext(List<NepNote> nepNotes) {
                        isLoading.setValue(true);
                        // The calendar write comes before publishing; its exceptions are caught
                        // inside, so the list is still posted when the write fails.
                        addRemindersToSystemCalendar(nepNotes);
                        reminders.setValue(nepNotes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        // The flag falls only when the stream completes, so it stays true between
                        // emissions of a multi-emission stream.
                        isLoading.setValue(false);
                    }
                });

        disposable.add(remindersObserver);
    }

    public void saveReminder(NepNote nepNote) {
        isLoading.setValue(true);
        DisposableObserver<NepNote> saveNoteObserver = notesRepository
                .createNoteData(nepNote)
                .subscribeWith(new DisposableObserver<NepNote>() {
                    @Override
                    public void onNext(NepNote newNote) {
                        isLoading.setValue(true);
                        // A null note emitted by the repository is not published, and the flag is
                        // still cleared by onComplete.
                        if (newNote != null) {
                            updatedReminder.setValue(newNote);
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
                });
        disposable.add(saveNoteObserver);
    }

    public void updateReminder(NepNote nepNote) {
        isLoading.setValue(true);
        DisposableObserver<NepNote> updateNoteObserver = notesRepository
                .updateNoteData(nepNote)
                .subscribeWith(new DisposableObserver<NepNote>() {
                    @Override
                    public void onNext(NepNote updatedNote) {
                        isLoading.setValue(true);
                        // No null check here, unlike saveReminder, so the repository's value is
                        // posted as it arrives.
                        updatedReminder.setValue(updatedNote);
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
                });
        disposable.add(updateNoteObserver);
    }

    public void deleteReminder(NepNote nepNote) {
        isLoading.setValue(true);
        // Only the note's id is sent, so nepNote must be non-null and carry an id.
        DisposableObserver<Boolean> deleteNoteObserver = notesRepository
                .deleteNoteData(nepNote.getId())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean deleted) {
                        isLoading.setValue(true);
                        // Posts the repository's Boolean as it is, letting observers see whether
                        // the deletion took effect.
                        deletedResponse.setValue(deleted);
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
                });
        disposable.add(deleteNoteObserver);
    }

    /**
     * Permission is checked on every load; without WRITE_CALENDAR nothing is written and no error
     * is posted.
     */
    private void addRemindersToSystemCalendar(List<NepNote> notes) {
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                // The calendar helper is keyed by the current user's email, so the session must
                // have a current user.
                new CalendarHelper(context, userSession.getCurrentUser().getEmail()).setReminders(notes);
            }
        } catch (Exception e) {
            // Any failure is only printed; it never reaches the error LiveData or the loading
            // flag.
            e.printStackTrace();
        }
    }
    @Override
    protected void onCleared() {
        super.onCleared();

        // The null check covers a view model that was cleared without ever being configured.
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
