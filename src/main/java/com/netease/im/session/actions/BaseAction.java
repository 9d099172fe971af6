package com.netease.im.session.actions;

/**
 * An extra action of a session's input panel (picture, location...). The live chat rooms offer
 * none.
 */
public abstract class BaseAction {

    public abstract void onClick();
}
