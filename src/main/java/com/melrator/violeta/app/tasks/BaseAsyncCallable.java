/*
 * Abstract Void callback type with no members of its own, for subclasses to implement.
 */
package com.melrator.violeta.app.tasks;

import org.andengine.util.call.Callback;

public abstract class BaseAsyncCallable implements Callback<Void> {
}
