/*
 * String keys for SharedPreferences; UtilsV opens the file named prefData, and
 * RecentImagesFragment stores its ad click counter under clickCount.
 */
package com.renrotor.statussaver.extras;

public interface Shkeys {

    String prefData = "prefData";
    String shKeyArray = "arraylist";
    String shKeyFileName = "fileName";
    String shKeyFilePath = "filePath";
    String shKeyFilePosition = "filePosition";
    String clickCount = "clickCount";
}
