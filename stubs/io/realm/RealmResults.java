// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Live query results: every read runs the query again over the store. Change listeners run after each commit
// (the async variants of the queries run synchronously; as with Realm, a listener added to async results is
// also called once, on the main looper, for the loaded results).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final Supplier<List<E>> query;
    boolean async;

    RealmResults(RealmStore store, Supplier<List<E>> query) {
        this.store = store;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.get().get(index);
    }

    @Override
    public int size() {
        return query.get().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.get()).iterator();
    }

    /** Queries run when read, the async ones too, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        List<E> items = query.get();
        for (E item : items) {
            if (item instanceof DynamicRealmObject) ((DynamicRealmObject) item).deleteFromRealm();
            else RealmObject.deleteFromRealm((RealmModel) item);
        }
        return !items.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.listeners.add(new Object[]{this, listener});
        if (async) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onChange(this));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.listeners.removeIf(entry -> entry[0] == this && entry[1] == listener);
    }
}
