/*
 * Lists the game events the game can report; each name must match a MuMuGameEventType constant.
 */
package com.netease.yofun.external;

public enum GameEventType {
    LOGIN_SUCCESS,
    ROLE_CREATE_SUCCESS,
    ROLE_UPGRADE
}
