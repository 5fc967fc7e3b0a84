/*
 * Builds the init handler chain once at construction and starts it from the head on handle.
 * Standalone runs put the agreement and update steps first. Every run then goes through the
 * maintenance, config and finish steps.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.mix.env.HostEnv;

public class InitManager {
    private BaseHandler.Chain chain = new BaseHandler.Chain();

    public InitManager() {
        if (!HostEnv.getInstance().isInHostApp()) {
            chain.add(new AgreementHandler());
            chain.add(new UpdateHandler());
        }
        chain.add(new MaintenanceHandler());
        chain.add(new ConfigHandler());
        chain.add(new FinishHandler());
    }

    public void handle(InitContext context) {
        chain.getHead().handle(context);
    }
}
