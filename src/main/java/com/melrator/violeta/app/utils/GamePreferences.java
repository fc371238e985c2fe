/*
 * Typed getters and setters over the shared preferences inherited from AppPreferences, covering
 * sound and music mute flags, notification times and counters, purchase state, login state and the
 * account name. Every setter commits at once, so each value is written synchronously on its own.
 * Mute flags are stored as ints, where 1 means muted.
 */
package com.melrator.violeta.app.utils;

import android.content.Context;

import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;

public class GamePreferences extends AppPreferences {

    public GamePreferences(Context context) {
        super(context);
    }



    public void setSoundMuted(int value){
        prefsEditor.putInt("soundMuted", value);
        prefsEditor.commit();
    }

    public int getSoundMuted(){
        // Returns 0, read as not muted, when the key was never set.
        return sharedPrefs.getInt("soundMuted",0);
    }

    public void setMusicMuted(int value){
        prefsEditor.putInt("musicMuted", value);
        prefsEditor.commit();
    }

    public void setNotificationsEnabled(boolean value){
        prefsEditor.putBoolean("notifications_enabled", value);
        prefsEditor.commit();
    }

    public boolean getNotificationsEnabled(){
        // Notifications count as enabled when the key is absent.
        return sharedPrefs.getBoolean("notifications_enabled", true);
    }


    public void setIsPurchased(boolean isPurchased) {
        prefsEditor.putBoolean("is_purchased", isPurchased);
        prefsEditor.commit();
    }

    public boolean isPurchased(){
        return sharedPrefs.getBoolean("is_purchased", false);
    }


    public boolean isLoggedIn(){
        // Logged in means a non-empty string is stored under userName, a key this class only
        // reads.
        return !sharedPrefs.getString("userName","").equals("");
    }

    public void setLastNotificationMillis(long value){
        prefsEditor.putLong("last_notification_time", value);
        prefsEditor.commit();
    }

    public long getLastNotificationMillis(){
        // Returns 0 when no time was ever recorded.
        return sharedPrefs.getLong("last_notification_time", 0);
    }

    public void setNextNotificationNoUsageMillis(long value){
        prefsEditor.putLong("next_notification_no_usage_time", value);
        prefsEditor.commit();
    }

    public long getNextNotificationNoUsageMillis(){
        return sharedPrefs.getLong("next_notification_no_usage_time", 0);
    }

    public void setLastLaunchMillis(long value){
        prefsEditor.putLong("last_launch_time", value);
        prefsEditor.commit();
    }

    public long getLastLaunchMillis(){
        return sharedPrefs.getLong("last_launch_time", 0);
    }

    public void setNumNotificationsSinceLaunch(int value){
        prefsEditor.putInt("num_notifications_since_launch", value);
        prefsEditor.commit();
    }

    public int getNumNotificationsSinceLaunch(){
        return sharedPrefs.getInt("num_notifications_since_launch", 0);
    }



    public void setUsageDaysInARow(int value){
        prefsEditor.putInt("usage_days_in_a_row", value);
        prefsEditor.commit();
    }

    public int getUsageDaysInARow(){
        return sharedPrefs.getInt("usage_days_in_a_row", 0);
    }

    public boolean isSoundMuted(){
        // Only the value 1 counts as muted; any other stored int reads as unmuted.
        return getSoundMuted() == 1;
    }

    public String getAccountName(){
        // Returns an empty string when no account name was saved.
        return sharedPrefs.getString("account_name","");
    }

    public void setAccountName(String value){
        prefsEditor.putString("account_name", value);
        prefsEditor.commit();
    }




}
