// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// A list field of a model. Once its owner is stored, model objects added to it are stored too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    RealmStore store;

    public RealmList() {
    }

    private E managed(E element) {
        if (store != null && element instanceof RealmModel) store.manage(element);
        return element;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) return false;
        for (E item : new ArrayList<>(items)) {
            if (item instanceof DynamicRealmObject) ((DynamicRealmObject) item).deleteFromRealm();
            else RealmObject.deleteFromRealm((RealmModel) item);
        }
        items.clear();
        return true;
    }
}
