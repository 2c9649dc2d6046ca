/*
 * Carries a live's settings between components and into SaveConfig, which stores it as JSON keyed
 * by liveId. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order, so a field added to one must be added at the same place in the other. resolution is the
 * only nested object and travels as its own Parcelable.
 */
package com.tj.tjanchorshow.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything the streaming screen needs to go on air, gathered on the create-live screen: the
 * live's id, name and time, the push and barrage addresses, the anchor shown, and the device
 * settings (camera, screen direction, flash, beauty, quality). Parcelable because it is handed to
 * the streaming screen as an extra. A new config uses the back camera and the vertical screen.
 */
public class LiveConfig implements Parcelable {
    /**
     * Values for cameraType; the setter stores whatever int it is given without checking it
     * against these.
     */
    public static final int CAMERA_TYPE_BACK = 0;
    public static final int CAMERA_TYPE_FRONT = 1;
    /**
     * Screen directions, the same numbers as the server's screenDirection.
     */
    public static final int SCREEN_H = 1;
    public static final int SCREEN_V = 2;

    private int liveId;
    private String liveName;
    private String liveTime;
    private String pushUrl;
    private String barrageServerUrl;
    private String anchorName;
    private String anchorHeadUrl;
    private int cameraType = CAMERA_TYPE_BACK;
    private int screenOrientation = SCREEN_V;
    private boolean flash;
    private boolean beauty;
    /**
     * May stay null when no quality has been picked; writeParcelable and readParcelable carry a
     * null through as null.
     */
    private Resolution resolution;

    public LiveConfig() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so the two methods must always
     * change together.
     */
    protected LiveConfig(Parcel in) {
        liveId = in.readInt();
        liveName = in.readString();
        liveTime = in.readString();
        pushUrl = in.readString();
        barrageServerUrl = in.readString();
        anchorName = in.readString();
        anchorHeadUrl = in.readString();
        cameraType = in.readInt();
        screenOrientation = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        flash = in.readByte() != 0;
        beauty = in.readByte() != 0;
        // Resolution's class loader is passed so that the nested Parcelable can be rebuilt when
        // the Parcel is read in another component.
        resolution = in.readParcelable(Resolution.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(liveId);
        dest.writeString(liveName);
        dest.writeString(liveTime);
        dest.writeString(pushUrl);
        dest.writeString(barrageServerUrl);
        dest.writeString(anchorName);
        dest.writeString(anchorHeadUrl);
        dest.writeInt(cameraType);
        dest.writeInt(screenOrientation);
        dest.writeByte((byte) (flash ? 1 : 0));
        dest.writeByte((byte) (beauty ? 1 : 0));
        dest.writeParcelable(resolution, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild a LiveConfig, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<LiveConfig> CREATOR = new Creator<LiveConfig>() {
        @Override
        public LiveConfig createFromParcel(Parcel in) {
            return new LiveConfig(in);
        }

        @Override
        public LiveConfig[] newArray(int size) {
            return new LiveConfig[size];
        }
    };

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getBarrageServerUrl() {
        return barrageServerUrl;
    }

    public void setBarrageServerUrl(String barrageServerUrl) {
        this.barrageServerUrl = barrageServerUrl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorHeadUrl() {
        return anchorHeadUrl;
    }

    public void setAnchorHeadUrl(String anchorHeadUrl) {
        this.anchorHeadUrl = anchorHeadUrl;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Meant to receive SCREEN_H or SCREEN_V; the value is stored unchanged.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isFlash() {
        return flash;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }
}
