package com.velvovex.messenger.util;

/**
 * Controls which action to dispatch according to the condition.
 */
public class Branch {
  private boolean condition;
  
  private static final Branch instance = new Branch();
  
  
  public interface Action {
    void onTrue();
    void onFalse();
  }
  
  private Branch() { }
  
  /**
   * Stores the condition in one shared instance, so dispatch must follow this select before any
   * other select call.
   */
  public static Branch select(boolean condition) {
    instance.condition = condition;
    return instance;
  }
  
  /**
   * The condition is read before the action runs, so an action may call select again safely.
   */
  public void dispatch(Action action) {
    if (condition) {
      action.onTrue();
    } else {
      action.onFalse();
    }
  }
  
  public static class NoOpAction implements Action {
    
    public void onTrue() {}
    
    public void onFalse() {}
    
  }
  
}
