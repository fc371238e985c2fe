// Stand-in for AndEngine GLES2's SmartList: plain, no OpenGL.
package org.andengine.util.adt.list;

import java.util.ArrayList;

import org.andengine.util.IMatcher;

public class SmartList<T> extends ArrayList<T> {
    public SmartList() {
    }

    /** The first element that matches, or null. */
    public T get(final IMatcher<T> pMatcher) {
        return getFirstFoundChild(pMatcher, false);
    }

    /** The first match from the front, or from the back when pFromBack is set; null if none. */
    public T getFirstFoundChild(final IMatcher<T> pMatcher, final boolean pFromBack) {
        final int size = this.size();
        for (int i = 0; i < size; i++) {
            final T item = this.get(pFromBack ? size - 1 - i : i);
            if (pMatcher.matches(item)) {
                return item;
            }
        }
        return null;
    }

    /** All matches, in list order. */
    public ArrayList<T> query(final IMatcher<T> pMatcher) {
        final ArrayList<T> result = new ArrayList<T>();
        for (final T item : this) {
            if (pMatcher.matches(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Removes every match; true if any was removed. */
    public boolean removeAll(final IMatcher<T> pMatcher) {
        boolean removed = false;
        for (int i = this.size() - 1; i >= 0; i--) {
            if (pMatcher.matches(this.get(i))) {
                this.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
