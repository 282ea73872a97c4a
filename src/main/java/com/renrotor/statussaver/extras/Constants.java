/*
 * Interface of constants, all implicitly public static final: a dialog title and four distinct int
 * codes.
 */
package com.renrotor.statussaver.extras;

public interface Constants {



    /**
     * Used as the title of the save confirmation dialog in RecentImagesFragment.
     */
    final String titleConfirm = "Confirm";

    /**
     * The four codes are all different, so a receiver can tell them apart; RecentImagesFragment
     * passes this one to ImageGridRecycerAdapter.
     */
    public static final int RECENT_IMAGE = 72;
    public static final int SAVED_IMAGE = 387;
    public static final int RECENT_VIDEO = 323;
    public static final int SAVED_VIDEO = 195;

}
