/*
 * Holds one role-related game event for Api.uploadGameEventInfo. It is filled only through the
 * nested builder, since the fields have no setters. Only event type, role id, name and level,
 * server id and name, and game money have getters. Role type, party name, power and VIP level are
 * stored but have no getters.
 */
package com.netease.yofun.external;

/**
 * A game event with the role it is about, made by GameEventInfoBuilder.
 */
public class GameEventInfo {

    /**
     * Must be set before upload, since Api maps it by name and a null value throws.
     */
    private GameEventType eventType;
    private String roleId;
    private String roleName;
    /**
     * Defaults to 0 if never set, like the other numeric fields; unset strings stay null.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String roleType;
    private String partyName;
    private long powerNum;
    private long gameVipLevel;
    private long gameMoney;

    public GameEventType getEventType() {
        return eventType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public long getGameMoney() {
        return gameMoney;
    }

    public static class GameEventInfoBuilder {

        /**
         * One instance per builder, and build returns this same object. Setter calls made on the
         * builder after build still change the returned event, and calling build twice gives the
         * same object.
         */
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            info.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public GameEventInfoBuilder roleType(String roleType) {
            info.roleType = roleType;
            return this;
        }

        public GameEventInfoBuilder partyName(String partyName) {
            info.partyName = partyName;
            return this;
        }

        public GameEventInfoBuilder powerNum(long powerNum) {
            info.powerNum = powerNum;
            return this;
        }

        public GameEventInfoBuilder gameVipLevel(long gameVipLevel) {
            info.gameVipLevel = gameVipLevel;
            return this;
        }

        public GameEventInfoBuilder gameMoney(long gameMoney) {
            info.gameMoney = gameMoney;
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
