// Stand-in for the MiPush SDK's MiPushClient and the push service behind it: registering hands out a new regId,
// and messages reach the app's PushMessageReceiver as a broadcast to the app's own package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_MESSAGE = "mipush_message";

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage command = new MiPushCommandMessage();
        command.command = "register";
        command.commandArguments = new ArrayList<>();
        command.commandArguments.add(UUID.randomUUID().toString().replace("-", ""));
        command.resultCode = 0L;
        command.reason = "";
        deliver(context, EXTRA_COMMAND, command);
    }

    // Not part of the SDK: plays the push service sending a pass-through message to this app.
    public static void sendPassThroughMessage(Context context, String content) {
        MiPushMessage message = new MiPushMessage();
        message.content = content;
        deliver(context, EXTRA_MESSAGE, message);
    }

    private static void deliver(Context context, String key, Serializable payload) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, payload);
        context.sendBroadcast(intent);
    }
}
