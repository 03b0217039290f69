// Stand-in for Realm's io.realm.Realm (the real library's native core does not load on the JVM).
// It is an in-memory object store that keeps object references per class. Every handle opened on
// the same configuration name shares one store, which lives for the JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final String TAG = "Realm";

    private static final Map<String, Store> STORES = new HashMap<>();

    /**
     * Every async transaction body runs on this one background thread, in submission order.
     */
    private static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = storeFor(configuration);
    }

    /**
     * Sets the default configuration ("default.realm") unless one was set already.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) or Realm.setDefaultConfiguration() first.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    private static synchronized Store storeFor(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getName());
        if (store == null) {
            store = new Store();
            STORES.put(configuration.getName(), store);
        }
        return store;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object itself (not a copy). A class with an "id" field keeps one row per id: a
     * row with an equal id is replaced in place. Other classes append the object unless that same
     * instance is stored already.
     */
    public <E> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (store) {
            store.put(object);
        }
        return object;
    }

    /**
     * Replaces all stored rows of each element class with the given objects (upserting by id
     * among themselves as copyToRealm(E) does). A null or empty iterable changes nothing.
     */
    public <E> void copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            return;
        }
        synchronized (store) {
            Set<Class<?>> replaced = new HashSet<>();
            for (E object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                if (replaced.add(object.getClass())) {
                    store.rowsFor(object.getClass()).clear();
                }
                store.put(object);
            }
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            store.rows.clear();
        }
    }

    /**
     * Runs the body on the calling thread under the store's write lock. If the body throws, the
     * stored rows go back to what they were before it ran and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        try {
            Map<Class<?>, List<Object>> before = store.snapshot();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                synchronized (store) {
                    store.rows.clear();
                    store.rows.putAll(before);
                }
                throw e;
            }
        } finally {
            store.writeLock.unlock();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the body on the background thread with its own handle, then posts onSuccess or
     * onError to the calling thread's Looper (the main Looper if the caller has none).
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        final Handler callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        ASYNC_EXECUTOR.execute(() -> {
            Realm backgroundRealm = new Realm(configuration);
            Throwable failure = null;
            try {
                backgroundRealm.executeTransaction(transaction);
            } catch (Throwable t) {
                failure = t;
            } finally {
                backgroundRealm.close();
            }
            if (failure == null) {
                if (onSuccess != null) {
                    callbackHandler.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                final Throwable error = failure;
                callbackHandler.post(() -> onError.onError(error));
            } else {
                Log.e(TAG, "Async transaction failed", failure);
            }
        });
    }

    /**
     * Closes this handle only; other handles and running transactions are not affected.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * A snapshot of the stored rows of exactly this class, in insertion order.
     */
    @SuppressWarnings("unchecked")
    <E> List<E> rowsOf(Class<E> clazz) {
        synchronized (store) {
            List<Object> rows = store.rows.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>((List<E>) rows);
        }
    }

    private void checkInTransaction() {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * The field with that name declared in the class or one of its superclasses, or null.
     */
    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Numbers compare by value across Integer, Long, Short and Byte (and as doubles when either is
     * a floating-point number); anything else compares with equals.
     */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Rows per class. The monitor guards the map; writeLock is held for a whole transaction.
     */
    private static final class Store {
        final Map<Class<?>, List<Object>> rows = new LinkedHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();

        List<Object> rowsFor(Class<?> clazz) {
            List<Object> list = rows.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                rows.put(clazz, list);
            }
            return list;
        }

        void put(Object object) {
            List<Object> list = rowsFor(object.getClass());
            Field idField = findField(object.getClass(), "id");
            if (idField != null) {
                Object id = readField(idField, object);
                for (int i = 0; i < list.size(); i++) {
                    if (sameValue(readField(idField, list.get(i)), id)) {
                        list.set(i, object);
                        return;
                    }
                }
                list.add(object);
                return;
            }
            for (Object stored : list) {
                if (stored == object) {
                    return;
                }
            }
            list.add(object);
        }

        synchronized Map<Class<?>, List<Object>> snapshot() {
            Map<Class<?>, List<Object>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : rows.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }
}
