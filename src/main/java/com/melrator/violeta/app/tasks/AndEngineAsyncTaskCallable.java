/*
 * Abstract base that is both an asynchronous callable returning Void and a callback receiving an
 * Exception, for subclasses to implement.
 */
package com.melrator.violeta.app.tasks;

import org.andengine.util.call.AsyncCallable;
import org.andengine.util.call.Callback;

public abstract class AndEngineAsyncTaskCallable implements AsyncCallable<Void>, Callback<Exception> {
}
