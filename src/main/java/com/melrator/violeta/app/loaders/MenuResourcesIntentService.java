/*
 * Reads the integer extras "from" and "to" of each intent on a background worker thread named
 * MenuResourcesWorker.
 */
package com.melrator.violeta.app.loaders;

import android.app.IntentService;
import android.content.Intent;

public class MenuResourcesIntentService extends IntentService{
    public MenuResourcesIntentService() {
        super("MenuResourcesWorker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getExtras().getInt("from");
        intent.getExtras().getInt("to");
    }
}
