/*
 * Event carrying one mutable network state; nothing checks it for null.
 */
package com.jalmerio.storybox.base.model.eventbus;

public class NetworkEvent {

    private NetState state;

    public NetworkEvent(NetState state) {
        this.state = state;
    }


    public NetState getState() {
        return state;
    }

    public void setState(NetState state) {
        this.state = state;
    }


    /**
     * Generation constants start with an underscore because a Java identifier cannot begin with a
     * digit.
     */
    public enum NetState {
        wifi, mobile, unnetwork, _2g, _3g, _4g, unknown;
    }
}
