package com.renrotor.statussaver.models;

/**
 * One file of a grid: its path and name, and whether it is checked in selection mode.
 */
public class FileModel extends ImageFileModel {

    /**
     * Written both directly and through the setter.
     */
    public boolean isImageChecked;

    /**
     * The field is a primitive, so the boxed result is never null.
     */
    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        this.isImageChecked = imageChecked;
    }
}
