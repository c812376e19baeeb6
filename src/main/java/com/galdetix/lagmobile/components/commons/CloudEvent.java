/*
 * Combines a set number of fire calls into one completion signal: each fire counts toward
 * noEvents, and a single unsuccessful call marks the whole result failed. When the count is
 * reached, every stored subscriber receives the combined flag and the shared data map. A
 * subscriber added after firing is answered at once and is not stored.
 */
package com.galdetix.lagmobile.components.commons;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CloudEvent {
    private final Set<Subscriber> subscribers = new HashSet<>();
    private final HashMap<String, Object> data = new HashMap<>();
    private int noEvents = 1, fireCount;
    private boolean fired, successful = true;

    public CloudEvent() {

    }

    public CloudEvent(int noEvents) {
        this();
        this.noEvents = noEvents;
    }

    public void forceFire(boolean successful) {
        this.successful = successful;
        fired = true;

        for(Subscriber subscriber : subscribers) {
            subscriber.receive(this.successful, data);
        }
    }

    public void fire(boolean successful) {
        ++fireCount;

        if(!successful) this.successful = false;

        // The test is equality, so calls past noEvents notify nobody: with noEvents 2, the second
        // fire notifies and a third does not, while noEvents 0 never notifies.
        if(fireCount == noEvents) {
            fired = true;

            for(Subscriber subscriber : subscribers) {
                subscriber.receive(this.successful, data);
            }
        }
    }

    public void subscribe(Subscriber subscriber) {
        if(fired) subscriber.receive(successful, data);
        else subscribers.add(subscriber);
    }

    public void unSubscribe(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void put(String key, Object object) {
        data.put(key, object);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public interface Subscriber {
        void receive(boolean successful, HashMap<String, Object> data);
    }
}
