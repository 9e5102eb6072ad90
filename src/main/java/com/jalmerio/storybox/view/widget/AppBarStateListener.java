/*
 * Turns an AppBarLayout's vertical offset into one of four coarse states and reports each state
 * only when it differs from the one last reported. The absolute offset is passed to onScrolled on
 * every call, whether or not the state changed. Subclasses must implement onStateChanged and may
 * override onScrolled.
 */
package com.jalmerio.storybox.view.widget;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * The initial state is IDLE, so a first offset that falls in the idle band reports no state
     * change.
     */
    private State currentState = State.IDLE;
    private boolean pending = false;

    public enum State{
        EXPANDED,
        COLLAPSED,
        COLLAPSED_START,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The checks run in order: zero means expanded, and full collapse is tested before the
        // quarter band, so an offset at the full scroll range is COLLAPSED. With a range of 400,
        // an offset of -150 passes 400/4 = 100 and gives COLLAPSED_START, while -80 gives IDLE.
        if(verticalOffset == 0){
            if(currentState != State.EXPANDED){
                onStateChanged(appBarLayout,State.EXPANDED,verticalOffset);
                pending = false;
                currentState = State.EXPANDED;
            }
        }else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ){
            if(currentState != State.COLLAPSED){
                onStateChanged(appBarLayout,State.COLLAPSED,verticalOffset);
                pending = false;
                currentState = State.COLLAPSED;
            }
        }else if( appBarLayout.getTotalScrollRange() > Math.abs(verticalOffset) && Math.abs(verticalOffset) > 1 * appBarLayout.getTotalScrollRange() / 4 ){
            if(currentState != State.COLLAPSED_START){
                onStateChanged(appBarLayout,State.COLLAPSED_START,verticalOffset);
                currentState = State.COLLAPSED_START;
            }
        }else {
            if(currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE,verticalOffset);
                currentState = State.IDLE;
            }
        }
        // This runs after any state callback and fires even when the state is unchanged.
        onScrolled(Math.abs(verticalOffset));
    }



    public abstract void onStateChanged(AppBarLayout appBarLayout, State state,int verticalOffset);

    protected void onScrolled(int y){

    }
}
