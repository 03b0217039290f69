/*
 * Gives callers note operations backed by the notes service: listing a user's notes for an
 * application, creating, updating and deleting. Each call runs its request on a new thread via
 * Schedulers.newThread() and delivers results on the Android main thread, so subscribers can touch
 * UI directly. Create and update emit the note the service returns, not the argument passed in.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotesService;
import com.pridavio.nep.models.NepNote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotesRepository {

    private final LocalRealmDatabase db;
    private final NotesService notesService;

    @Inject
    NotesRepository(LocalRealmDatabase db, NotesService notesService) {
        this.db = db;
        this.notesService = notesService;
    }

    public Observable<List<NepNote>> getAllNotesByUserIdAndApplicationIdData(String userId, int applicationId){
        // Both userId and applicationId are forwarded. The whole list is emitted as one item, not
        // one note at a time.
        return notesService.getAllNotesByUserIdAndApplicationId(userId, applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(notesList -> notesList);
    }

    public Observable<NepNote> createNoteData(NepNote note){
        return notesService.createNote(note)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(note1 -> note1);
    }

    public Observable<NepNote> updateNoteData(NepNote note){
        return notesService.updateNote(note)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(note1 -> note1);
    }

    public Observable<Boolean> deleteNoteData(int noteId){
        // Emits only isSuccessful() instead of the response, so callers learn success or failure
        // but get no status code or message.
        return notesService.deleteNote(noteId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(booleanResponse -> booleanResponse.isSuccessful());
    }

}
