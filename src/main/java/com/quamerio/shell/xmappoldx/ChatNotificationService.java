package com.quamerio.shell.xmappoldx;

import com.quamerio.apn.client.NotificationService;

/**
 * 
 * @Desc  自定义推送通知服务集，用于处理关于推送问题
 *
 */
public class ChatNotificationService extends NotificationService{

}
