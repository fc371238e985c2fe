/*
 * Serves as the base for Android loaders that split a list of file names and load each part on its
 * own thread. MenuResourcesAsyncTaskLoader implements partitionLoading by returning an already
 * started thread, which its caller joins.
 */
package com.melrator.violeta.app.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

public abstract class PartitioningResourceAsyncTaskLoader<T> extends AsyncTaskLoader<T>{

    public PartitioningResourceAsyncTaskLoader(Context context) {
        super(context);
    }

    protected abstract Thread partitionLoading(final List<String> sublist);
}
