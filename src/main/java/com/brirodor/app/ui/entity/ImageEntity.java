/*
 * Holds an image's address, thumbnail address, width and height in public fields, and implements
 * Parcelable so instances can be written to an Android Parcel and rebuilt through CREATOR.
 */
package com.brirodor.app.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {
    public String image;            //图片地址
    public String thumbnail;        //缩略图地址
    public int width;               //图片宽度
    public int height;              //图片高度

    public ImageEntity() {}

    /**
     * Reads fields in the exact order writeToParcel writes them, two strings then two ints;
     * changing one order without the other would scramble the values.
     */
    protected ImageEntity(Parcel in) {
        image = in.readString();
        thumbnail = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
