/*
 * Holds one approval group's id and user group name as plain strings, read and written only
 * through the matching getters and setters.
 */
package com.cs.ess.Models;

public class ApprovalGroupResponse {

    String GroupId;
    String UserGroupName;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getUserGroupName() {
        return UserGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        UserGroupName = userGroupName;
    }
}
