/*
 * Parcelable record of one recording file: display name, duration, size, last update time and
 * content Uri. writeToParcel and the Parcel constructor read and write the fields in the same
 * order. CREATOR is supplied by RecordFileCreator.
 */
package com.huawei.hms.videoeditor.screenrecord.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.videoeditor.screenrecord.helper.RecordFileCreator;

import java.util.Date;

/**
 * Record file box
 *
 */
public class HVERecordFile implements Parcelable {

    /**
     * Name for record file
     */
    public String name;

    /**
     * Record file duration
     */
    public long duration;

    /**
     * Record file size
     */
    public long size;

    /**
     * Record file update time
     */
    public Date updateTime;

    /**
     * Record file's uri
     */
    public Uri uri;

    /**
     * duration and size are unboxed from Long, so passing null for either throws a
     * NullPointerException.
     */
    public HVERecordFile(String name, Date time, Long duration, Long size, Uri uri) {
        this.duration = duration;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.updateTime = time;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxes the primitive size field into a Long.
     */
    public Long getSize() {
        return size;
    }

    public Long getDuration() {
        return duration;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor: name, duration, size, uri,
        // updateTime. Changing the order on only one side shifts every later read.
        dest.writeString(name);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(updateTime);
    }

    public static final Parcelable.Creator<HVERecordFile> CREATOR = new RecordFileCreator();

    

    public HVERecordFile(Parcel in) {
        name = in.readString();
        duration = in.readLong();
        size = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // updateTime is sent as a Serializable, so a null date is written and read back as null.
        updateTime = (Date) in.readSerializable();
    }
}
