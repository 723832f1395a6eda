// Stand-in for the SIP client SDK: the Client that creates and removes users. No network; results
// are reported at once on the calling thread, but a removed user is reported later on the main thread.
package com.jaltatia.clientservices.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.clientservices.media.MediaServicesInstance;
import com.jaltatia.clientservices.user.User;
import com.jaltatia.clientservices.user.UserConfiguration;

import java.util.concurrent.atomic.AtomicInteger;

public class Client {

    public enum LogLevel {
        DEBUG
    }

    private static final AtomicInteger nextUserId = new AtomicInteger(1);
    private static volatile LogLevel logLevel = LogLevel.DEBUG;

    private final ClientConfiguration configuration;
    private final Context context;
    private final ClientListener listener;
    private final MediaServicesInstance mediaEngine = new MediaServicesInstance();
    private volatile boolean shutDown;

    public Client(ClientConfiguration configuration, Context context, ClientListener listener) {
        this.configuration = configuration;
        this.context = context;
        this.listener = listener;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public MediaServicesInstance getMediaEngine() {
        return mediaEngine;
    }

    /**
     * Creates a user: the handler gets onSuccess(user), then the client listener onClientUserCreated.
     * Fails through the handler's onError when the configuration is null or the client is shut down.
     */
    public void createUser(UserConfiguration userConfiguration, CreateUserCompletionHandler completionHandler) {
        if (userConfiguration == null || shutDown) {
            if (completionHandler != null) {
                completionHandler.onError(new UserCreatedException(
                        shutDown ? "client is shut down" : "user configuration is missing"));
            }
            return;
        }
        User user = new User(String.valueOf(nextUserId.getAndIncrement()), userConfiguration);
        if (completionHandler != null) {
            completionHandler.onSuccess(user);
        }
        if (listener != null) {
            listener.onClientUserCreated(this, user);
        }
    }

    /**
     * Stops the user and reports onClientUserRemoved afterwards, on the main thread.
     */
    public void removeUser(final User user, boolean deleteRegistrations) {
        if (user == null) {
            return;
        }
        user.stop();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onClientUserRemoved(Client.this, user);
                }
            });
        }
    }

    public void shutdown(boolean gracefulShutdown) {
        shutDown = true;
        if (listener != null) {
            listener.onClientShutdown(this);
        }
    }
}
