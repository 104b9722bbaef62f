package com.velviria.service;

import androidx.annotation.Nullable;

import com.velviria.service.melterio.MelteRioService;

/**
 * Holds the services that modules offer to the app; a service not set up is null.
 */
public class ServiceManager {

    private static volatile ServiceManager instance;

    private MelteRioService melteRioService;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public void setupMelteRioService(MelteRioService service) {
        this.melteRioService = service;
    }

    @Nullable
    public MelteRioService getMelteRioService() {
        return melteRioService;
    }
}
