/*
 * Hands out one shared delay source through a lazily built singleton. getDelay returns either the
 * given maximum or a random value below it. For example, getDelay(100, false) gives 100,
 * getDelay(100, true) gives a value from 0 to 99, and a negative maximum throws
 * IllegalArgumentException.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import java.util.Random;

public class DelayProvider {

    private Random rnd;
    private static volatile DelayProvider instance;
    private static final Object syncObject;

    static {
        syncObject = new Object();
    }

    /**
     * Private constructor, not allowed to be called from outside the class.
     */
    private DelayProvider() {
        rnd = new Random();
    }

    public static DelayProvider getInstance() {
        // Double-checked locking: the volatile field lets threads that see a non-null instance
        // skip the lock, and the second check inside the lock stops two threads from both creating
        // one.
        if (instance == null) {
            synchronized (syncObject) {
                if (instance == null) {
                    instance = new DelayProvider();
                }
            }
        }
        return instance;
    }

    public synchronized int getDelay(int aMaxDelay, boolean aRandomDelay) {
        if (aMaxDelay < 0) {
            throw new IllegalArgumentException("delay should not be negative");
        }
        // A zero maximum returns 0 before reaching Random.nextInt, which needs a positive bound.
        if (!aRandomDelay || aMaxDelay == 0) {
            return aMaxDelay;
        } else {
            return rnd.nextInt(aMaxDelay);
        }
    }
}
