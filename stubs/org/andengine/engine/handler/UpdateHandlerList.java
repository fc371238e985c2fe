// Stand-in for AndEngine GLES2's UpdateHandlerList: plain, no OpenGL.
package org.andengine.engine.handler;

import java.util.ArrayList;

import org.andengine.util.adt.list.SmartList;

public class UpdateHandlerList extends SmartList<IUpdateHandler> implements IUpdateHandler {
    public UpdateHandlerList() {
    }

    /** Updates a copy, so handlers may (un)register handlers from their callbacks. */
    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
            if (this.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
    }

    @Override
    public void reset() {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
            handler.reset();
        }
    }
}
