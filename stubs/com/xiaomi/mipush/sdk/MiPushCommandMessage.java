// Stand-in for the MiPush SDK's MiPushCommandMessage (not served by any registry): the result of a push command such as registration; callers only pass it on.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
