/*
 * A mutable Parcelable for one list entry: name, path, suffix, size, times, folder and selection
 * flags, encryption type and Uri. Screens pass it between them. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR rebuilds the object on the receiving
 * side.
 */
package com.calleza.redfile.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One file or folder as the lists show it; passed between screens as a Parcelable.
 */
public class FileInfo implements Parcelable {
    /**
     * Strings start empty so a new object never returns null; a null set later is written and read
     * back as null.
     */
    private String name = "";
    private String path = "";
    private String suffix = "";
    private long size;
    private long modifiedTime;
    private long videoDuration;
    public boolean directory;
    private int childItem;
    private int encryptType;
    public boolean check;
    /**
     * True for a new object; a parceled copy keeps the written value.
     */
    public boolean encDecPre = true;
    /**
     * Starts as Uri.EMPTY, not null.
     */
    private Uri uri = Uri.EMPTY;

    public FileInfo() {
    }

    /**
     * Reads in writeToParcel's order: three strings, three longs, a byte, two ints, two bytes,
     * then the Uri. A new field must go into both methods at the same position, or every later
     * field is misread.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        suffix = in.readString();
        size = in.readLong();
        modifiedTime = in.readLong();
        videoDuration = in.readLong();
        // Booleans travel as bytes written as 1 or 0, and any nonzero byte reads back as true.
        directory = in.readByte() != 0;
        childItem = in.readInt();
        encryptType = in.readInt();
        check = in.readByte() != 0;
        encDecPre = in.readByte() != 0;
        // Uri's class loader is needed to rebuild the Uri from the parcel.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(suffix);
        dest.writeLong(size);
        dest.writeLong(modifiedTime);
        dest.writeLong(videoDuration);
        dest.writeByte((byte) (directory ? 1 : 0));
        dest.writeInt(childItem);
        dest.writeInt(encryptType);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (encDecPre ? 1 : 0));
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this through the exact static field name CREATOR when unparceling;
     * newArray serves typed arrays.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(long modifiedTime) { this.modifiedTime = modifiedTime; }
    public long getVideoDuration() { return videoDuration; }
    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
    public int getChildItem() { return childItem; }
    public void setChildItem(int childItem) { this.childItem = childItem; }
    public int getEncryptType() { return encryptType; }
    public void setEncryptType(int encryptType) { this.encryptType = encryptType; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isEncDecPre() { return encDecPre; }
    public void setEncDecPre(boolean encDecPre) { this.encDecPre = encDecPre; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }

    /** Deletes the file at this path; true if it was deleted. */
    public boolean delete() { return new File(path).delete(); }
}
