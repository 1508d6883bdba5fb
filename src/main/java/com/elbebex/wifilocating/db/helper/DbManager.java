/*
 * Hands out one cached helper per database class, each guarded by its own ReentrantLock. acquire
 * registers the two known classes once, takes that class's lock, and creates a new helper if it is
 * missing or closed; release unlocks it. Calls must be paired on the same thread, and nested
 * acquires need as many releases.
 */
package com.elbebex.wifilocating.db.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DbManager
{
    private static volatile boolean initialized = false;
    private static ArrayList<Class<? extends DatabaseBase>> helperClasses = new ArrayList<Class<? extends DatabaseBase>>();
    private static HashMap<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();
    private static HashMap<String, DatabaseBase> helpers = new HashMap<String, DatabaseBase>();
    
    public static DatabaseBase acquire(Class<? extends DatabaseBase> clazz) throws IllegalAccessException, InstantiationException {
        
        synchronized (DbManager.class) {
            // Registration runs under the class monitor, so concurrent first calls build the lock
            // map only once.
            if (initialized == false) {
                initialized = true;
                helperClasses.add(LocationDatabase.class);
                helperClasses.add(CommandDatabase.class);
                for (int i=0; i<helperClasses.size(); i++) {
                    ReentrantLock lock = new ReentrantLock();
                    locks.put(helperClasses.get(i).getName(), lock);
                }
            }
        }
        
        // the lock stays held until release() is called for the same class
        String name = clazz.getName();
        // A class outside the two registered ones has no lock here, so lock.lock() throws
        // NullPointerException.
        ReentrantLock lock = locks.get(name);
        lock.lock();
        
        DatabaseBase result = helpers.get(name);
        if (result == null || result.isOpen() == false) {
            // newInstance needs a public no-argument constructor; its exceptions reach the caller
            // while the lock is still held.
            result = clazz.newInstance();
            helpers.put(name, result);
        }
        
        return result;
    }
    
    public static void release(Class<? extends DatabaseBase> clazz) {
        String name = clazz.getName();
        ReentrantLock lock = locks.get(name);
        // ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does
        // not hold the lock.
        lock.unlock();
    }
    
    public static DatabaseBase getExisting(Class<? extends DatabaseBase> clazz) {
        // Reads without taking the lock, so the result may be null, closed, or in use by another
        // thread.
        return helpers.get(clazz.getName());
    }
}
