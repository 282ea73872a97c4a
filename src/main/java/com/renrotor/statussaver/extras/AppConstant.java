/*
 * Shared app-wide constants: a grid column count, an album folder name, and a list of image file
 * extensions.
 */
package com.renrotor.statussaver.extras;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static final int NUM_OF_COLUMNS = 2;
    public static final String PHOTO_ALBUM = "InstaGallery";


    /**
     * Extensions are lowercase and have no leading dot; Arrays.asList gives a fixed-size list, so
     * add or remove throws.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");


}
