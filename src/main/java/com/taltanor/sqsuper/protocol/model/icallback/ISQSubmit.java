/*
 * Receives the role info exactly as the game passed it to submitRoleInfo.
 */
package com.taltanor.sqsuper.protocol.model.icallback;

import com.taltanor.sqsuper.protocol.request.SQReportRoleInfo;

/**
 * 渠道角色上报
 */
public interface ISQSubmit {
    void onSubmit(SQReportRoleInfo roleInfo);
}
