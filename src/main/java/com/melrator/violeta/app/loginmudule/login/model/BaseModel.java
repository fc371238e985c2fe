/*
 * Parcelable root for model classes such as Operator, so they can travel in Intents.
 */
package com.melrator.violeta.app.loginmudule.login.model;

import android.os.Parcelable;

public abstract class BaseModel implements Parcelable {
}
