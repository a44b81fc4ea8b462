/*
 * Holds a video's URL, its VAST ad tag URL and its title, and carries them across a Parcel as
 * three strings.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoVast implements Parcelable {

    private String mAdTagUrl;
    private String mVideoUrl;
    private String mTitle;

    /**
     * The argument order (video, ad tag, title) differs from the order in the Parcel, so callers
     * must pass the video URL first.
     */
    public VideoVast(String videoUrl, String adTagUrl, String title){
        mAdTagUrl = adTagUrl;
        mVideoUrl = videoUrl;
        mTitle = title;
    }
    /**
     * Reads ad tag, video and title in the exact order writeToParcel writes them. Reordering only
     * one side swaps the URLs.
     */
    protected VideoVast(Parcel in) {
        mAdTagUrl = in.readString();
        mVideoUrl = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<VideoVast> CREATOR = new Creator<VideoVast>() {
        @Override
        public VideoVast createFromParcel(Parcel in) {
            return new VideoVast(in);
        }

        @Override
        public VideoVast[] newArray(int size) {
            return new VideoVast[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdTagUrl);
        dest.writeString(mVideoUrl);
        dest.writeString(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setmAdTagUrl(String mAdTagUrl) {
        this.mAdTagUrl = mAdTagUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public String getmTitle() {

        return mTitle;
    }

    public String getAdTagUrl() {
        return mAdTagUrl;
    }
}
