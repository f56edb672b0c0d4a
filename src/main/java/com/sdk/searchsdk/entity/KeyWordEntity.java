package com.sdk.searchsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search word and its weight in random picks.
 */
public class KeyWordEntity implements Parcelable {
    public int pr;
    public String text;

    public KeyWordEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: pr, then text. Changing one order without the
     * other mixes up the fields.
     */
    protected KeyWordEntity(Parcel in) {
        pr = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pr);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held.
        return 0;
    }

    public static final Creator<KeyWordEntity> CREATOR = new Creator<KeyWordEntity>() {
        @Override
        public KeyWordEntity createFromParcel(Parcel in) {
            return new KeyWordEntity(in);
        }

        @Override
        public KeyWordEntity[] newArray(int size) {
            return new KeyWordEntity[size];
        }
    };
}
