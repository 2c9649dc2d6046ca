package com.tj.tjanchorshow.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One streaming quality the anchor can pick: its title (超清, 高清, 标清, 流畅), frame size in
 * pixels, frame rate and bit rate (density, kbps). check marks the one chosen in the quality list.
 * Parcelable because the quality picker hands it back as a result extra and it travels inside
 * LiveConfig.
 */
public class Resolution implements Parcelable {
    private int id;
    private String title;
    private int screenW;
    private int screenH;
    private int fps;
    private int density;
    private boolean check;

    public Resolution() {
    }

    protected Resolution(Parcel in) {
        id = in.readInt();
        title = in.readString();
        screenW = in.readInt();
        screenH = in.readInt();
        fps = in.readInt();
        density = in.readInt();
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(screenW);
        dest.writeInt(screenH);
        dest.writeInt(fps);
        dest.writeInt(density);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Resolution> CREATOR = new Creator<Resolution>() {
        @Override
        public Resolution createFromParcel(Parcel in) {
            return new Resolution(in);
        }

        @Override
        public Resolution[] newArray(int size) {
            return new Resolution[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScreenW() {
        return screenW;
    }

    public void setScreenW(int screenW) {
        this.screenW = screenW;
    }

    public int getScreenH() {
        return screenH;
    }

    public void setScreenH(int screenH) {
        this.screenH = screenH;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
