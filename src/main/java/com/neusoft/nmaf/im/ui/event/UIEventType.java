/*
 * Names the kinds of interface events as plain constants, with no fields or methods of their own.
 * The constants are listed in alphabetical order. Adding one in its sorted place therefore shifts
 * the ordinal() of every constant after it, and anything that stores ordinals rather than names
 * would then read old values as different events.
 */
package com.neusoft.nmaf.im.ui.event;

/**
 * 界面事件类型
 */
public enum UIEventType {
    /**
     * Each constant's exact spelling is what switches and lookups match on, so renaming one breaks
     * every use of the old name.
     */
    ChangeScreenClockState, ClearChatLog, ClearChatRecent, CommandClick, ConferenceMsg, ContactUnreadCount,
    CreateFolderSuccess, CreateMeetingSuccess, DeleteFileSuccess, DisMissMicroBlog, EditCollectRemark,
    FriendMsgAccept, FriendMsgDelete, GetConfigInfoSuccess, GetUnPushedMsg, GetUnReadFriendRequest,
    GetUnReadGroupApply, GroupCreatorChangeChangeMsg, GroupExitMsg, GroupMemChangeMsg, GroupNameChangeMsg,
    H5ClosePage, H5ReturnHome, JudgeGoBack, LabelFinish, LearnGroupMsgRefresh, LicenseExpire, LocalVideoFinished,
    MultiDeleteFileSuccess, NetworkStatusChanged, NewGroupMsg, OfficialAccountsFollowStatusMsg,
    OfficialAccountsRenameMsg, OfflineMsg, OnSelectPic, OpenCamra, PanMoveSuccess, ReceivedGroupMsg,
    ReceivedSecurityMsg, ReceivedSendMsgAck, ReceivedSingleMsg, RecentAllRead, RecentTopMsg, RefreshAssignedWiFi,
    RefreshChatMessage, RefreshGroupApplyList, RefreshIMPermission, RefreshImList, RefreshMeetingState,
    RefreshMicroBlog, RefreshRecentChatLastMsg, RefreshRecentMsg, RenameFileSuccess, ReturnFromH5Center,
    SendMsgFail, SrceenShotMsg, UIChatAvatarLongClick, UIChatMessageBubbleLongClick, UIChatMessageFailIconClick,
    UpdateDiscussDetailMsg, UpdateLabelInfo, UpdateLocalContactInfo, UpdateMeetListMsg, UpdateTeamMainMsg,
    UpdateUserInfoMsg, UploadImageSuccess, UploadMsg, UploadProgressNotice, WebSocketConnSuccess,
    WebSocketStartConn
}
