/*
 * String keys naming a SharedPreferences file and entries within it, gathered so callers spell
 * them the same way.
 */
package com.renrotor.statussaver.extras;

public interface PrefKeys {

    String keyNotificationPref = "notificationKey";
    String shKeyPrefData = "PrefData";
    String shKeyArrayListCount = "arrayListCount";
    String shKeyCheckBox = "checkBox";
    String shKeyLongClickState = "longClickState";
}
