/*
 * Calls TransferState.waitForConnection over and over with no exit condition, one connection wait
 * after another; NewActivity starts this shared instance on its own thread.
 */
package com.ai.moving.mobile.ui.second;

import com.ai.moving.mobile.transfer.TransferState;

final class ServerLoopRunnable implements Runnable {

    public static final ServerLoopRunnable INSTANCE;

    @Override
    public final void run() {
        while (true) {
            TransferState.waitForConnection();
        }
    }

    static {
        INSTANCE = new ServerLoopRunnable();
    }
}
