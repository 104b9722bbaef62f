package com.melterio.sdk.socket.model;

import com.google.gson.annotations.SerializedName;
import com.melterio.sdk.code.model.msg.BaseMsgContent;
import com.melterio.sdk.code.model.msg.RoomUserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Room information sent by the socket (command ROOM_INFO): the user who opened the room
 * (from_user), the users he talks to (to_users, the teacher first), top flag and open state.
 */
public class RoomInfoModel extends BaseMsgContent implements Serializable {

    private static final long serialVersionUID = 5210375812294612047L;

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("from_user")
    private RoomUserModel fromUser;

    @SerializedName("to_users")
    private List<RoomUserModel> toUsers = new ArrayList<>();

    /** 1 = pinned to the top of the message list. */
    @SerializedName("is_top")
    private int isTop;

    /** true while the teacher has closed the room. */
    @SerializedName("is_close")
    private boolean close;

    /** Seconds until a closed room opens again. */
    @SerializedName("room_open_seconds")
    private long roomOpenSeconds;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomUserModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(RoomUserModel fromUser) {
        this.fromUser = fromUser;
    }

    public List<RoomUserModel> getToUsers() {
        return toUsers;
    }

    public void setToUsers(List<RoomUserModel> toUsers) {
        this.toUsers = toUsers;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public long getRoomOpenSeconds() {
        return roomOpenSeconds;
    }

    public void setRoomOpenSeconds(long roomOpenSeconds) {
        this.roomOpenSeconds = roomOpenSeconds;
    }
}
