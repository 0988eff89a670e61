/*
 * Carries the id, display name, type and avatar URL of something picked on a selection screen, and
 * moves it between Android components as a Parcelable built on Java serialization. writeToParcel
 * and CREATOR work as a pair. The whole object, including any subclass fields, is written with
 * writeSerializable, read back with readSerializable and then cast to this base type, so the
 * runtime class survives the round trip.
 */
package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 选人时的选中对象（人员、群组等）
 */
public class SelectBaseVO implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String targetId;
    private String targetName;
    private String targetType;
    private String avatarUrl;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content flags are zero.
        return 0;
    }

    /**
     * 子类对象整体序列化写入，由CREATOR按实际类型还原
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<SelectBaseVO> CREATOR = new Creator<SelectBaseVO>() {
        @Override
        public SelectBaseVO createFromParcel(Parcel source) {
            // The cast to the base type also holds for subclasses such as TalkGroupVO, because
            // readSerializable recreates the class that was written.
            return (SelectBaseVO) source.readSerializable();
        }

        @Override
        public SelectBaseVO[] newArray(int size) {
            return new SelectBaseVO[size];
        }
    };
}
