/*
 * Delivers Intents to an external push service, either with startService or by binding and sending
 * each Intent as a Message through a Messenger. getInstance lazily creates and returns one shared
 * instance. While serviceBound is true, each Intent is only queued in pendingMessages, which is
 * capped at 50. The static accessors let PushServiceConnection read and set the messenger, the
 * queue and the bound flag. The constructor sets useMiuiPush when the checked push package is
 * installed at the required version.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/*
 *  Clase orientada a establecer la comunicación vía IPC 
 *  utilizando Binder con el servicio de Push Service de MUIUI.
 */
public class PushManager {
	public Context context;
	public Messenger clientMessenger = null;
	public static String requestPrefix;
	public static long requestCounter;
	public Messenger serviceMessenger;
	public boolean useMiuiPush = false;
	public List<Message> pendingMessages;
	public boolean serviceBound;
	public static PushManager instance;

	public PushManager(Context context) {
		this.pendingMessages = new ArrayList<Message>();
		this.serviceBound = false;
		// Only the application context is kept, so the shared instance holds no Activity.
		this.context = context.getApplicationContext();
		if(isXiaomiServiceAvailable()) {
			ErrorLogger.logMessage("use miui push service");
			useMiuiPush = true;
		}
	}

	public static Messenger getServiceMessenger(PushManager manager) {
		return manager.serviceMessenger;
	}

	public static Messenger setServiceMessenger(PushManager manager, Messenger messenger) {
		manager.serviceMessenger = messenger;
		return messenger;
	}

	public static List getPendingMessages(PushManager manager) {
		return manager.pendingMessages;
	}

	public static boolean setServiceBound(PushManager manager, boolean bound) {
		manager.serviceBound = bound;
		return bound;
	}
	
	public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    static {
		requestCounter = 0L;
		// The prefix is five random characters plus "-", fixed for the life of the process, and
		// the counter starts at 0.
		requestPrefix = RandomStrings2.randomString(5) + "-";
	}

	public final Message buildMessage(Intent intent) {
		Message message = Message.obtain();
		message.what = 17;
		// The Intent travels to the service as message.obj.
		message.obj = intent;
		
		return message;
	}

	public final synchronized void sendViaBinding(Intent intent) {
		if(this.serviceBound) {
			Message message = buildMessage(intent);
			// When the queue holds 50 messages the oldest is removed before adding, so at most 50
			// remain.
			if(pendingMessages.size() >= 50) {
				pendingMessages.remove(0);
			}
			pendingMessages.add(message);
			return;
		}
		if(this.serviceMessenger == null) {
			PushServiceConnection connection = new PushServiceConnection(this);
			// The Intent being delivered is also the one bound to, and BIND_AUTO_CREATE starts the
			// service if it is not running.
			context.bindService(intent,connection,Context.BIND_AUTO_CREATE);
			this.serviceBound = true;
			// Each new bind restarts the queue, with this message as its only entry.
			pendingMessages.clear();
			Message message = buildMessage(intent);
			pendingMessages.add(message);
		}else {
			Message message = buildMessage(intent);
			try {
				this.serviceMessenger.send(message);	
			} catch (RemoteException e) {
				// A RemoteException clears the messenger and the flag so the next call binds
				// again, but this message is not resent.
				this.serviceMessenger = null;
				this.serviceBound = false;
			}	
		}
		
	}
	public boolean sendIntent(Intent intent) {
		try {
			// When MiuiCheck.isMiui() is false the binding path is used, otherwise startService.
			// Any exception is logged and reported as false.
			if (!MiuiCheck.isMiui()) {
				sendViaBinding(intent);
			}else {
				this.context.startService(intent);
			}	
			return true;
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return false;
		}
	}

	@SuppressWarnings("ConstantConditions")
	public final boolean isXiaomiServiceAvailable() {
		// When EnvironmentConfig.enabled is true, the check returns false without querying the
		// package manager.
		if(EnvironmentConfig.enabled) {
			return false;
		}
		PackageManager manager = context.getPackageManager();
		
		boolean result;

		try {
			// A package that is not installed makes getPackageInfo throw, which the catch turns
			// into false. An installed package passes only with versionCode 104 or higher.
			PackageInfo packageInfo = manager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
			if (packageInfo == null) {
				return false;
			}
			
			result = packageInfo.versionCode >= 104;
			
		} catch (Exception e) {
			result = false;
		}



		return result;
	}
}
