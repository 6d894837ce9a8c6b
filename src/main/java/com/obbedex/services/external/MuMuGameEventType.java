/*
 * Event kinds the SDK reports; ROLE_REPORT has no GameEventType counterpart.
 */
package com.obbedex.services.external;

public enum MuMuGameEventType {
    LOGIN_SUCCESS,
    ROLE_CREATE_SUCCESS,
    ROLE_UPGRADE,
    ROLE_REPORT
}
