/*
 * Base state for timer modes: the current Type, NOME by default, and its numeric setting.
 */
package com.jalmerio.storybox.model.audio;

public class TimerManager {
    public int getDataTime() {
        return dataTime;
    }

    protected Type type= Type.NOME;
    protected int dataTime=0;
    public enum Type{TIME,NUM,NOME}
}
