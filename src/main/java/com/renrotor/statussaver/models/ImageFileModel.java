/*
 * A plain holder for one file's name and absolute path, filled through setters after construction;
 * both fields are package-private and stay null until set.
 */
package com.renrotor.statussaver.models;

/**
 * One picture of a slider or of the round thumbnails.
 */
public class ImageFileModel {

    String imageFileName;
    String imageFilePath;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }
}
